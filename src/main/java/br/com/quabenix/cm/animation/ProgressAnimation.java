package br.com.quabenix.cm.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.b.a.e;

public class ProgressAnimation extends Animation {

    private e progressView;

    private float to = -0.1f;

    public ProgressAnimation(e progressView, float percentage) {
        this.progressView = progressView;
        // Target is -0.1 scaled by percentage, so 50 gives -5.0 and 0 gives 0.
        this.to *= percentage;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Interpolates from the fixed start value -0.1 towards the target
        float newValue = -0.1f + ((to - -0.1f) * interpolatedTime);
        this.progressView.a(newValue);
    }

}
