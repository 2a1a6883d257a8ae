package br.com.quabenix.cm.ui;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.util.MessageHelper;

/**
 * Runs after the no-network delay. errorPending is cleared first so a later gesture can queue the
 * message again.
 */
class SpeedTestErrorRunnable implements Runnable {

    final SpeedTestFragment fragment;

    SpeedTestErrorRunnable(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.errorPending = false;
        this.fragment.draggableLayout.restoreDefault();
        MessageHelper.showMessage(this.fragment.getActivity(), R.string.speed_test_error_message);
    }
}
