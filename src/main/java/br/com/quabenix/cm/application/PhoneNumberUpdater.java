/*
 * Result callback that stores the phone number captured at construction on the User it receives,
 * without checking the value.
 */
package br.com.quabenix.cm.application;

import br.com.quabenix.cm.job.ResultCallback;
import br.com.quabenix.cm.model.User;

class PhoneNumberUpdater implements ResultCallback<User> {

    final SignActivity activity;
    final String phoneNumber;

    PhoneNumberUpdater(SignActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResult(User user) {
        user.setPhoneNumber(phoneNumber);
    }

}
