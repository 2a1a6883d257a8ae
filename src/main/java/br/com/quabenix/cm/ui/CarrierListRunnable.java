/*
 * Runnable that gives a carrier list and the fragment's network type to the adapter. It then asks
 * the fragment to select the current carrier among the carriers the adapter returns.
 */
package br.com.quabenix.cm.ui;

import br.com.quabenix.cm.model.CarrierInfo;

import java.util.List;

class CarrierListRunnable implements Runnable {

    final CarrierInfoFragment fragment;
    final List<CarrierInfo> carriers;

    CarrierListRunnable(CarrierInfoFragment fragment, List<CarrierInfo> carriers) {
        this.fragment = fragment;
        this.carriers = carriers;
    }

    @Override
    public void run() {
        List<CarrierInfo> shownCarriers = this.fragment.adapter.setCarriers(this.carriers, this.fragment.networkType);
        this.fragment.selectCurrentCarrier(shownCarriers);
    }
}
