/*
 * Exposes the stored sticker packs to WhatsApp through content URIs. A UriMatcher turns each
 * request into a code, query builds in-memory MatrixCursors from the cached pack list, and
 * openAssetFile opens image files under the app's files directory read-only. The pack list is read
 * in onCreate and replaced wholesale by update, so queries see the last loaded snapshot. getType
 * answers with list, item or image MIME types for the same URI codes.
 */
package com.caldelia.textstickermaker.WhatsApp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.caldelia.textstickermaker.R;
import com.caldelia.textstickermaker.models.Sticker;
import com.caldelia.textstickermaker.models.WhatsAppStickerPack;
import com.caldelia.textstickermaker.storage.StickerFileStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

/**
 * Serves the packs that StickerFileStore keeps to WhatsApp: metadata, metadata/<id>, stickers/<id>
 * and stickers_asset/<id>/<file>. The packs are loaded on create and reloaded by any update.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * StickerPackLoader and StickerPackSyncer build their URIs from this constant, and the syncer
     * passes it to WhatsApp's check provider.
     */
    static final String AUTHORITY = "com.caldelia.textstickermaker.stickercontentprovider";
    static final String METADATA = "metadata";
    static final String STICKERS = "stickers";
    static final String STICKERS_ASSET = "stickers_asset";

    // The columns WhatsApp reads.
    static final String STICKER_PACK_IDENTIFIER = "sticker_pack_identifier";
    static final String STICKER_PACK_NAME = "sticker_pack_name";
    static final String STICKER_PACK_ICON = "sticker_pack_icon";
    static final String STICKER_FILE_NAME = "sticker_file_name";
    static final String STICKER_EMOJI = "sticker_emoji";
    /**
     * The order matters because metadataCursor fills each row by position in this order.
     */
    private static final String[] METADATA_COLUMNS = {STICKER_PACK_IDENTIFIER, STICKER_PACK_NAME,
            "sticker_pack_publisher", STICKER_PACK_ICON, "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers"};

    private static final int METADATA_CODE = 1;
    private static final int METADATA_SINGLE_CODE = 2;
    private static final int STICKERS_CODE = 3;
    private static final int STICKERS_ASSET_CODE = 4;
    /**
     * Unmatched URIs return NO_MATCH (-1), which falls to the default branches and is rejected.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, METADATA, METADATA_CODE);
        // '*' matches exactly one segment, so metadata and stickers URIs take one identifier
        // segment after the prefix, and asset URIs take exactly two segments.
        MATCHER.addURI(AUTHORITY, METADATA + "/*", METADATA_SINGLE_CODE);
        MATCHER.addURI(AUTHORITY, STICKERS + "/*", STICKERS_CODE);
        MATCHER.addURI(AUTHORITY, STICKERS_ASSET + "/*/*", STICKERS_ASSET_CODE);
    }

    /**
     * Marked volatile so that a list replaced by update on one thread is seen by queries running
     * on binder threads.
     */
    private volatile List<WhatsAppStickerPack> packs;

    @Override
    public boolean onCreate() {
        loadPacks();
        return true;
    }

    // Reads the stored packs again from StickerFileStore.
    private void loadPacks() {
        // Any failure becomes an unchecked exception, so onCreate or update fails instead of
        // leaving an old or empty list in place.
        try {
            packs = new StickerFileStore(getContext()).readPacks();
        } catch (Exception e) {
            throw new IllegalStateException("could not read the sticker packs", e);
        }
    }

    // The loaded pack with this identifier, or null.
    private WhatsAppStickerPack findPack(String identifier) {
        // Scans linearly for an exact identifier match; if two packs share an identifier, the
        // first one wins.
        for (WhatsAppStickerPack pack : packs) {
            if (pack.getIdentifier().equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                // Lists every loaded pack, one row each.
                return metadataCursor(packs);
            case METADATA_SINGLE_CODE: {
                WhatsAppStickerPack pack = findPack(uri.getLastPathSegment());
                // An unknown identifier yields an empty cursor that still has all the columns, not
                // an error.
                return metadataCursor(pack == null ? Collections.<WhatsAppStickerPack>emptyList() : Collections.singletonList(pack));
            }
            case STICKERS_CODE: {
                // The cursor is created before the lookup, so an unknown pack still returns an
                // empty cursor with both columns.
                MatrixCursor cursor = new MatrixCursor(new String[]{STICKER_FILE_NAME, STICKER_EMOJI});
                WhatsAppStickerPack pack = findPack(uri.getLastPathSegment());
                if (pack != null) {
                    for (Sticker sticker : pack.getStickers()) {
                        cursor.addRow(new Object[]{sticker.getImageFile(), sticker.getEmojis()});
                    }
                }
                return cursor;
            }
            default:
                // getType rejects unmatched URIs in the same way.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    // One metadata row a pack; publisher is the app's name, the store link this package's page.
    private Cursor metadataCursor(List<WhatsAppStickerPack> list) {
        MatrixCursor cursor = new MatrixCursor(METADATA_COLUMNS);
        // Read on every call, so the publisher always follows the current app_name resource.
        String publisher = getContext().getString(R.string.app_name);
        String storeLink = "https://play.google.com/store/apps/details?id=" + getContext().getPackageName();
        // Each row holds the identifier, name, publisher, tray file name and store link, then five
        // empty strings for the email, website, policy and licence columns, image data version
        // "1", and 0 for the will-not-cache flag.
        for (WhatsAppStickerPack pack : list) {
            cursor.addRow(new Object[]{pack.getIdentifier(), pack.getName(), publisher, pack.getTrayImageFile(),
                    storeLink, "", "", "", "", "", "1", 0});
        }
        return cursor;
    }

    /** Opens stickers_asset/<id>/<file> read-only from files/packs/<id>/; a missing file is not found. */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Other URIs throw the checked FileNotFoundException, the one exception this method
        // declares.
        if (MATCHER.match(uri) != STICKERS_ASSET_CODE) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        // Path segment 1 is the pack identifier and the last segment is the file name, so
        // stickers_asset/p1/a.webp opens files/packs/p1/a.webp.
        File file = new File(getContext().getFilesDir(), "packs/" + uri.getPathSegments().get(1) + "/" + uri.getLastPathSegment());
        // ParcelFileDescriptor.open throws FileNotFoundException for a missing file. Offset 0 with
        // an unknown length exposes the whole file.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
                0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                // The cursor.dir type marks a URI that can return many rows; the cursor.item type
                // below marks a single pack.
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + METADATA;
            case METADATA_SINGLE_CODE:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + "." + METADATA;
            case STICKERS_CODE:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + STICKERS;
            case STICKERS_ASSET_CODE:
                // Trays are saved as PNG, stickers as WebP.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /** Any update (BaseActivity sends one to the bare authority) reloads the stored packs. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The URI and values are ignored. The method returns 0 even though the cache has been
        // refreshed.
        loadPacks();
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert and delete are refused; the pack data changes only through StickerFileStore.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
