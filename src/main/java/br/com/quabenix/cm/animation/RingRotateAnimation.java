/*
 * Animates a Ring's angle toward a value derived from a percentage, requesting a layout on every
 * frame so the ring picks up the new angle.
 */
package br.com.quabenix.cm.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import br.com.quabenix.cm.widget.Ring;

public class RingRotateAnimation extends Animation {

    private Ring ring;

    private float startAngle;
    private float endAngle;

    public RingRotateAnimation(Ring ring, int percentage) {
        // The start angle is captured when the animation is constructed, not when it starts.
        this.startAngle = ring.getAngle();
        // Maps a percentage to degrees at 3.6 per point, negated: 25 gives -90 and 100 gives -360.
        this.endAngle = percentage * -3.6f;

        this.ring = ring;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        this.ring.setAngle(startAngle + (endAngle - startAngle) * interpolatedTime);
        this.ring.requestLayout();
    }

}
