/*
 * Shows the phone sign-up screen and runs Digits phone authentication. Its button listener chooses
 * between the tutorial and authenticating; the tutorial's result comes back through
 * onActivityResult, and startAuthentication records that the tutorial was seen, launches Digits
 * and logs an analytics tap. The Digits outcome goes through DigitsCallback to the
 * CarrierPlanListener given to setCallback.
 */
package br.com.quabenix.cm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.application.CrowdMobiApplication;
import br.com.quabenix.cm.phone.CarrierPlanListener;
import br.com.quabenix.cm.preferences.SystemPreferences;

public class PhoneAuthFragment extends Fragment {

    /**
     * Read by DigitsCallback; while null, authentication results are ignored.
     */
    CarrierPlanListener signUpCallback;
    /**
     * Created in onCreateView, so the button listener can use it only once the view exists.
     */
    SystemPreferences preferences;

    /**
     * One callback instance is reused for every authentication attempt.
     */
    private com.digits.sdk.android.AuthCallback digitsCallback = new DigitsCallback(this);

    private void createPreferences() {
        preferences = new SystemPreferences(getActivity());
    }

    private void setupAuthButton(View view) {
        ((Button)view.findViewById(R.id.btAuthPhone)).setOnClickListener(new PhoneAuthClickListener(this));
    }

    final void startAuthentication() {
        // Set before authenticating, so later taps skip the tutorial even if this attempt fails.
        preferences.setDigitsTutorialView(true);
        com.digits.sdk.android.Digits.authenticate(digitsCallback,
                R.style.DigitsTheme);
        trackDigitsLabel();
    }

    private void trackDigitsLabel() {
        CrowdMobiApplication application = (CrowdMobiApplication) getActivity().getApplication();
        application.trackEvent(R.string.authentication_category, R.string.tap_action,
                application.getString(R.string.digits_label));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sign_number, container, false);

        createPreferences();
        setupAuthButton(view);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code PhoneAuthClickListener uses for the tutorial. Only RESULT_FIRST_USER
        // goes on to authentication; any other result leaves the user on this screen.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_FIRST_USER) {
                    startAuthentication();
                }
                break;
        }
    }

    public void setCallback(CarrierPlanListener listener) {
        this.signUpCallback = listener;
    }

}
