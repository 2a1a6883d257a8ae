/*
 * Result callback that sets the email captured at construction on the User it receives.
 */
package br.com.quabenix.cm.application;

import br.com.quabenix.cm.job.ResultCallback;
import br.com.quabenix.cm.model.User;

class EmailUpdater implements ResultCallback<User> {

    final SignActivity activity;
    final String email;

    EmailUpdater(SignActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onResult(User user) {
        user.setEmail(email);
    }

}
