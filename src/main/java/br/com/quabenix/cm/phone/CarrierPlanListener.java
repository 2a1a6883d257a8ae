package br.com.quabenix.cm.phone;

import br.com.quabenix.cm.model.CarrierPlanType;

/**
 * Reports the outcome of a carrier plan lookup, including messages and the plan type.
 */
public interface CarrierPlanListener {
    void onSuccess(String carrierType);
    void onMessage(String message);
    void onFailure(Exception error);
    void onPlanReceived(CarrierPlanType type);
}
