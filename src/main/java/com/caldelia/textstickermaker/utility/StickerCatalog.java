/*
 * Supplies the editor's fixed choices: font asset names, pattern drawables by position and the
 * sticker drawable ids of each category. Every category getter goes through fill, which clears and
 * refills the one shared stickerList and returns it. All callers therefore hold the same list, and
 * each call replaces what earlier calls returned.
 */
package com.caldelia.textstickermaker.utility;

import com.caldelia.textstickermaker.R;

import java.util.ArrayList;

/**
 * What the text sticker editor offers: the fonts in assets/fonts, the text patterns and the image
 * stickers of each category.
 */
public class StickerCatalog
{
    // File names under assets/fonts.
    public static final String[] fonts = {"DejaVuSansMono-Oblique.ttf", "DejaVuSerifCondensed-Bold.ttf", "DejaVuSans-ExtraLight.ttf"};
    // Position 0 stands for "no pattern".
    public static final int[] patterns = {R.drawable.pattern_none, R.drawable.pattern_stripes, R.drawable.pattern_checks, R.drawable.pattern_dots};
    // The one list every category getter refills, so an adapter holding it shows the new category.
    public static final ArrayList<Integer> stickerList = new ArrayList<>();

    public static ArrayList<Integer> getEmojiStickers()
    {
        // Example: after getBirthdayStickers and then getEmojiStickers, the list returned by the
        // first call now holds the three emoji drawables.
        return fill(R.drawable.sticker_emoji_1, R.drawable.sticker_emoji_2, R.drawable.sticker_emoji_3);
    }

    public static ArrayList<Integer> getBirthdayStickers()
    {
        return fill(R.drawable.sticker_birthday_1, R.drawable.sticker_birthday_2, R.drawable.sticker_birthday_3);
    }

    public static ArrayList<Integer> getLoveStickers()
    {
        return fill(R.drawable.sticker_love_1, R.drawable.sticker_love_2, R.drawable.sticker_love_3);
    }

    public static ArrayList<Integer> getRoseStickers()
    {
        return fill(R.drawable.sticker_rose_1, R.drawable.sticker_rose_2, R.drawable.sticker_rose_3);
    }

    public static ArrayList<Integer> getSportStickers()
    {
        return fill(R.drawable.sticker_sport_1, R.drawable.sticker_sport_2, R.drawable.sticker_sport_3);
    }

    // Replaces the content of stickerList with the given drawables and returns it.
    private static ArrayList<Integer> fill(int... drawableIds)
    {
        // Clearing first keeps the list at exactly the given ids; without it categories would pile
        // up in one list.
        stickerList.clear();
        for (int id : drawableIds)
        {
            stickerList.add(id);
        }
        return stickerList;
    }
}
