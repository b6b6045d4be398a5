/*
 * Robolectric test of StickerFileStore. Two pack descriptions are written and read back in write
 * order with their fields and sticker lists. Deleting one pack's description leaves the other pack
 * and the image file on disk. Only s1.webp exists as a file, yet both packs read back, so reading
 * does not depend on the images being present.
 */
package com.caldelia.textstickermaker.storage;

import static org.junit.Assert.*;

import android.content.Context;

import com.caldelia.textstickermaker.models.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerFileStoreTest {
    @Test
    public void descriptionReadsBackAndDeletingKeepsImages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StickerFileStore store = new StickerFileStore(app);
        // The image is created beforehand so the test can show that deletePackFiles leaves it in
        // place.
        File image = new File(app.getFilesDir(), "packs/p1/s1.webp");
        image.getParentFile().mkdirs();
        image.createNewFile();
        store.writePackFiles("p1", "One", "t1.png", Arrays.asList(new Sticker(5, "p1", "s1.webp", "x")));
        store.writePackFiles("p2", "Two", "t2.png", Arrays.asList(new Sticker(6, "p2", "a.webp", ""),
                new Sticker(7, "p2", "b.webp", "y")));

        List<WhatsAppStickerPack> packs = store.readPacks();
        assertEquals(2, packs.size());
        // Index 1 is p2, the second pack written.
        WhatsAppStickerPack two = packs.get(1);
        assertEquals("p2", two.getIdentifier());
        assertEquals("Two", two.getName());
        assertEquals("t2.png", two.getTrayImageFile());
        assertEquals("b.webp", two.getStickers().get(1).getImageFile());
        // The second sticker keeps its emoji "y"; the first was written with an empty string.
        assertEquals("y", two.getStickers().get(1).getEmojis());

        // Deleting p1's description removes it from readPacks while s1.webp under packs/p1 stays.
        store.deletePackFiles("p1");
        packs = store.readPacks();
        assertEquals(1, packs.size());
        assertEquals("p2", packs.get(0).getIdentifier());
        assertTrue(image.exists());
    }
}
