/*
 * Takes a cached response entry and shows its server date as the carrier screen's last location
 * time.
 */
package br.com.quabenix.cm.ui;

import android.util.Log;

import com.android.volley.Cache;

import br.com.quabenix.request.Callback;

class CarrierInfoCacheCallback implements Callback {

    final CarrierInfoFragment fragment;

    CarrierInfoCacheCallback(CarrierInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Cache.Entry cacheResult) {
        try {
            // Skips the update once the fragment is no longer attached to its activity.
            if (this.fragment.isAdded()) {
                this.fragment.lastLocationTime = cacheResult.serverDate;
                this.fragment.infoText.setText(this.fragment.formatLocationTime(this.fragment.lastLocationTime));
            }
        } catch (Exception e) {
            // Any failure is logged and not rethrown, including a null entry, whose field read
            // throws.
            Log.e("CarrierInfoFragment", "onCacheInfoResponse ", e);
        }
    }
}
