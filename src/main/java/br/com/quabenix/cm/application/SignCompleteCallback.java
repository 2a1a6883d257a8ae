package br.com.quabenix.cm.application;

import br.com.quabenix.cm.job.ResultCallback;

class SignCompleteCallback implements ResultCallback<Void> {

    final SignActivity activity;

    SignCompleteCallback(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        // Runs in a fixed order: finish the activity, request a sync, then open the next screen.
        this.activity.onSignCompleted();
        this.activity.syncAccount.requestManualSync();
        this.activity.openNextScreen();
    }
}
