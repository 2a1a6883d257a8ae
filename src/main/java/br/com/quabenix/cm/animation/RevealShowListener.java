/*
 * Makes the view visible as soon as a show reveal starts, so the growing circle is drawn from its
 * first frame.
 */
package br.com.quabenix.cm.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RevealShowListener extends AnimatorListenerAdapter {

    final CircularRevealHelper helper;
    final View view;

    RevealShowListener(CircularRevealHelper helper, View view) {
        super();
        this.helper = helper;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.setVisibility(View.VISIBLE);
    }
}
