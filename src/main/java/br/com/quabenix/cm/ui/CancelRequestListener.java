/*
 * When the user cancels the dialog, for example with the back button, the network request passed
 * to the constructor is cancelled.
 */
package br.com.quabenix.cm.ui;

import android.content.DialogInterface;

import br.com.quabenix.request.Request;

class CancelRequestListener implements DialogInterface.OnCancelListener {

    final RequestMonitoringFragment fragment;
    final Request request;

    CancelRequestListener(RequestMonitoringFragment fragment, Request request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
