/*
 * Rebuilds WhatsAppStickerPack objects by reading this app's own provider. One metadata query
 * lists the packs, and for each row a second query fetches that pack's stickers before the pack is
 * constructed. Every cursor is closed in a finally block, a null cursor aborts with
 * IllegalStateException, and columns are looked up by name, so a missing column throws.
 */
package com.caldelia.textstickermaker.WhatsApp;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.caldelia.textstickermaker.models.Sticker;
import com.caldelia.textstickermaker.models.WhatsAppStickerPack;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the packs back through the sticker provider, as WhatsApp does: metadata, then each pack's
 * stickers.
 */
public class StickerPackLoader {

    public static ArrayList<WhatsAppStickerPack> loadStickerPacks(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = query(resolver, new Uri.Builder().scheme("content")
                .authority(StickerContentProvider.AUTHORITY).appendPath(StickerContentProvider.METADATA).build());
        ArrayList<WhatsAppStickerPack> packs = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // The identifier is read first because it is reused for the sticker query.
                String identifier = cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_PACK_IDENTIFIER));
                // Stickers are loaded while the metadata cursor is still open, one query per pack,
                // so n packs cost n + 1 queries.
                packs.add(new WhatsAppStickerPack(identifier,
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_PACK_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_PACK_ICON)),
                        loadStickers(resolver, identifier)));
            }
        } finally {
            // The finally block closes the cursor even when a column lookup or a sticker query
            // throws.
            cursor.close();
        }
        return packs;
    }

    // One pack's stickers from stickers/<identifier>; they carry id 0.
    private static List<Sticker> loadStickers(ContentResolver resolver, String identifier) {
        Cursor cursor = query(resolver, new Uri.Builder().scheme("content").authority(StickerContentProvider.AUTHORITY)
                .appendPath(StickerContentProvider.STICKERS).appendPath(identifier).build());
        List<Sticker> stickers = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // The id is 0 because the provider's sticker rows carry no id column.
                stickers.add(new Sticker(0, identifier,
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_FILE_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_EMOJI))));
            }
        } finally {
            cursor.close();
        }
        return stickers;
    }

    // Queries the provider; no cursor is an IllegalStateException.
    private static Cursor query(ContentResolver resolver, Uri uri) {
        // Null projection, selection and order request everything; the provider ignores these
        // arguments anyway.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            throw new IllegalStateException("could not fetch from content provider, " + uri);
        }
        return cursor;
    }
}
