/*
 * Caches Typeface objects loaded from assets in a static table keyed by asset path, so each font
 * file is read only once. A failed load returns null and is not stored, so the next call retries
 * it.
 */
package com.drarolio.common;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {

    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

    public static Typeface get(String assetName, Context context) {
        Typeface tf = fontCache.get(assetName);
        if(tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), assetName);
            }
            catch (Exception e) {
                return null;
            }
            fontCache.put(assetName, tf);
        }
        return tf;
    }

}
