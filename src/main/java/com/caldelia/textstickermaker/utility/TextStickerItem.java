/*
 * Pairs a text sticker's TextView with the font index and colour chosen in the editor. The view is
 * fixed, while the font and colour change through setters.
 */
package com.caldelia.textstickermaker.utility;

import android.widget.TextView;

/**
 * A text sticker on the editor's canvas: its view, the index of its font in the font list and its
 * colour. The text itself lives in the view.
 */
public class TextStickerItem
{
    private final TextView textView;
    private int fontPosition;
    private int textColor;

    public TextStickerItem(TextView textView, String text, int fontPosition, int textColor)
    {
        this.textView = textView;
        this.fontPosition = fontPosition;
        // Kept beside the view's own colour; setTextColor updates only this field, not the
        // TextView.
        this.textColor = textColor;
    }

    public TextView getTextView()
    {
        return textView;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    public int getFontPosition()
    {
        return fontPosition;
    }

    public void setFontPosition(int fontPosition)
    {
        this.fontPosition = fontPosition;
    }
}
