/*
 * Robolectric test of the content provider the app exposes to WhatsApp, and of the publish sync
 * that runs when a sticker screen starts. A pack is saved the way the editors save one. A provider
 * answering with the held value is registered under WhatsApp's whitelist authority, and
 * MainActivity is started repeatedly; each start should store that answer as the pack's published
 * flag. The metadata, sticker and asset URIs are then queried directly, and the packs are loaded
 * with StickerPackLoader. The held field is read by the registered provider on every query.
 */
package com.caldelia.textstickermaker.WhatsApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Looper;

import com.caldelia.textstickermaker.Activities.MainActivity;
import com.caldelia.textstickermaker.models.WhatsAppStickerPack;
import com.caldelia.textstickermaker.storage.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final StickerDatabase db = new StickerDatabase(app);
    /**
     * Authority that the sync queries to learn whether a pack is whitelisted.
     */
    private static final String WA = "com.whatsapp.provider.sticker_whitelist_check";
    private int held; // what WhatsApp's stand-in answers for pack1

    // A sticker screen starts: it updates the provider, loads the packs through it and syncs each.
    private boolean startScreenAndGetPublished(int result) {
        held = result;
        // InlineExecutorService runs AsyncTask work on the calling thread, so the sync completes
        // during setup and idle instead of on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is read back from the database, so this returns what the sync persisted.
        return db.getLatestPack().isPublished();
    }

    private Cursor query(String path) {
        return app.getContentResolver().query(Uri.parse("content://" + StickerContentProvider.AUTHORITY + "/" + path), null, null, null, null);
    }

    @Test
    public void screenStartServesLoadsAndSyncsSavedPack() throws Exception {
        // getCount on the result needs a cursor, so with no pack saved the provider must return an
        // empty one rather than null.
        assertEquals(0, query("metadata").getCount()); // the provider is up before the pack is saved
        // Saved as the editors save a new pack.
        long id = db.insertPack("pack1", "Cats");
        File dir = new File(app.getFilesDir(), "packs/pack1");
        dir.mkdirs();
        // One-byte contents let the asset read further down tell which file was served.
        Files.write(new File(dir, "tray.png").toPath(), "T".getBytes());
        Files.write(new File(dir, "s1.webp").toPath(), "S".getBytes());
        db.updateTrayImage(id, "tray.png");
        db.insertSticker(id, "s1.webp", "x");
        new StickerFileStore(app).writePackFiles("pack1", "Cats", "tray.png", db.getStickers(id, "pack1"));

        // WhatsApp's stand-in: "held" for pack1 of this app's provider, 0 for anything else.
        ShadowContentResolver.registerProviderInternal(WA, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{"result"});
                // held is answered only when both the identifier and authority query parameters
                // match; any other pack or authority gets 0, which reads as unpublished.
                c.addRow(new Object[]{"pack1".equals(u.getQueryParameter("identifier"))
                        && StickerContentProvider.AUTHORITY.equals(u.getQueryParameter("authority")) ? held : 0});
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Answers of 0 and then 1 show the flag follows each start's answer and is not set only
        // once.
        assertFalse(startScreenAndGetPublished(0));
        assertTrue(startScreenAndGetPublished(1));

        Cursor meta = query("metadata");
        assertEquals(1, meta.getCount());
        meta.moveToFirst();
        // Columns are read by index: 0 is the identifier, 1 the name and 3 the tray image file.
        assertEquals("pack1", meta.getString(0));
        assertEquals("Cats", meta.getString(1));
        assertEquals("tray.png", meta.getString(3));
        Cursor stickers = query("stickers/pack1");
        assertEquals(1, stickers.getCount());
        stickers.moveToFirst();
        assertEquals("s1.webp", stickers.getString(0));
        assertEquals("x", stickers.getString(1));
        Uri asset = Uri.parse("content://" + StickerContentProvider.AUTHORITY + "/stickers_asset/pack1/");
        InputStream in = app.getContentResolver().openAssetFileDescriptor(Uri.withAppendedPath(asset, "s1.webp"), "r").createInputStream();
        assertEquals('S', in.read()); // not closed: closing a descriptor needs java.io opened to Robolectric
        try {
            // A file name not in the pack must raise FileNotFoundException; fail() runs if it
            // opens.
            app.getContentResolver().openAssetFileDescriptor(Uri.withAppendedPath(asset, "nope.webp"), "r");
            fail();
        } catch (FileNotFoundException expected) {
        }

        // The loader reads through the provider and must return the same single pack with its tray
        // and sticker files.
        List<WhatsAppStickerPack> loaded = StickerPackLoader.loadStickerPacks(app);
        assertEquals(1, loaded.size());
        assertEquals("tray.png", loaded.get(0).getTrayImageFile());
        assertEquals("s1.webp", loaded.get(0).getStickers().get(0).getImageFile());

        // WhatsApp gone: nothing answers, the pack is unpublished.
        ShadowContentResolver.registerProviderInternal(WA, null);
        assertFalse(startScreenAndGetPublished(1));
    }
}
