/*
 * Supplies a three-step sign-up pager: phone authentication, then email, then plan type. Each call
 * to getItem creates a new fragment and hands it the same CarrierPlanListener through that
 * fragment's own setter.
 */
package br.com.quabenix.cm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.quabenix.cm.phone.CarrierPlanListener;
import br.com.quabenix.cm.ui.EmailFragment;
import br.com.quabenix.cm.ui.PhoneAuthFragment;
import br.com.quabenix.cm.ui.PlanTypeFragment;

public class SignUpPagerAdapter extends FragmentPagerAdapter {

    private CarrierPlanListener listener;

    public SignUpPagerAdapter(FragmentManager fragmentManager, CarrierPlanListener listener) {
        super(fragmentManager);
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions outside 0 to 2 fall through and return null; getCount keeps the pager within
        // range.
        switch (position) {
            case 0:
                PhoneAuthFragment phoneAuthFragment = new PhoneAuthFragment();
                phoneAuthFragment.setCallback(listener);
                fragment = phoneAuthFragment;
                break;
            case 1:
                EmailFragment emailFragment = new EmailFragment();
                emailFragment.setListener(listener);
                fragment = emailFragment;
                break;
            case 2:
                PlanTypeFragment planTypeFragment = new PlanTypeFragment();
                planTypeFragment.setSignUpCallback(listener);
                fragment = planTypeFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem, or the pager would receive a null fragment.
        return 3;
    }
}
