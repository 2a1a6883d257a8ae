/*
 * Handles the authenticate button: while the tutorial flag is unset, a tap opens the tutorial
 * activity for a result; once the flag is stored, taps go straight to Digits authentication.
 */
package br.com.quabenix.cm.ui;

import android.content.Intent;
import android.view.View;

import br.com.quabenix.cm.application.DigitsTutorialActivity;

class PhoneAuthClickListener implements View.OnClickListener {
    final PhoneAuthFragment fragment;

    PhoneAuthClickListener(PhoneAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.preferences.isDigitsTutorialView()) {
            Intent intent = new Intent(fragment.getActivity(), DigitsTutorialActivity.class);
            // Request code 100 is the one matched in PhoneAuthFragment.onActivityResult.
            fragment.startActivityForResult(intent, 100);
        } else {
            fragment.startAuthentication();
        }
    }
}
