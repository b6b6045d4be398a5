/*
 * Maps bar positions 0 to 100 to colours by linear blending across eight evenly spaced stops, and
 * draws the same stops as a shader, so the drawn bar and the computed colour agree. A touch turns
 * its x coordinate into a clamped position, updates the thumb colour and then notifies the
 * listener. setColorBarPosition does the same update without notifying. getColorPosition inverts
 * the mapping for any colour, so the thumb can be placed for an existing colour.
 */
package com.caldelia.textstickermaker.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar the user drags along: a gradient from black through the hues to white, with a thumb
 * showing the picked colour. Positions run from 0 (black) to MAX_POSITION (white).
 */
public class ColorSeekBar extends View
{
    /**
     * Told the colour picked by a drag. There is no alpha bar, so alphaBarPosition is always 0.
     */
    public interface OnColorChangeListener
    {
        void onColorChange(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int   MAX_POSITION = 100;
    private static final int[] COLORS       = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;
    private int position;
    private int color = Color.BLACK;

    public ColorSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener)
    {
        this.listener = listener;
    }

    public int getColor()
    {
        return color;
    }

    // Moves the thumb to a bar position and takes that position's colour (the listener is not told).
    public void setColorBarPosition(int position)
    {
        // Expects 0..MAX_POSITION. Touch input is clamped before it arrives here, so other callers
        // must keep to that range.
        this.position = position;
        color = colorAt(position);
        invalidate();
    }

    // The bar position whose colour is nearest to the given one.
    public int getColorPosition(int color)
    {
        // Searches all 101 positions by squared RGB distance. The strict < keeps the lowest
        // position on ties, so pure black (distance 0 at position 0) returns 0. A colour that is
        // not on the bar, such as grey, gets its nearest blend.
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int p = 0; p <= MAX_POSITION; p++)
        {
            int c = colorAt(p);
            int dr = Color.red(c) - Color.red(color);
            int dg = Color.green(c) - Color.green(color);
            int db = Color.blue(c) - Color.blue(color);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance)
            {
                best = p;
                bestDistance = distance;
            }
        }
        return best;
    }

    // The colour at a bar position, blended between its two neighbouring gradient colours.
    private int colorAt(int position)
    {
        // Scales the position onto the 7 gaps between the 8 stops. For example, position 50 gives
        // f = 3.5, so i = 3 (GREEN) and t = 0.5 toward CYAN, which rounds to rgb(0, 255, 128).
        float f = position * (COLORS.length - 1) / (float) MAX_POSITION;
        // At position 100, f = 7 would index past the last pair, so i is capped at 6 and t becomes
        // 1, giving exactly WHITE.
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int a = COLORS[i];
        int b = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    /**
     * The gradient's end points are in pixels, so it is rebuilt on each size change. The null
     * positions argument spaces the eight stops evenly, the same split that colorAt uses.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The bar runs between the thumb's centre at either end.
        barPaint.setShader(new LinearGradient(h / 2f, 0, w - h / 2f, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // r is half the height: it is the inset at both ends and the basis of the thumb radius.
        // The bar strip spans r/2 to 1.5r, half the view's height, centred vertically. The thumb's
        // x runs linearly from r to width - r; for example, width 400, height 40 and position 50
        // give x = 20 + 360 * 50 / 100 = 200.
        float r = getHeight() / 2f;
        canvas.drawRect(r, r / 2, getWidth() - r, r * 1.5f, barPaint);
        // Thumb: a grey ring around the picked colour.
        float x = r + (getWidth() - 2 * r) * position / MAX_POSITION;
        thumbPaint.setColor(Color.GRAY);
        // The outer grey circle is drawn first and the colour disk over it, which leaves a grey
        // ring 0.2r wide.
        canvas.drawCircle(x, r, r * 0.9f, thumbPaint);
        thumbPaint.setColor(color);
        canvas.drawCircle(x, r, r * 0.7f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The touch x becomes a bar position, held to the ends of the bar.
        float r = getHeight() / 2f;
        // Inverse of the thumb mapping. With width 400 and height 40, x = 110 gives (110 - 20) *
        // 100 / 360 = 25. Touches beyond the ends give values below 0 or above 100, and the next
        // line clamps them.
        int p = Math.round((event.getX() - r) * MAX_POSITION / (getWidth() - 2 * r));
        setColorBarPosition(Math.max(0, Math.min(MAX_POSITION, p)));
        // Fires on every touch event, whether down, move or up, so the listener may hear the same
        // colour several times.
        listener.onColorChange(position, 0, color);
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }
}
