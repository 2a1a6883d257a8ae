/*
 * Handles the carrier list response. On error it releases the fragment's refresh state. On success
 * it replaces the carriers, releases refreshing, and then asks for the cached entry.
 */
package br.com.quabenix.cm.ui;

import com.android.volley.VolleyError;

import br.com.quabenix.cm.model.CarrierInfo;
import br.com.quabenix.cm.model.Result;
import br.com.quabenix.cm.rest.ResponseCallback;

import java.util.List;

class CarrierInfoResponseCallback extends ResponseCallback<List<CarrierInfo>> {

    final CarrierInfoFragment fragment;

    CarrierInfoResponseCallback(CarrierInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        this.fragment.releaseRefreshing();
    }

    @Override
    public void onSuccess(List<CarrierInfo> infos, Result result) {
        super.onSuccess(infos, result);
        // Old selections are cleared before the new carriers are set, starting from index 0.
        this.fragment.clearSelections();
        this.fragment.setCarriers(infos, 0);
        this.fragment.releaseRefreshing();
        // Runs last, handing the fragment's cache callback to receive the entry.
        this.fragment.locationRequest.cacheEntry(this.fragment.cacheCallback);
    }
}
