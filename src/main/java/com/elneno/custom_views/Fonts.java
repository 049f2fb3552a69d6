/*
 * Caches one Typeface per asset path, so each font file is read from assets only once however many
 * font views are created.
 */
package com.elneno.custom_views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The typefaces of the font views, loaded once from assets/fonts.
 */
final class Fonts {
    static final String REGULAR = "fonts/SFUI_DISPLAY_REGULAR.otf";
    static final String SEMIBOLD = "fonts/SFUI_DISPLAY_SEMIBOLD.otf";
    static final String BOLD = "fonts/SFUI_DISPLAY_BOLD.otf";

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private Fonts() {
    }

    /**
     * On a miss this loads the file and stores it. If the path is not in assets, createFromAsset
     * throws and nothing is cached.
     */
    static Typeface get(Context context, String path) {
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }
}
