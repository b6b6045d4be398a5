/*
 * Lists the callbacks the editor implements for sticker touches. In this package,
 * TextTouchListener calls only onTextFocusChanged, on touch down.
 */
package com.caldelia.textstickermaker.listeners;

import android.view.View;

/**
 * Callbacks of the sticker editor for touches on its stickers.
 */
public interface StickerTextListener
{
    // A sticker was touched and becomes the selected one.
    void onTextFocusChanged(View view);

    void onTextRemoved(View view);

    void onTextHoldAndMove(View view);

    void onRemoveHold(View view);

    void onStateChanged(boolean z);
}
