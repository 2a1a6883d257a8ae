/*
 * Upload button click handler. In IDLE state it expands the panel from the left.
 */
package br.com.quabenix.cm.ui;

import android.view.View;

class UploadClickListener implements View.OnClickListener {

    final SpeedTestFragment fragment;

    UploadClickListener(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.state == SpeedTestState.IDLE) {
            this.fragment.draggableLayout.expandFromLeft();
            // Marks the coming expand as a tap, so the analytics event says tap rather than drag.
            this.fragment.tapped = true;
        }
    }
}
