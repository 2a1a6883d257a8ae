/*
 * Base callback for REST calls: override onSuccess to receive parsed data and onError to receive
 * failures; both do nothing by default.
 */
package br.com.quabenix.cm.rest;

import br.com.quabenix.cm.model.Result;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class ResponseCallback<Model> implements Response.ErrorListener {

    @SuppressWarnings("unused")
    public void onSuccess(Model model, Result result) {
    }

    @Override
    @SuppressWarnings("unused")
    public void onErrorResponse(VolleyError error) {
        // Volley error reports are routed to onError, so subclasses need not override
        // onErrorResponse.
        onError(error);
    }

    @SuppressWarnings("unused")
    public void onError(VolleyError error) {
    }
}
