/*
 * Holds one static pen-mode flag, so every editor instance reads and flips the same value.
 */
package com.caldelia.textstickermaker.Activities;

/**
 * Drawing editor state shared across its instances: whether the pen paints (true) or erases
 * (false). It starts painting, so the first eraser tap switches to erasing.
 */
public class DrawingState {
    public static boolean isPainting = true;
}
