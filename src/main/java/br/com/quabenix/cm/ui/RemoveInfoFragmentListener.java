/*
 * Animator listener that removes the carrier fragment's info fragment when the animation ends. A
 * cancelled animation also reaches onAnimationEnd.
 */
package br.com.quabenix.cm.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RemoveInfoFragmentListener extends AnimatorListenerAdapter {

    final CarrierInfoFragment fragment;

    RemoveInfoFragmentListener(CarrierInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.fragment.removeInfoFragment();
    }
}
