package br.com.quabenix.cm.ui;

import br.com.quabenix.cm.model.CarrierInfo;

import java.util.List;

/**
 * Narrows the carriers to the fragment's network type and selects the current carrier from that
 * subset.
 */
class CarrierListRunnable implements Runnable {

    final CarrierInfoFragment fragment;
    final List carriers;

    CarrierListRunnable(CarrierInfoFragment fragment, List carriers) {
        this.fragment = fragment;
        this.carriers = carriers;
    }

    @Override
    public void run() {
        List<CarrierInfo> selectedCarrierInfoList = this.fragment.adapter.setCarriers(this.carriers, this.fragment.networkType);
        this.fragment.selectCurrentCarrier(selectedCarrierInfoList);
    }
}
