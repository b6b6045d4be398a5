/*
 * Static helpers that set visibility on any number of views, drive the input method for a given
 * view, and show a short toast.
 */
package com.caldelia.textstickermaker.Activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Small view helpers of the sticker editor: show and hide views, the soft keyboard, a toast.
 */
public class UiHelper
{
    /**
     * With no arguments the loop does nothing.
     */
    public static void showViews(View... views)
    {
        for (View view : views)
        {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden views also give up their layout space.
     */
    public static void hideViews(View... views)
    {
        for (View view : views)
        {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * SHOW_IMPLICIT makes a non-explicit request, so the system may decline to show the keyboard.
     */
    public static void showKeyboard(Context context, View view)
    {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Uses the view's window token, so the view has to be attached to a window; flag 0 hides the
     * keyboard however it was shown.
     */
    public static void hideKeyboard(Context context, View view)
    {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showToast(Context context, String text)
    {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
