/*
 * Holds one pack row as StickerDatabase.readPacks builds it: database id, identifier, display
 * name, tray file name and whether WhatsApp holds it. Every field is final and set only by the
 * constructor.
 */
package com.caldelia.textstickermaker.models;

/**
 * A stored sticker pack: its row in the packs table.
 */
public class StickerPack {
    private final long id;
    private final String identifier;
    private final String name;
    private final String trayImage;
    /**
     * True only when the stored published column is exactly 1.
     */
    private final boolean published;

    public StickerPack(long id, String identifier, String name, String trayImage, boolean published) {
        this.id = id;
        this.identifier = identifier;
        this.name = name;
        this.trayImage = trayImage;
        this.published = published;
    }

    public long getId() {
        return id;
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
    public String getTrayImage() {
        return trayImage;
    }

    public boolean isPublished() {
        return published;
    }
}
