package br.com.quabenix.cm.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.Viewport;

public class ProgressAnimation extends Animation {

    private GraphView progressView;

    private float to = -0.1f;

    public ProgressAnimation(GraphView progressView, float percentage) {
        this.progressView = progressView;
        // Target is -0.1 scaled by percentage, so 50 gives -5.0 and 0 gives 0.
        this.to *= percentage;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Interpolates from the fixed start value -0.1 towards the target
        float newValue = -0.1f + ((to - -0.1f) * interpolatedTime);
        // Moves the viewport by newValue pixels (negative moves it forward), never past the last point.
        Viewport viewport = this.progressView.getViewport();
        double shift = Math.min(-newValue * (viewport.getMaxX(false) - viewport.getMinX(false)) / this.progressView.getGraphContentWidth(),
                viewport.getMaxX(true) - viewport.getMaxX(false));
        viewport.setMinX(viewport.getMinX(false) + shift);
        viewport.setMaxX(viewport.getMaxX(false) + shift);
        this.progressView.invalidate();
    }

}
