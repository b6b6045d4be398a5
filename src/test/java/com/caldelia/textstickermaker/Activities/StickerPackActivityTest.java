/*
 * Robolectric tests for the single-pack screen, plus static helpers that MainActivityTest reuses.
 * savePack stores a pack the way the app does: a database row, PNG files under files/packs/<id>,
 * sticker rows, a tray image and the description written by StickerFileStore. It returns the
 * intent the list screen would send. open() starts the screen from such an intent and idles the
 * looper. The tests cover the grid, the WhatsApp enable intent, the editor chooser dialog and
 * removal, checking database, description files and started intents together.
 */
package com.caldelia.textstickermaker.Activities;

import static com.caldelia.textstickermaker.Activities.LauncherActivityTest.idle;
import static com.caldelia.textstickermaker.Activities.LauncherActivityTest.press;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.caldelia.textstickermaker.R;
import com.caldelia.textstickermaker.storage.StickerDatabase;
import com.caldelia.textstickermaker.storage.StickerFileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class StickerPackActivityTest {
    /** Saves pack id with n tiny PNG stickers; returns the intent MainActivity opens it with. */
    static Intent savePack(String id, int n) throws Exception {
        // Robolectric gives each test a fresh application, so packs saved here are gone in the
        // next test.
        Context app = RuntimeEnvironment.getApplication();
        StickerDatabase db = new StickerDatabase(app);
        long packId = db.insertPack(id, "Pack " + id);
        // Images must sit under packs/<identifier> in the files directory, the same path the pack
        // description and provider tests use.
        File dir = new File(app.getFilesDir(), "packs/" + id);
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            // ImageIO writes a real 4x4 transparent PNG on the JVM, so the grid gets decodable
            // files. They are named 0.png, 1.png and so on, matching the sticker rows in insert
            // order.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, i + ".png"));
            db.insertSticker(packId, i + ".png", "a");
        }
        // The first sticker's file also serves as the tray image.
        db.updateTrayImage(packId, "0.png");
        // The stickers are read back from the database before writing, so the description carries
        // the same ids and file names as the rows.
        new StickerFileStore(app).writePackFiles(id, "Pack " + id, "0.png", db.getStickers(packId, id));
        // These are the extra keys the screen reads. assertExtras compares each one, and packId
        // goes in as a long, so the sent intent must carry a long too.
        return new Intent(app, StickerPackActivity.class).putExtra("name", "Pack " + id).putExtra("id", packId)
                .putExtra("pack_identifier", id).putExtra("published", false).putExtra("tray_image", "0.png");
    }

    static StickerPackActivity open(Intent intent) {
        StickerPackActivity a = Robolectric.buildActivity(StickerPackActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /**
     * Consumes the next started intent and checks WhatsApp's enable action. The authority extra
     * names this app's sticker content provider.
     */
    static void assertWhatsAppIntent(Activity a, String id) {
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.getAction());
        assertEquals(id, sent.getStringExtra("sticker_pack_id"));
        assertEquals("com.caldelia.textstickermaker.stickercontentprovider", sent.getStringExtra("sticker_pack_authority"));
        assertEquals("Pack " + id, sent.getStringExtra("sticker_pack_name"));
    }

    /**
     * Only keys of the expected intent are compared, so the sent intent may carry more, such as
     * is_tray_image. Values compare with equals, so a Long 5 does not match an Integer 5.
     */
    static void assertExtras(Intent pack, Intent sent) {
        for (String key : pack.getExtras().keySet()) {
            assertEquals(pack.getExtras().get(key), sent.getExtras().get(key));
        }
    }

    static String startedClass(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void gridAndAddToWhatsApp() throws Exception {
        StickerPackActivity a = open(savePack("p3", 3));
        assertEquals("Pack p3", a.getSupportActionBar().getTitle());
        RecyclerView grid = a.findViewById(R.id.stickers);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // All three stickers are bound as grid children, laid out in three columns.
        assertEquals(3, grid.getChildCount());
        a.findViewById(R.id.llAddToWhatsapp).performClick();
        assertWhatsAppIntent(a, "p3");
        a = open(savePack("p2", 2));
        a.findViewById(R.id.llAddToWhatsapp).performClick();
        // Two stickers are below the minimum, so no intent is started and the toast is shown.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.minimum_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectDialogOpensEditorsWithPackExtras() throws Exception {
        Intent pack = savePack("p1", 1);
        StickerPackActivity a = open(pack);
        a.findViewById(R.id.llCreateSticker).performClick();
        // Both choices are clicked on the latest dialog: llText must start ActivityTextSticker and
        // llPencilDraw ActivityCanvasSticker, each with the pack's extras.
        for (int id : new int[]{R.id.llText, R.id.llPencilDraw}) {
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            Intent sent = shadowOf(a).getNextStartedActivity();
            assertEquals(id == R.id.llText ? ActivityTextSticker.class.getName() : ActivityCanvasSticker.class.getName(),
                    sent.getComponent().getClassName());
            assertExtras(pack, sent);
            // The default of true means this only passes when the extra is present and false.
            assertFalse(sent.getBooleanExtra("is_tray_image", true));
        }
    }

    @Test
    public void removingStickersThenTheLastRemovesThePack() throws Exception {
        StickerPackActivity a = open(savePack("p2", 2));
        RecyclerView grid = a.findViewById(R.id.stickers);
        StickerDatabase db = new StickerDatabase(a);
        StickerFileStore store = new StickerFileStore(a);
        // The newest pack is the one savePack just inserted, since each test starts with an empty
        // database.
        long packId = db.getLatestPack().getId();
        grid.getChildAt(0).findViewById(R.id.ivRemoveSticker).performClick();
        // Removal waits for confirmation; the positive button performs it.
        press(DialogInterface.BUTTON_POSITIVE);
        // After 0.png is removed, 1.png remains in the database, the adapter and the description,
        // and the screen stays open.
        assertEquals("1.png", db.getStickers(packId, "p2").get(0).getImageFile());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, store.readPacks().get(0).getStickers().size());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Idling lets the grid lay out again after the adapter change, so child 0 is the remaining
        // row.
        idle();
        grid.getChildAt(0).findViewById(R.id.ivRemoveSticker).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Removing the last sticker deletes the pack from the database and description, then
        // returns to MainActivity.
        assertTrue(db.getAllPacks().isEmpty());
        assertTrue(store.readPacks().isEmpty());
        assertEquals(MainActivity.class.getName(), startedClass(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void menuRemoveDeletesThePack() throws Exception {
        StickerPackActivity a = open(savePack("p3", 3));
        StickerDatabase db = new StickerDatabase(a);
        long packId = db.getLatestPack().getId();
        // The menu's remove item deletes the pack and its sticker rows with no dialog press, then
        // returns to the list.
        shadowOf(a).clickMenuItem(R.id.remove);
        assertTrue(db.getAllPacks().isEmpty());
        assertTrue(db.getStickers(packId, "p3").isEmpty());
        assertTrue(new StickerFileStore(a).readPacks().isEmpty());
        assertEquals(MainActivity.class.getName(), startedClass(a));
        assertTrue(a.isFinishing());
    }
}
