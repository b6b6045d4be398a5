/*
 * Robolectric test of StickerDatabase's pack and sticker tables. Packs and stickers are inserted
 * interleaved, then the latest-pack lookup, per-pack sticker lists and the three delete methods
 * are checked. files() joins a pack's image names with commas after asserting each sticker carries
 * the identifier passed to getStickers.
 */
package com.caldelia.textstickermaker.storage;

import static org.junit.Assert.*;

import com.caldelia.textstickermaker.models.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerDatabaseTest {
    private final StickerDatabase db = new StickerDatabase(RuntimeEnvironment.getApplication());

    private String files(long packId) {
        String s = "";
        // The identifier passed is "id" plus the row id, such as "id1", not the stored "a", so the
        // assertion shows stickers are labelled with the argument.
        for (Sticker sticker : db.getStickers(packId, "id" + packId)) {
            assertEquals("id" + packId, sticker.getPackIdentifier());
            s += sticker.getImageFile() + ",";
        }
        return s;
    }

    @Test
    public void latestPackStickersOfOnePackAndDeletes() {
        long a = db.insertPack("a", "A");
        long b = db.insertPack("b", "B");
        db.insertSticker(a, "a1", "");
        db.insertSticker(b, "b1", "");
        // a2 is inserted after b1, yet files(a) gives "a1,a2,": stickers are filtered by pack and
        // kept in insert order.
        db.insertSticker(a, "a2", "");
        assertEquals("b", db.getLatestPack().getIdentifier());
        assertEquals("a1,a2,", files(a));

        // getStickers with an empty identifier still returns a's rows; element 0 is a1.
        db.deleteSticker(db.getStickers(a, "").get(0).getId());
        assertEquals("a2,", files(a));
        assertEquals("b1,", files(b));
        // deleteStickersOfPack empties b's stickers but leaves its row; only deletePack removes
        // it, after which the latest pack is a again.
        db.deleteStickersOfPack(b);
        assertEquals("", files(b));
        assertEquals("a2,", files(a));
        db.deletePack(b);
        assertEquals(1, db.getAllPacks().size());
        assertEquals("a", db.getLatestPack().getIdentifier());
    }
}
