/*
 * Result callback that, when a User arrives, sets on it the carrier plan type captured at
 * construction; nothing else is done with the result.
 */
package br.com.quabenix.cm.application;

import br.com.quabenix.cm.job.ResultCallback;
import br.com.quabenix.cm.model.CarrierPlanType;
import br.com.quabenix.cm.model.User;

class CarrierPlanUpdater implements ResultCallback<User> {

    final SignActivity activity;
    final CarrierPlanType carrierPlanType;

    CarrierPlanUpdater(SignActivity activity, CarrierPlanType carrierPlanType) {
        this.activity = activity;
        this.carrierPlanType = carrierPlanType;
    }

    @Override
    public void onResult(User user) {
        user.setCarrierPlanType(carrierPlanType);
    }

}
