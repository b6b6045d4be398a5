/*
 * Keeps one JSON description per pack under files/pack_descriptions, named after its identifier.
 * writePackFiles builds the JSON from the stickers in list order and writes it as UTF-8, replacing
 * any earlier file. readPacks lists the directory, sorts the files by name and parses each back
 * into a WhatsAppStickerPack. deletePackFiles removes one description, so the next readPacks no
 * longer returns that pack.
 */
package com.caldelia.textstickermaker.storage;

import android.content.Context;

import com.caldelia.textstickermaker.models.Sticker;
import com.caldelia.textstickermaker.models.WhatsAppStickerPack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What WhatsApp is served: one JSON description a pack (identifier, name, tray image, stickers'
 * file names and emojis) in files/pack_descriptions/<identifier>.json. The images themselves stay
 * in files/packs/<identifier>/ and are never touched here.
 */
public class StickerFileStore {
    private final File dir;

    public StickerFileStore(Context context) {
        // Only a path; the directory is created on the first write, not here.
        dir = new File(context.getFilesDir(), "pack_descriptions");
    }

    /** Writes (or overwrites) a pack's description. */
    public void writePackFiles(String identifier, String name, String trayImage, List<Sticker> stickers)
            throws IOException, JSONException {
        JSONArray array = new JSONArray();
        for (Sticker sticker : stickers) {
            // Each sticker keeps only its image file name and emojis; its id and pack identifier
            // are not written.
            array.put(new JSONObject().put("image_file", sticker.getImageFile()).put("emojis", sticker.getEmojis()));
        }
        JSONObject pack = new JSONObject().put("identifier", identifier).put("name", name)
                .put("tray_image", trayImage).put("stickers", array);
        // mkdirs creates the directory when it is missing and does nothing when it already exists.
        dir.mkdirs();
        // FileOutputStream truncates an existing file, so a shorter rewrite leaves no tail of the
        // old description.
        FileOutputStream out = new FileOutputStream(new File(dir, identifier + ".json"));
        try {
            out.write(pack.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** Deletes a pack's description; its images stay. */
    public void deletePackFiles(String identifier) {
        // File.delete returns false instead of throwing when the file is missing.
        new File(dir, identifier + ".json").delete();
    }

    /** Every stored description, by identifier order (oldest first); stickers carry id 0. */
    public List<WhatsAppStickerPack> readPacks() throws IOException, JSONException {
        List<WhatsAppStickerPack> packs = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles gives null when the directory does not exist yet, such as before any write,
        // which yields an empty list.
        if (files == null) {
            return packs;
        }
        // Files compare by path name, so p1.json comes before p2.json.
        Arrays.sort(files);
        for (File file : files) {
            // The whole file is read into a buffer of its length; readFully throws EOFException if
            // fewer bytes arrive.
            byte[] bytes = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(bytes);
            } finally {
                in.close();
            }
            JSONObject pack = new JSONObject(new String(bytes, "UTF-8"));
            // identifier and stickers are required and throw JSONException when absent, while
            // name, tray image, image_file and emojis fall back to an empty string through
            // optString.
            String identifier = pack.getString("identifier");
            JSONArray array = pack.getJSONArray("stickers");
            List<Sticker> stickers = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject sticker = array.getJSONObject(i);
                stickers.add(new Sticker(0, identifier, sticker.optString("image_file"), sticker.optString("emojis")));
            }
            packs.add(new WhatsAppStickerPack(identifier, pack.optString("name"), pack.optString("tray_image"), stickers));
        }
        return packs;
    }
}
