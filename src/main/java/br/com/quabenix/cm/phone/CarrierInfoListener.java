package br.com.quabenix.cm.phone;

import br.com.quabenix.cm.model.CarrierInfo;
import br.com.quabenix.cm.adapter.CarrierViewHolder;

/**
 * Receives carrier details together with the phone they belong to.
 */
public interface CarrierInfoListener {
    void onCarrierInfo(CarrierInfo carrierInfo, CarrierViewHolder phoneInfo);
}
