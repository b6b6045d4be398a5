/*
 * Carries a pack as StickerFileStore.readPacks rebuilds it from a JSON description: identifier,
 * name, tray file name and the stickers in stored order.
 */
package com.caldelia.textstickermaker.models;

import java.util.List;

/**
 * A pack as WhatsApp is served it: what the file store keeps and the loader reads back through the
 * provider. Its stickers carry id 0, since neither serves database ids.
 */
public class WhatsAppStickerPack {
    private final String identifier;
    private final String name;
    private final String trayImageFile;
    /**
     * Kept as passed in, so the getter returns this same list object and not a copy.
     */
    private final List<Sticker> stickers;

    public WhatsAppStickerPack(String identifier, String name, String trayImageFile, List<Sticker> stickers) {
        this.identifier = identifier;
        this.name = name;
        this.trayImageFile = trayImageFile;
        this.stickers = stickers;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    /**
     * The tray file's name under files/packs/<identifier>/.
     */
    public String getTrayImageFile() {
        return trayImageFile;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }
}
