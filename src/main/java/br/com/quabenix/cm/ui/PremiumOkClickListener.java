/*
 * Click handler for the OK button that dismisses the premium dialog, which in turn calls its
 * completion listener.
 */
package br.com.quabenix.cm.ui;

import android.view.View;

class PremiumOkClickListener implements View.OnClickListener {

    final PremiumDialogFragment fragment;

    PremiumOkClickListener(PremiumDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
