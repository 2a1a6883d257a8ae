/*
 * Receives the carrier lookup result started by SimCurrentInfoFragment.setupInfo and, on success,
 * recolours that fragment's signal ring and centre oval with the carrier's colour.
 */
package br.com.quabenix.cm.ui;

import br.com.quabenix.cm.model.Carrier;
import br.com.quabenix.cm.model.Result;
import br.com.quabenix.cm.rest.ResponseCallback;

class CarrierInfoCallback extends ResponseCallback<Carrier> {
    final SimCurrentInfoFragment fragment;

    CarrierInfoCallback(SimCurrentInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Carrier response, Result result) {
        // The superclass handling runs first, then the colour.
        super.onSuccess(response, result);
        this.fragment.applyCarrierColor(response);
    }
}
