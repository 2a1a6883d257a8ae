/*
 * Lets the user pick a plan type from three radio buttons and submit it. The button's
 * PlanTypeClickListener reads the choice through getSelectedPlanType, logs an analytics tap and
 * hands the plan to the CarrierPlanListener set by setSignUpCallback.
 */
package br.com.quabenix.cm.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.application.CrowdMobiApplication;
import br.com.quabenix.cm.phone.CarrierPlanListener;
import br.com.quabenix.cm.model.CarrierPlanType;

public class PlanTypeFragment extends Fragment {

    private RadioGroup planTypeGroup;
    /**
     * Read by PlanTypeClickListener; while null, the chosen plan is not delivered.
     */
    CarrierPlanListener signUpCallback;

    private View.OnClickListener signUpClickListener = new PlanTypeClickListener(this);

    void trackRegisterTap() {
        CrowdMobiApplication application = (CrowdMobiApplication) getActivity().getApplication();
        application.trackEvent(R.string.authentication_category, R.string.tap_action,
                getString(R.string.register_label));
    }

    /**
     * Maps the checked radio button to a plan type. With nothing checked, RadioGroup reports -1,
     * no case matches and null is returned, which the click listener turns into a toast.
     */
    final CarrierPlanType getSelectedPlanType() {
        CarrierPlanType carrierPlanType = null;

        switch (planTypeGroup.getCheckedRadioButtonId()) {
            case R.id.rbPosPaid:
                carrierPlanType = CarrierPlanType.POSPAID;
                break;
            case R.id.rbPrePaid:
                carrierPlanType = CarrierPlanType.PREPAID;
                break;
            case R.id.rbControl:
                carrierPlanType = CarrierPlanType.CONTROL;
                break;
        }

        return carrierPlanType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sign_info, null);

        // Must be bound before any tap, since getSelectedPlanType reads it.
        planTypeGroup = (RadioGroup)view.findViewById(R.id.rgPlanType);

        ((Button)view.findViewById(R.id.btSignUp)).setOnClickListener(signUpClickListener);

        return view;
    }

    public void setSignUpCallback(CarrierPlanListener listener) {
        this.signUpCallback = listener;
    }

}
