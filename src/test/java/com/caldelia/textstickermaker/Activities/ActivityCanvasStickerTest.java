/*
 * Drives ActivityCanvasSticker under Robolectric with native graphics, so drawn pixels can be read
 * back. Helpers send raw touch events to the CanvasView, read pixel colours from its bitmap at
 * x=70 and click toolbar views. The tests check colour, undo and redo, the eraser, stroke width,
 * saving into a new or an existing pack, and that the saved sticker is the drawing's bounding box
 * centred on a 512-pixel square. Each saving test checks the database row, the image under
 * files/packs and the single JSON description together.
 */
package com.caldelia.textstickermaker.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.caldelia.textstickermaker.R;
import com.caldelia.textstickermaker.Views.ColorSeekBar;
import com.caldelia.textstickermaker.models.*;
import com.caldelia.textstickermaker.storage.StickerDatabase;
import com.caldelia.textstickermaker.utility.CanvasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

// Legacy graphics draw no pixels.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityCanvasStickerTest {
    /**
     * Opaque white as an ARGB int, the colour the tests expect where no stroke lies.
     */
    static final int W = 0xFFFFFFFF;
    ActivityCanvasSticker a;
    CanvasView cv;

    void start(Intent i) {
        DrawingState.isPainting = true;
        // setup runs create, start, resume and visible, so the views are laid out when this
        // returns.
        a = Robolectric.buildActivity(ActivityCanvasSticker.class, i).setup().get();
        cv = a.findViewById(R.id.canvas);
    }

    static void touch(View v, int e, float x, float y) {
        // Raw action codes as in MotionEvent: 0 down, 1 up, 2 move; down time and event time are
        // both 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e, x, y, 0));
    }

    // A stroke from x=20 to 120 along y.
    void stroke(float y) {
        touch(cv, 0, 20, y);
        touch(cv, 2, 70, y);
        touch(cv, 1, 120, y);
    }

    int px(int y) {
        // x=70 is the middle of every stroke, away from its rounded ends.
        return cv.getBitmap().getPixel(70, y);
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void drawUndoRedoEraserWidth() {
        start(new Intent());
        ColorSeekBar bar = a.findViewById(R.id.csbColorPicker);
        // A tap halfway along the colour bar picks some colour; its value is read back instead of
        // being assumed.
        touch(bar, 0, bar.getWidth() / 2, 10);
        int c = bar.getColor();
        stroke(40);
        // The stroke on y=40 also covers y=48, so the starting width is at least 16 pixels, while
        // y=100 stays untouched.
        assertEquals(c, px(48));
        assertEquals(W, px(100));
        click(R.id.ivUndo);
        assertEquals(W, px(40));
        click(R.id.ivRedo);
        assertEquals(c, px(40));
        click(R.id.ivUndo);
        stroke(100);
        // The new stroke emptied the redo list, so this redo brings nothing back and y=40 stays
        // white.
        click(R.id.ivRedo);
        assertEquals(W, px(40));
        assertEquals(c, px(100));

        click(R.id.ivEraser);
        assertEquals(View.GONE, bar.getVisibility());
        stroke(100);
        // The eraser stroke covers the coloured one at y=100 with white, and turning the eraser
        // off brings the colour back.
        assertEquals(W, px(100));
        click(R.id.ivEraser);
        assertEquals(View.VISIBLE, bar.getVisibility());
        stroke(100);
        assertEquals(c, px(100));

        SeekBar sb = a.findViewById(R.id.sbStorkeWidth);
        click(R.id.ivStroke);
        assertEquals(View.VISIBLE, sb.getVisibility());
        sb.setProgress(4);
        stroke(160);
        // Progress 4 gives a stroke that still covers its own line but no longer reaches 8 pixels
        // below, so it is narrower than the first strokes.
        assertEquals(c, px(160));
        assertEquals(W, px(168));
    }

    // Checks the pack's one sticker on disk and in its description.
    String saved(long id, String ident, String name, String tray) throws Exception {
        // The first sticker's image file name, as stored in the database.
        String s = a.stickerDatabase.getStickers(id, ident).get(0).getImageFile();
        File dir = new File(a.getFilesDir(), "packs/" + ident);
        assertTrue(new File(dir, s).length() > 0);
        WhatsAppStickerPack w = a.stickerFileStore.readPacks().get(0);
        // Exactly one description exists, so the one read above is the pack just written.
        assertEquals(1, a.stickerFileStore.readPacks().size());
        // Concatenating identifier, name, tray and sticker file checks all four in one assertion.
        assertEquals(ident + name + tray + s, w.getIdentifier() + w.getName() + w.getTrayImageFile()
                + w.getStickers().get(0).getImageFile());
        return dir.getPath();
    }

    Intent next() {
        Intent n = shadowOf(a).getNextStartedActivity();
        assertEquals(StickerPackActivity.class.getName(), n.getComponent().getClassName());
        // The editor finishes itself when it hands over to the pack screen.
        assertTrue(a.isFinishing());
        return n;
    }

    @Test
    public void saveIntoNewPack() throws Exception {
        // is_tray_image with id 0 marks a save into a pack not yet created, which asks for a name.
        start(new Intent().putExtra("is_tray_image", true).putExtra("id", 0L));
        stroke(40);
        shadowOf(a).clickMenuItem(R.id.itemSaveTextSticker);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.save_pack).performClick();
        // An empty name is refused with a toast and the dialog stays open.
        assertEquals(a.getString(R.string.name_message), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.nameEdt)).setText("Mine");
        d.findViewById(R.id.save_pack).performClick();
        StickerPack p = a.stickerDatabase.getLatestPack();
        String dir = saved(p.getId(), p.getIdentifier(), "Mine", p.getTrayImage());
        assertTrue(new File(dir, p.getTrayImage()).length() > 0);
        // Nothing starts at once; the pack screen opens only after the main looper has run for 400
        // ms.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(next().getBooleanExtra("NEWPACKCRAETED", false));
    }

    @Test
    public void saveIntoExistingPack() throws Exception {
        // A second StickerDatabase on the same application opens the same stickers.db, so the
        // activity sees this pack.
        long id = new StickerDatabase(RuntimeEnvironment.getApplication()).insertPack("p1", "One");
        start(new Intent().putExtra("name", "One").putExtra("id", id).putExtra("pack_identifier", "p1")
                .putExtra("published", true).putExtra("tray_image", "t.png"));
        stroke(40);
        // An existing pack saves without a dialog, and the pack screen starts at once carrying the
        // extras the editor was given.
        shadowOf(a).clickMenuItem(R.id.itemSaveTextSticker);
        saved(id, "p1", "One", "t.png");
        Intent n = next();
        assertEquals(id, n.getLongExtra("id", 0));
        assertEquals("Onep1t.png", n.getStringExtra("name") + n.getStringExtra("pack_identifier")
                + n.getStringExtra("tray_image"));
        assertTrue(n.getBooleanExtra("published", false));
    }

    // Bounds (left, top, width, height) of the pixels that are not fully transparent.
    static int[] box(Bitmap b) {
        // Left and top start past the far edges and right and bottom start at -1, so any opaque
        // pixel replaces them; a fully transparent bitmap gives a negative width and height.
        int l = b.getWidth(), t = b.getHeight(), r = -1, bt = -1;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (Color.alpha(b.getPixel(x, y)) != 0) {
                    l = Math.min(l, x);
                    t = Math.min(t, y);
                    r = Math.max(r, x);
                    // Rows are scanned top to bottom, so the last row with a hit is the bottom
                    // one.
                    bt = y;
                }
            }
        }
        // Example: opaque pixels spanning x 3 to 5 and y 2 to 4 give {3, 2, 3, 3}.
        return new int[]{l, t, r + 1 - l, bt + 1 - t};
    }

    // The saved sticker holds the whole drawing, centred on its 512 square.
    static void assertCentredWhole(int[] drawn, File sticker) throws Exception {
        int[] s = box(BitmapFactory.decodeStream(new FileInputStream(sticker)));
        // Integer halving of the free space: a 110 by 50 drawing is expected at left 201 and top
        // 231. The values are joined as strings so a failure shows all four.
        assertEquals((512 - drawn[2]) / 2 + "," + (512 - drawn[3]) / 2 + "," + drawn[2] + "," + drawn[3],
                s[0] + "," + s[1] + "," + s[2] + "," + s[3]);
    }

    @Test
    public void saveCropsDrawingOnEverySide() throws Exception {
        long id = new StickerDatabase(RuntimeEnvironment.getApplication()).insertPack("p1", "One");
        start(new Intent().putExtra("id", id).putExtra("pack_identifier", "p1"));
        touch(cv, 0, 150, 60);
        touch(cv, 2, 200, 90);
        touch(cv, 1, 250, 100);
        // Base colour 0 is fully transparent, so box measures only the stroke in the bitmap
        // rendered next.
        cv.setBaseColor(0);
        int[] drawn = box(cv.getBitmap());
        shadowOf(a).clickMenuItem(R.id.itemSaveTextSticker);
        String s = a.stickerDatabase.getStickers(id, "p1").get(0).getImageFile();
        // The sticker must hold the stroke uncut on all four sides and centred.
        assertCentredWhole(drawn, new File(a.getFilesDir(), "packs/p1/" + s));
    }
}
