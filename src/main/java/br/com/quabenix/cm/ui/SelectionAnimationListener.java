/*
 * When the selection animation ends, this selects a carrier only if exactly one of the fragment's
 * two selection slots is filled. With both slots or neither filled, nothing happens.
 */
package br.com.quabenix.cm.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SelectionAnimationListener extends AnimatorListenerAdapter {

    final CarrierInfoFragment fragment;

    SelectionAnimationListener(CarrierInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // true when exactly one of the two slots holds a selection
        boolean oneSelected = (this.fragment.selectedFirst != -1) ^ (this.fragment.selectedSecond != -1);
        if (oneSelected) {
            // Slots hold -1 when empty. For example, selectedFirst -1 and selectedSecond 3 selects
            // the adapter's carrier at position 3.
            int selected = this.fragment.selectedFirst != -1 ? this.fragment.selectedFirst : this.fragment.selectedSecond;
            this.fragment.selectCarrier(this.fragment.adapter.getCarrierInfo(selected));
        }
    }
}
