/*
 * Caches one Typeface per weight in static fields. Each is created from the system sans-serif
 * family on first request, and the same object is returned afterwards.
 */
package com.mivaren.conect.commons;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The Roboto weights the screens use, from the system's Roboto family, created once each.
 */
public final class TypefaceUtils {
    /**
     * Filled on first use and kept for the life of the process.
     */
    private static Typeface sMedium, sBlack, sThin, sLight;

    private TypefaceUtils() {
    }

    public static Typeface RobotoMedium(Context context) {
        if (sMedium == null) sMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        return sMedium;
    }

    public static Typeface RobotoBlack(Context context) {
        if (sBlack == null) sBlack = Typeface.create("sans-serif-black", Typeface.NORMAL);
        return sBlack;
    }

    public static Typeface RobotoThin(Context context) {
        if (sThin == null) sThin = Typeface.create("sans-serif-thin", Typeface.NORMAL);
        return sThin;
    }

    public static Typeface RobotoLight(Context context) {
        if (sLight == null) sLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        return sLight;
    }
}
