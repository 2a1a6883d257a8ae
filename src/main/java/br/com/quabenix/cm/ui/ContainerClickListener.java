/*
 * Click listener for the speed test container. It expands the draggable layout only while the
 * fragment is IDLE, so clicks during a test do nothing.
 */
package br.com.quabenix.cm.ui;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {

    final SpeedTestFragment fragment;

    ContainerClickListener(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.state == SpeedTestState.IDLE) {
            this.fragment.draggableLayout.expand();
        }
    }
}
