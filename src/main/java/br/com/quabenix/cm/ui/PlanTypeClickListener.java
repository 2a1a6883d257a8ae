/*
 * Handles the sign-up button: a checked plan type is logged as a register tap and passed to the
 * fragment's listener, if one is set; with none checked, a long toast asks the user to choose.
 */
package br.com.quabenix.cm.ui;

import android.view.View;
import android.widget.Toast;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.model.CarrierPlanType;

class PlanTypeClickListener implements View.OnClickListener {
    final PlanTypeFragment fragment;

    PlanTypeClickListener(PlanTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CarrierPlanType carrierPlanType = fragment.getSelectedPlanType();
            if (carrierPlanType != null) {
                fragment.trackRegisterTap();
                if (fragment.signUpCallback != null)
                    fragment.signUpCallback.onPlanReceived(carrierPlanType);
            } else {
                Toast.makeText(fragment.getActivity(), R.string.choose_plan_type, Toast.LENGTH_LONG).show();
            }
    }
}
