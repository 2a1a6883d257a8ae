/*
 * Sets the view invisible when a hide reveal ends, but only if the helper's latest show animator
 * is absent or no longer running, so a show started mid-hide keeps the view visible.
 */
package br.com.quabenix.cm.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RevealHideListener extends AnimatorListenerAdapter {

    final CircularRevealHelper helper;
    final View view;

    RevealHideListener(CircularRevealHelper helper, View view) {
        super();
        this.helper = helper;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.helper.animator == null || !this.helper.animator.isRunning()) {
            view.setVisibility(View.INVISIBLE);
        }
    }

}
