/*
 * Touch listener that reports move events as handled and every other action as unhandled.
 */
package br.com.quabenix.cm.ui;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {

    final CarrierInfoFragment fragment;

    MoveTouchListener(CarrierInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
