/*
 * Immutable value for one sticker in a pack: all four fields are final and set only by the
 * constructor. The adapters join packIdentifier and imageFile into a path under files/packs.
 */
package com.caldelia.textstickermaker.models;

/**
 * One sticker of a pack: its image file under files/packs/<packIdentifier>/ and its emojis.
 */
public class Sticker {
    /**
     * StickerPackLoader sets this to 0 for stickers read back through the provider.
     */
    private final long id;
    private final String packIdentifier;
    private final String imageFile;
    private final String emojis;

    public Sticker(long id, String packIdentifier, String imageFile, String emojis) {
        this.id = id;
        this.packIdentifier = packIdentifier;
        this.imageFile = imageFile;
        this.emojis = emojis;
    }

    public long getId() {
        return id;
    }

    public String getPackIdentifier() {
        return packIdentifier;
    }

    public String getImageFile() {
        return imageFile;
    }

    public String getEmojis() {
        return emojis;
    }
}
