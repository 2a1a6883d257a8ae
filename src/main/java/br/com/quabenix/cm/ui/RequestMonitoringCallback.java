/*
 * Handles the response to a monitoring status update. On success it saves the fragment's current
 * record locally; on error it shows a network error message. Both paths close the progress dialog.
 */
package br.com.quabenix.cm.ui;

import android.app.ProgressDialog;

import com.android.volley.VolleyError;

import br.com.quabenix.cm.model.Result;
import br.com.quabenix.cm.rest.ResponseCallback;
import br.com.quabenix.cm.util.NetworkErrorHelper;

class RequestMonitoringCallback extends ResponseCallback<Object> {

    final RequestMonitoringFragment fragment;
    final ProgressDialog dialog;

    RequestMonitoringCallback(RequestMonitoringFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onError(VolleyError t) {
        super.onError(t);
        dialog.dismiss();
        // The local record is not saved on error, so storage keeps the last status the server
        // accepted.
        NetworkErrorHelper.showError(fragment.getActivity());
    }

    @Override
    public void onSuccess(Object value, Result result) {
        super.onSuccess(value, result);
        // The record is saved only after the server accepts it.
        fragment.requestDao.saveModel(fragment.requestMonitoring);
        dialog.dismiss();
    }
}
