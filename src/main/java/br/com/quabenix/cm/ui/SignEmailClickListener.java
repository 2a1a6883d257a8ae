/*
 * Submit handler for the email form: checks the email field with the fragment's validator and
 * error message. On success it hands the text to the fragment's listener when one is set.
 */
package br.com.quabenix.cm.ui;

import android.util.Log;
import android.view.View;

import br.com.quabenix.cm.R;

class SignEmailClickListener implements View.OnClickListener {

    final EmailFragment fragment;

    SignEmailClickListener(EmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.validator.validateMinLength(this.fragment.emailField, 0, this.fragment.getString(R.string.error_message_sign_email))) {
            String email = this.fragment.emailField.getText().toString();
            Log.i("SignEmailFragment", "onClick " + email);
            if (this.fragment.listener != null) {
                this.fragment.listener.onEmailSubmitted(email);
            }
        }
    }

}
