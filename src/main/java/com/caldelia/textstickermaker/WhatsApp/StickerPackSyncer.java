/*
 * Asks WhatsApp's check provider, naming this app's authority and the pack identifier, and reads
 * the "result" column. It writes true only when the first row holds 1, then stores the answer in
 * StickerDatabase. The whole method runs synchronously on the caller's thread, including the
 * cross-process query and the database write.
 */
package com.caldelia.textstickermaker.WhatsApp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.caldelia.textstickermaker.models.WhatsAppStickerPack;
import com.caldelia.textstickermaker.storage.StickerDatabase;

/**
 * Asks WhatsApp's whitelist provider whether it holds a pack and stores the answer as the pack's
 * published flag. With no provider answering (WhatsApp missing) the pack is unpublished.
 */
public class StickerPackSyncer {

    public static void syncStickerPack(Context context, WhatsAppStickerPack pack) {
        Uri uri = new Uri.Builder().scheme("content").authority("com.whatsapp.provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", pack.getIdentifier()).build();
        boolean published = false;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                // An empty cursor, or any result other than 1, counts as unpublished.
                published = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
            } finally {
                cursor.close();
            }
        }
        // A database is opened for each call and closed right after the write.
        StickerDatabase database = new StickerDatabase(context);
        database.setPublished(pack.getIdentifier(), published);
        database.close();
    }
}
