/*
 * Holds font lookup state for a drawable's host view: the view's asset manager, typeface caches
 * keyed by family pair and by name, a reusable key pair, and the font file extension, which
 * defaults to .ttf.
 */
package com.android.launcher3;

import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FontAssets {
    public final AssetManager assets;
    public final MutablePair<String> familyKeys = new MutablePair<>();
    public final Map<MutablePair<String>, Typeface> typefaceByFamily = new HashMap<>();
    public final Map<String, Typeface> typefaceByName = new HashMap<>();
    public String fontExtension = ".ttf";

    public FontAssets(Drawable.Callback callback) {
        AssetManager assets = null;
        // A null callback also fails instanceof, so it too logs the warning and leaves assets
        // null.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
        } else {
            assets = ((View) callback).getContext().getAssets();
        }
        this.assets = assets;
    }
}
