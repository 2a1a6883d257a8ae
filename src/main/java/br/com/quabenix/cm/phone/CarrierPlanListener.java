package br.com.quabenix.cm.phone;

import br.com.quabenix.cm.model.CarrierPlanType;

/**
 * Reports the sign-up steps: the confirmed phone number, the e-mail, a failed phone sign-in and
 * the chosen plan type.
 */
public interface CarrierPlanListener {
    void onSuccess(String phoneNumber);
    void onEmailSubmitted(String email);
    void onFailure(Exception error);
    void onPlanReceived(CarrierPlanType type);
}
