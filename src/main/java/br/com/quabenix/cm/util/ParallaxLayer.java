/*
 * Holds a view id and two divisors of the page width, used to translate that view as the page
 * moves forward or back. A zero factor or an id of -1 makes the layer invalid. A factor equal to
 * the value tested below leaves that direction untranslated.
 */
package br.com.quabenix.cm.util;

public class ParallaxLayer {

    int viewId = -1;
    float forwardFactor = 1;
    float backwardFactor = 1;

    public ParallaxLayer(int viewId, float forwardFactor, float backwardFactor) {
        this.viewId = viewId;
        this.forwardFactor = forwardFactor;
        this.backwardFactor = backwardFactor;
    }

    public boolean isValid() {
        return (forwardFactor != 0) && (backwardFactor != 0) && (viewId != -1);
    }

    public boolean isForwardIgnored() {
        return forwardFactor == -101.1986f;
    }

    public boolean isBackwardIgnored() {
        return backwardFactor == -101.1986f;
    }
}
