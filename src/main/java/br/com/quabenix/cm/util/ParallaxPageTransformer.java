/*
 * Gives ViewPager pages a parallax effect. Pages fully off-screen are made transparent. On-screen
 * pages have each registered layer's view shifted horizontally by the page width divided by that
 * layer's factor, scaled by the page position. Layers are added through the chainable addLayer,
 * and each layer's view is looked up once and cached as a tag on the page.
 */
package br.com.quabenix.cm.util;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    private List<ParallaxLayer> layers = new ArrayList<>();

    /**
     * Caches the view in the page's tags, keyed by the layer's view id, so later frames skip
     * findViewById. A view that isn't found is stored as null and looked up again next time.
     */
    private View findLayerView(View page, ParallaxLayer layer) {
        View layerView = (View) page.getTag(layer.viewId);
        if (layerView != null) {
            return layerView;
        } else {
            layerView = page.findViewById(layer.viewId);
            page.setTag(layer.viewId, layerView);
            return layerView;
        }
    }

    private void applyLayerTranslation(View page,
                                       float position,
                                       int pageWidth,
                                       ParallaxLayer layer,
                                       boolean forwardMode) {
        if (layer.isValid()) {
            View layerView = findLayerView(page, layer);
            if (layerView != null) {
                if (forwardMode) {
                    if (!layer.isForwardIgnored()) {
                        // Example: pageWidth 1080, forwardFactor 2 and position 0.5 give a
                        // translation of -270 pixels.
                        layerView.setTranslationX(-position * (pageWidth / layer.forwardFactor));
                    }
                } else {
                    if (!layer.isBackwardIgnored()) {
                        layerView.setTranslationX(-position * (pageWidth / layer.backwardFactor));
                    }
                }
            }
        }
    }

    public ParallaxPageTransformer addLayer(ParallaxLayer layer) {
        if (this.layers != null) {
            this.layers.add(layer);
        }
        return this;
    }

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0);

        } else if (position <= 1 && layers != null) { // [-1,1]
            page.setAlpha(1);

            for (ParallaxLayer layer : layers) {
                // A position of 0 or more uses the forward factor; a negative position uses the
                // backward factor.
                applyLayerTranslation(page, position, pageWidth, layer, position >= 0);
            }
        } else {
            // This page is way off screen to the right.
            page.setAlpha(0);
        }
    }
}
