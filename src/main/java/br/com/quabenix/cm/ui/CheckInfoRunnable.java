/*
 * Task that refreshes the location state of a CarrierInfoFragment and then posts itself again on
 * that fragment's handler to run one minute later.
 */
package br.com.quabenix.cm.ui;

import android.text.format.DateUtils;
import android.util.Log;

class CheckInfoRunnable implements Runnable {

    final CarrierInfoFragment fragment;

    CheckInfoRunnable(CarrierInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.refreshLocationState();
            // The repost comes after the refresh inside the try, so an exception from
            // refreshLocationState is logged and the repeating stops.
            fragment.handler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
        } catch (Exception e) {
            Log.e("CarrierInfoFragment", "checkInfoRunnable run ", e);
        }
    }
}
