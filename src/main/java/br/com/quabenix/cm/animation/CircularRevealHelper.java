/*
 * Shows and hides a view with a circular reveal centred on the view on Lollipop and later. On
 * older versions it only switches visibility, after giving the parent a layout transition so the
 * change is animated. Each reveal gets a helper listener that sets visibility: visible when a show
 * starts, invisible when a hide ends. The animator field keeps the latest show animator, so a hide
 * that ends while that show is still running leaves the view visible. Caller listeners are added
 * after the helper's own listener.
 */
package br.com.quabenix.cm.animation;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import br.com.quabenix.cm.util.AndroidVersion;

public class CircularRevealHelper {

    /**
     * Latest show animator, assigned only in createShowReveal and read by RevealHideListener; null
     * until the first show on Lollipop or later.
     */
    Animator animator;

    /**
     * A view with no parent gets no transition and its visibility changes without animation; the
     * cast assumes the parent is a ViewGroup.
     */
    private void enableLayoutTransition(View view) {
        if (view.getParent() != null) {
            ViewGroup vg = (ViewGroup) view.getParent();
            vg.setLayoutTransition(new LayoutTransition());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Animator createShowReveal(View view) {
        // Grows from radius 0 to the longer side, e.g. a 200x100 view reveals from centre (100,50)
        // out to radius 200.
        this.animator = ViewAnimationUtils.createCircularReveal(
                view,
                view.getWidth() / 2,
                view.getHeight() / 2,
                0,
                Math.max(view.getWidth(), view.getHeight())
        );

        animator.addListener(new RevealShowListener(this, view));

        return animator;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Animator createHideReveal(View view) {
        // Shrinks from a radius equal to the view's width down to 0, whatever the height.
        Animator hideAnimator = ViewAnimationUtils.createCircularReveal(
                view,
                view.getWidth() / 2,
                view.getHeight() / 2,
                view.getWidth(),
                0
        );

        hideAnimator.addListener(new RevealHideListener(this, view));

        return hideAnimator;
    }

    /**
     * Unlike hide, show has no -1 sentinel: the delay given is always applied.
     */
    public void show(View view, int startDelay) {
        show(view, startDelay, null);
    }

    public void hide(View view, int startDelay, Animator.AnimatorListener listener) {
        if (AndroidVersion.isLollipopOrLater()) {

            Animator hideAnimator = createHideReveal(view);
            // -1 means no start delay.
            if (startDelay != -1) {
                hideAnimator.setStartDelay(startDelay);
            }

            if (listener != null) {
                hideAnimator.addListener(listener);
            }

            hideAnimator.start();

        } else {

            enableLayoutTransition(view);
            view.setVisibility(View.INVISIBLE);

            if (listener != null) {
                // There is no animator on this path, so the caller's onAnimationEnd runs at once
                // with a null argument; listeners must not use it.
                listener.onAnimationEnd(null);
            }

        }
    }

    public void hide(View view, Animator.AnimatorListener listener) {
        hide(view, -1, listener);
    }

    public void show(View view, int startDelay, Animator.AnimatorListener listener) {
        if (AndroidVersion.isLollipopOrLater()) {

            Animator showAnimator = createShowReveal(view);
            showAnimator.setStartDelay(startDelay);

            if (listener != null) {
                showAnimator.addListener(listener);
            }

            showAnimator.start();

        } else {

            enableLayoutTransition(view);
            view.setVisibility(View.VISIBLE);

            if (listener != null) {
                listener.onAnimationEnd(null);
            }

        }
    }

}
