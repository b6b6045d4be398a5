/*
 * Exercises ActivityTextSticker under Robolectric through its real views: the add-text overlay,
 * the font, pattern, colour and size tools, the category sticker grid, touch selection and
 * dragging, deleting, saving to a new or existing pack, and back handling. Helpers click views or
 * menu items and then drain the main looper, so posted work has run before each assertion. Saving
 * tests check the database, the image files under files/packs and the JSON descriptions together,
 * and the crop test reuses box and assertCentredWhole from ActivityCanvasStickerTest.
 */
package com.caldelia.textstickermaker.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldelia.textstickermaker.R;
import com.caldelia.textstickermaker.Views.ColorSeekBar;
import com.caldelia.textstickermaker.models.StickerPack;
import com.caldelia.textstickermaker.models.WhatsAppStickerPack;
import com.caldelia.textstickermaker.storage.StickerDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActivityTextStickerTest {
    private ActivityTextSticker a;

    // Starts the editor with the extras StickerPackActivity gives it, visible and laid out.
    private void start(long id, String pack, boolean newPack) {
        // newPack goes into is_tray_image; tests pass 0 and null for the id and identifier when no
        // stored pack is involved.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityTextSticker.class)
                .putExtra("name", "Old").putExtra("id", id).putExtra("pack_identifier", pack)
                .putExtra("published", false).putExtra("tray_image", "tray.png").putExtra("is_tray_image", newPack);
        // visible attaches the window, so views are measured and laid out before their coordinates
        // and sizes are read.
        a = Robolectric.buildActivity(ActivityTextSticker.class, i).setup().visible().get();
        idle();
    }

    private static void idle() {
        // Runs every task already posted to the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
        idle();
    }

    private void tap(int list, int position) {
        ((RecyclerView) v(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private FrameLayout canvas() {
        return (FrameLayout) v(R.id.rlMainContainer);
    }

    private EditText openOverlay() {
        click(R.id.tvAddText);
        return (EditText) v(R.id.edtAddText);
    }

    private TextView addText(String text) {
        EditText e = openOverlay();
        e.setText(text);
        // IME_ACTION_DONE is how the overlay commits its text, like the keyboard's done key.
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        // The view just added is the last child of the canvas container.
        return (TextView) canvas().getChildAt(canvas().getChildCount() - 1);
    }

    private void menu(int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    private boolean deleteShown() {
        // A fresh menu is built on each call, so the answer reflects the activity's current
        // selection.
        Menu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        return m.findItem(R.id.item_delete).isVisible();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private Intent packScreen() {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(StickerPackActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void addsTextThroughOverlayAndRefusesBlank() {
        start(0, null, false);
        EditText e = openOverlay();
        e.setText("  ");
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Blank text is refused with a toast and the overlay stays open.
        assertEquals("Please enter data", ShadowToast.getTextOfLatestToast());
        e.setText(" Hi ");
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Accepted text closes the overlay and lands on the canvas trimmed.
        assertNull(v(R.id.edtAddText));
        assertEquals("Hi", ((TextView) canvas().getChildAt(0)).getText().toString());
        openOverlay();
        // Saving with the overlay open but empty gets its own message and adds nothing.
        menu(R.id.itemSaveTextSticker);
        assertEquals("Please enter data !", ShadowToast.getTextOfLatestToast());
        ((EditText) v(R.id.edtAddText)).setText("Yo");
        // Saving with text in the overlay commits it as the second canvas view and closes the
        // overlay.
        menu(R.id.itemSaveTextSticker);
        assertNull(v(R.id.edtAddText));
        assertEquals("Yo", ((TextView) canvas().getChildAt(1)).getText().toString());
    }

    @Test
    public void fontPatternColourAndSizeStyleSelectedText() {
        start(0, null, false);
        TextView t = addText("Hi");
        Object before = t.getTypeface();
        click(R.id.tvTextStyle);
        tap(R.id.rvFonts, 1);
        // Font position 1 gives a different Typeface object.
        assertNotSame(before, t.getTypeface());
        click(R.id.tvFontPattern);
        tap(R.id.rvPattern, 2);
        // Pattern position 2 puts a shader on the text's paint, and position 0 removes it.
        assertNotNull(t.getPaint().getShader());
        tap(R.id.rvPattern, 0);
        assertNull(t.getPaint().getShader());
        ColorSeekBar bar = (ColorSeekBar) v(R.id.csbColorPicker);
        // A tap halfway along the bar picks a colour other than black, which must reach the
        // selected text.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5);
        assertNotEquals(Color.BLACK, bar.getColor());
        assertEquals(bar.getColor(), t.getCurrentTextColor());
        click(R.id.tvTextSIZE);
        ((SeekBar) v(R.id.sbTextSize)).setProgress(25);
        // At the default density a progress of 25 gives a size of 25 pixels.
        assertEquals(25f, t.getTextSize(), 0.01f);
    }

    // At 2x the slider opens at the text's own size in sp (40), so opening it leaves the size alone.
    @Test
    @Config(qualifiers = "xhdpi")
    public void sizeSliderOpensAtTheTextsSize() {
        start(0, null, false);
        TextView t = addText("Hi");
        click(R.id.tvTextSIZE);
        assertEquals(40, ((SeekBar) v(R.id.sbTextSize)).getProgress());
        assertEquals(80f, t.getTextSize(), 0.01f);
    }

    private int gridDrawable(int position) {
        ImageView i = (ImageView) ((RecyclerView) v(R.id.rvStickerRecyclerView)).findViewHolderForAdapterPosition(position).itemView;
        // getCreatedFromResId tells which drawable resource the holder's image was made from.
        return shadowOf(i.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoryStickerLandsOnCanvas() {
        start(0, null, false);
        click(R.id.tvSticker);
        // The grid opens on the birthday category.
        assertEquals(R.drawable.sticker_birthday_1, gridDrawable(0));
        click(R.id.tvEmojiSticker);
        // Switching category refills the shared list, and the grid then shows the emoji drawables.
        assertEquals(R.drawable.sticker_emoji_2, gridDrawable(1));
        tap(R.id.rvStickerRecyclerView, 1);
        ImageView img = (ImageView) canvas().getChildAt(0);
        // Tapping grid item 1 adds its drawable to the canvas as an ImageView.
        assertEquals(R.drawable.sticker_emoji_2, shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void touchSelectsDragMovesAndDeleteRemoves() {
        start(0, null, false);
        TextView t = addText("A");
        click(R.id.tvSticker);
        tap(R.id.rvStickerRecyclerView, 0);
        View img = canvas().getChildAt(1);
        assertNull(t.getBackground());
        touch(t, MotionEvent.ACTION_DOWN, 10, 10);
        // A touch-down selects the view and marks it with a background, while the other view stays
        // unmarked and the delete item appears.
        assertNotNull(t.getBackground());
        assertNull(img.getBackground());
        assertTrue(deleteShown());
        float x = t.getX();
        touch(t, MotionEvent.ACTION_MOVE, 60, 40);
        // Moving from (10,10) to (60,40) shifts the view by the finger's 50-pixel x offset from
        // the down point.
        assertEquals(x + 50, t.getX(), 0.01f);
        menu(R.id.item_delete);
        // Delete removes only the selected view and then hides the delete item again.
        assertNull(t.getParent());
        assertSame(img, canvas().getChildAt(0));
        assertFalse(deleteShown());
    }

    @Test
    public void saveRefusesEmptyCanvasThenNamesANewPack() throws Exception {
        start(0, null, true);
        menu(R.id.itemSaveTextSticker);
        // With nothing on the canvas, saving is refused with a toast.
        assertEquals("please create sticker", ShadowToast.getTextOfLatestToast());
        addText("Hi");
        menu(R.id.itemSaveTextSticker);
        Dialog d = ShadowDialog.getLatestDialog();
        View save = d.findViewById(R.id.save_pack);
        // The first click, with no name, is refused and the dialog stays open.
        save.performClick();
        assertEquals(a.getString(R.string.name_message), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.nameEdt)).setText("Mine");
        save.performClick();
        // The pack row gets the typed name, and its tray file is written into the pack's image
        // directory.
        StickerPack p = a.stickerDatabase.getLatestPack();
        assertEquals("Mine", p.getName());
        File dir = new File(a.getFilesDir(), "packs/" + p.getIdentifier());
        assertTrue(new File(dir, p.getTrayImage()).exists());
        WhatsAppStickerPack w = a.stickerFileStore.readPacks().get(0);
        assertEquals("Mine", w.getName());
        assertEquals(p.getTrayImage(), w.getTrayImageFile());
        assertTrue(new File(dir, w.getStickers().get(0).getImageFile()).exists());
        // The pack screen starts only after 400 ms, with NEWPACKCRAETED set.
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(packScreen().getBooleanExtra("NEWPACKCRAETED", false));
    }

    @Test
    public void saveAddsStickerToGivenPack() throws Exception {
        long id = new StickerDatabase(RuntimeEnvironment.getApplication()).insertPack("packX", "Old");
        start(id, "packX", false);
        addText("Hi");
        menu(R.id.itemSaveTextSticker);
        // The sticker is recorded in the database, written under the pack's directory and listed
        // first in the description.
        String file = a.stickerDatabase.getStickers(id, "packX").get(0).getImageFile();
        assertTrue(new File(a.getFilesDir(), "packs/packX/" + file).exists());
        assertEquals(file, a.stickerFileStore.readPacks().get(0).getStickers().get(0).getImageFile());
        Intent i = packScreen();
        assertEquals(id, i.getLongExtra("id", 0));
        // The pack screen is told which pack to show.
        assertEquals("packX", i.getStringExtra("pack_identifier"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveCropsTextOnEverySide() throws Exception {
        long id = new StickerDatabase(RuntimeEnvironment.getApplication()).insertPack("packX", "Old");
        start(id, "packX", false);
        addText("Hi");
        menu(R.id.itemSaveTextSticker);
        // Drawn after the save, the container's opaque pixels are the text, which the sticker must
        // hold whole and centred.
        Bitmap b = Bitmap.createBitmap(canvas().getWidth(), canvas().getHeight(), Bitmap.Config.ARGB_8888);
        canvas().draw(new Canvas(b));
        String file = a.stickerDatabase.getStickers(id, "packX").get(0).getImageFile();
        ActivityCanvasStickerTest.assertCentredWhole(ActivityCanvasStickerTest.box(b),
                new File(a.getFilesDir(), "packs/packX/" + file));
    }

    private void assertLeft() {
        // Leaving goes to the pack screen with CLEAR_TOP and finishes this editor.
        assertTrue((packScreen().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backClosesOverlayAndGridThenLeavesOrAsks() {
        start(0, null, false);
        openOverlay();
        // Back closes the open overlay first.
        a.onBackPressed();
        assertNull(v(R.id.edtAddText));
        click(R.id.tvSticker);
        // Next, back hides an open sticker grid without leaving.
        a.onBackPressed();
        assertEquals(View.GONE, v(R.id.rvStickerRecyclerView).getVisibility());
        assertFalse(a.isFinishing());
        // With nothing open and an empty canvas, back leaves at once.
        a.onBackPressed();
        assertLeft();
        // A second activity is built in the same test for the case with content.
        start(0, null, false);
        addText("Hi");
        a.onBackPressed();
        // With text selected, back first hides the text tools.
        assertEquals(View.GONE, v(R.id.tvFontPattern).getVisibility());
        a.onBackPressed();
        // Back with content on the canvas does not leave; it shows a dialog, and that dialog's
        // negative button then leaves.
        assertFalse(a.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertLeft();
    }
}
