/*
 * Click handler for the sign-up button that swaps the info panel for the response panel and stores
 * a premium request flag in user preferences.
 */
package br.com.quabenix.cm.ui;

import android.view.View;

import br.com.quabenix.cm.preferences.UserPreferences;

class PremiumSignUpClickListener implements View.OnClickListener {

    final PremiumDialogFragment fragment;

    PremiumSignUpClickListener(PremiumDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.premiumInfoView.setVisibility(View.GONE);
        fragment.premiumResponseView.setVisibility(View.VISIBLE);
        new UserPreferences(fragment.getActivity()).setRequestPremium(true);
    }
}
