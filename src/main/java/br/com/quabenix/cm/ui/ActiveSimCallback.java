/*
 * Passes the active SIM index from a job result on to the speed test fragment's result listener.
 */
package br.com.quabenix.cm.ui;

import br.com.quabenix.cm.job.ResultCallback;

class ActiveSimCallback implements ResultCallback<Integer> {

    final SpeedTestFragment fragment;

    ActiveSimCallback(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer index) {
        // If no listener has been set, the index is dropped.
        if (this.fragment.resultListener != null) {
            this.fragment.resultListener.onResult(index);
        }
    }
}
