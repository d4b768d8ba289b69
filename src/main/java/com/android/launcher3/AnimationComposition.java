/*
 * Holds the data of one Lottie animation in public fields: canvas bounds, frame range and rate,
 * layers by id and in list order, precomps, images, markers and fonts. The caller fills these
 * fields before any method is used. The duration getters derive from the frame fields, and
 * warnings collect into a set, so a repeated text is kept only once.
 */
package com.android.launcher3;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.PerformanceTracker;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.Marker;
import com.airbnb.lottie.model.layer.Layer;
import java.util.Objects;

import android.graphics.Rect;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AnimationComposition {
    public Rect bounds;
    public float startFrame;
    public float endFrame;
    public float frameRate;
    public LongSparseArray<Layer> layerMap;
    public List<Layer> layers;
    public Map<String, List<Layer>> precomps;
    public Map<String, LottieImageAsset> images;
    public SparseArrayCompat<Marker> markers;
    public Map<String, Font> fonts;
    public boolean hasMatte;

    public final PerformanceTracker performanceTracker = new PerformanceTracker();
    public final HashSet<String> warnings = new HashSet<>();

    public int unsupportedCount = 0;

    /**
     * A null warning throws NullPointerException instead of entering the set, and adding a text
     * that is already present changes nothing.
     */
    public void addWarning(String warning) {
        Objects.requireNonNull(warning);
        warnings.add(warning);
    }

    public Layer getLayer(long id) {
        // Returns null when no layer has this id, and layerMap must be set before this is called.
        return layerMap.get(id, null);
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("LottieComposition:\n");
        for (Layer layer : layers) {
            builder.append(layer.toString("\t"));
        }
        return builder.toString();
    }

    /**
     * Frame count over frame rate, in milliseconds, with the fraction dropped: 90 frames at 30 fps
     * give 3000, and 100 frames at 30 fps give 3333.33, returned as 3333.
     */
    public float getDurationMs() {
        Float duration = getDurationFrames() / frameRate * 1000;
        return duration.longValue();
    }
}
