/*
 * Download button click handler. In IDLE state it expands the panel from the right.
 */
package br.com.quabenix.cm.ui;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

    final SpeedTestFragment fragment;

    DownloadClickListener(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.state == SpeedTestState.IDLE) {
            this.fragment.draggableLayout.expandFromRight();
            // The next expand handler reads this flag to log a tap instead of a drag, then clears
            // it.
            this.fragment.tapped = true;
        }
    }
}
