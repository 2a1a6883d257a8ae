package br.com.quabenix.cm.phone;

import br.com.quabenix.cm.model.CarrierInfo;
import br.com.quabenix.cm.adapter.CarrierViewHolder;

/**
 * Receives the details of a tapped carrier together with the view holder of its row.
 */
public interface CarrierInfoListener {
    void onCarrierInfo(CarrierInfo carrierInfo, CarrierViewHolder holder);
}
