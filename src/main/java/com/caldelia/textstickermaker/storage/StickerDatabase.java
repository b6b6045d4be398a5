/*
 * Stores packs and their stickers in stickers.db, schema version 1, which SQLiteOpenHelper opens
 * on the first getReadableDatabase or getWritableDatabase call. A pack is inserted bare and later
 * given its tray file and published flag. Stickers point to their pack only through a pack_id
 * column with no foreign key, so removing a pack takes both deleteStickersOfPack and deletePack.
 * Reads turn each cursor into model objects and close it before returning.
 */
package com.caldelia.textstickermaker.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldelia.textstickermaker.models.Sticker;
import com.caldelia.textstickermaker.models.StickerPack;

import java.util.ArrayList;
import java.util.List;

/**
 * The packs and their stickers, in two SQLite tables. Row ids grow (AUTOINCREMENT), so the newest
 * pack is the one with the highest id.
 */
public class StickerDatabase extends SQLiteOpenHelper {
    private static final String PACKS = "packs";
    private static final String STICKERS = "stickers";
    /**
     * The order matters: readPacks reads these columns by index 0 to 4.
     */
    private static final String[] PACK_COLUMNS = {"_id", "identifier", "name", "tray_image", "published"};

    public StickerDatabase(Context context) {
        // SQLiteOpenHelper calls onUpgrade only when this version number is raised above the
        // stored one.
        super(context, "stickers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // published defaults to 0, so a freshly inserted pack reads back unpublished; identifier
        // carries no unique constraint.
        db.execSQL("CREATE TABLE packs (_id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, name TEXT,"
                + " tray_image TEXT, published INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE stickers (_id INTEGER PRIMARY KEY AUTOINCREMENT, pack_id INTEGER,"
                + " image_file TEXT, emojis TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /** Adds a pack (no tray yet, unpublished); returns its row id, -1 on failure. */
    public long insertPack(String identifier, String name) {
        ContentValues values = new ContentValues();
        values.put("identifier", identifier);
        values.put("name", name);
        return getWritableDatabase().insert(PACKS, null, values);
    }

    public void updateTrayImage(long packId, String trayFile) {
        ContentValues values = new ContentValues();
        values.put("tray_image", trayFile);
        // Matches by row id; an unknown id changes no rows and raises no error.
        getWritableDatabase().update(PACKS, values, "_id = ?", new String[]{String.valueOf(packId)});
    }

    /** Records whether WhatsApp holds the pack with this identifier. */
    public void setPublished(String identifier, boolean published) {
        ContentValues values = new ContentValues();
        values.put("published", published ? 1 : 0);
        // Matched by identifier rather than row id; stored as 1 or 0 because SQLite has no boolean
        // type.
        getWritableDatabase().update(PACKS, values, "identifier = ?", new String[]{identifier});
    }

    public void insertSticker(long packId, String imageFile, String emojis) {
        ContentValues values = new ContentValues();
        values.put("pack_id", packId);
        values.put("image_file", imageFile);
        values.put("emojis", emojis);
        getWritableDatabase().insert(STICKERS, null, values);
    }

    /** All packs, oldest first. */
    public List<StickerPack> getAllPacks() {
        return readPacks(getReadableDatabase().query(PACKS, PACK_COLUMNS, null, null, null, null, "_id ASC"));
    }

    /** The newest pack, or null when there is none. */
    public StickerPack getLatestPack() {
        // The limit "1" returns at most one row, so the list holds zero or one pack.
        List<StickerPack> packs = readPacks(getReadableDatabase().query(PACKS, PACK_COLUMNS, null, null, null, null, "_id DESC", "1"));
        return packs.isEmpty() ? null : packs.get(0);
    }

    /** The stickers of one pack, oldest first; packIdentifier is given to each Sticker. */
    public List<Sticker> getStickers(long packId, String packIdentifier) {
        // The loop below reads these columns by index: 0 id, 1 image file, 2 emojis.
        Cursor cursor = getReadableDatabase().query(STICKERS, new String[]{"_id", "image_file", "emojis"},
                "pack_id = ?", new String[]{String.valueOf(packId)}, null, null, "_id ASC");
        List<Sticker> stickers = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                stickers.add(new Sticker(cursor.getLong(0), packIdentifier, cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closed in finally so the cursor is released even when a read throws.
            cursor.close();
        }
        return stickers;
    }

    public void deleteSticker(long stickerId) {
        getWritableDatabase().delete(STICKERS, "_id = ?", new String[]{String.valueOf(stickerId)});
    }

    public void deleteStickersOfPack(long packId) {
        getWritableDatabase().delete(STICKERS, "pack_id = ?", new String[]{String.valueOf(packId)});
    }

    /** Deletes the pack row only; its stickers go with deleteStickersOfPack. */
    public void deletePack(long packId) {
        getWritableDatabase().delete(PACKS, "_id = ?", new String[]{String.valueOf(packId)});
    }

    // Turns pack rows (PACK_COLUMNS) into StickerPacks and closes the cursor.
    private static List<StickerPack> readPacks(Cursor cursor) {
        List<StickerPack> packs = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Columns are read by position in PACK_COLUMNS order; published maps to true only
                // for a stored 1.
                packs.add(new StickerPack(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4) == 1));
            }
        } finally {
            cursor.close();
        }
        return packs;
    }
}
