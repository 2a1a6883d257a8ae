/*
 * Animator listener that has the carrier fragment show multiple-carrier info once the animation
 * ends, including when it is cancelled.
 */
package br.com.quabenix.cm.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowMultipleCarrierListener extends AnimatorListenerAdapter {

    final CarrierInfoFragment fragment;

    ShowMultipleCarrierListener(CarrierInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.fragment.showMultipleCarrierInfo();
    }
}
