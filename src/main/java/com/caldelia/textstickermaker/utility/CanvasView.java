/*
 * Records finger strokes as Path objects, each paired with its own Paint built at touch-down, so
 * later colour or width changes never alter strokes already drawn. onDraw fills the base colour,
 * then paints the strokes in list order, and getBitmap reuses onDraw to render the same picture
 * off screen. Undo moves the last stroke to a second list and redo moves it back, and starting a
 * new stroke empties that second list.
 */
package com.caldelia.textstickermaker.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view drawn on with a finger. Each touch from down to up is one stroke, kept with the paint
 * (colour and width) it was drawn with and painted over the base colour. Strokes can be undone
 * and redone.
 */
public class CanvasView extends View {

    /** What a touch does; drawing is the only mode. */
    public enum Mode { DRAW }

    /** One finger stroke and the paint it was drawn with. */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    /**
     * Strokes currently shown, oldest first, so later strokes paint over earlier ones.
     */
    private final List<Stroke> strokes = new ArrayList<Stroke>();
    /**
     * Undone strokes, with the most recently undone at the end; emptied whenever a new stroke
     * starts.
     */
    private final List<Stroke> undone = new ArrayList<Stroke>();
    private int baseColor = Color.WHITE;
    private int strokeColor = Color.BLACK;
    private float strokeWidth = 3f;

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets what a touch does; DRAW, the only mode, is always on. */
    public void setMode(Mode mode) {
    }

    /** Sets the colour under the strokes and redraws. */
    public void setBaseColor(int color) {
        this.baseColor = color;
        invalidate();
    }

    /** Width of the strokes drawn from now on. */
    public void setPaintStrokeWidth(float width) {
        // No redraw here: strokes already drawn keep the width they began with.
        this.strokeWidth = width;
    }

    /** Colour of the strokes drawn from now on. */
    public void setPaintStrokeColor(int color) {
        this.strokeColor = color;
    }

    /** Takes the last stroke back. */
    public void undo() {
        if (!strokes.isEmpty()) {
            // Example: with strokes A, B and C, two undos leave strokes [A] and undone [C, B], and
            // a redo restores B first.
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    /** Puts the last undone stroke back. */
    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /** A new bitmap of the view's size holding the base colour and the strokes. */
    public Bitmap getBitmap() {
        // Uses the view's current size, so the view must already be laid out; createBitmap throws
        // for a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing through onDraw keeps the saved picture identical to what is on screen.
        onDraw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(baseColor);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // getActionMasked strips the pointer index bits, so another finger's pointer events fall
        // to the default case.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke with the current colour and width; it ends what could be redone.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(strokeColor);
                paint.setStrokeWidth(strokeWidth);
                Stroke stroke = new Stroke(paint);
                stroke.path.moveTo(x, y);
                strokes.add(stroke);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The up point closes the stroke, so a tap leaves a dot.
                if (!strokes.isEmpty()) {
                    strokes.get(strokes.size() - 1).path.lineTo(x, y);
                }
                break;
            default:
                // Other actions, such as cancel, leave the strokes unchanged and skip the redraw.
                return false;
        }
        invalidate();
        // Returning true for the down event keeps this touch's move and up events coming to this
        // view.
        return true;
    }
}
