/*
 * On touch down it notifies the listener and records the view's offset from the finger in screen
 * coordinates. Each move then places the view at the finger plus that offset, so the grabbed point
 * stays under the finger. Every event is consumed.
 */
package com.caldelia.textstickermaker.listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener on every sticker: a touch selects the sticker, dragging moves it with the finger.
 */
public class TextTouchListener implements View.OnTouchListener
{
    private final StickerTextListener listener;
    // Distance from the finger to the view's corner, taken when the touch starts.
    private float offsetX;
    private float offsetY;

    public TextTouchListener(StickerTextListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                listener.onTextFocusChanged(view);
                // For example, a view at x 100 touched at raw x 150 gives offsetX = -50; moving
                // the finger to raw x 300 puts the view at 250.
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw (screen) coordinates, since the view itself moves under the finger.
                view.setX(event.getRawX() + offsetX);
                view.setY(event.getRawY() + offsetY);
                break;
            default:
                break;
        }
        // Returning true for every action keeps the move and up events coming to this listener.
        return true;
    }
}
