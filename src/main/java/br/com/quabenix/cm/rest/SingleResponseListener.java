/*
 * Turns a raw string reply into a single-object callback: it parses the reply, checks the result
 * code, and deserializes the data as modelClass.
 */
package br.com.quabenix.cm.rest;

import android.util.Log;

import br.com.quabenix.cm.json.ResponseParser;
import br.com.quabenix.cm.model.Result;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SingleResponseListener implements Response.Listener<String> {

    final RestClient client;
    final ResponseCallback callback;
    final Class modelClass;

    SingleResponseListener(RestClient client, ResponseCallback callback, Class modelClass) {
        this.client = client;
        this.callback = callback;
        this.modelClass = modelClass;
    }

    @Override
    public void onResponse(String response) {
        try {
            ResponseParser<?> parser = new ResponseParser<Object>(response);
            Result result = parser.getResult();

            if (result.getCode() == Result.RESULT_SUCCESS) {
                // On RESULT_SUCCESS the data is read as modelClass; any other code reaches the
                // callback as a VolleyError that names the code.
                callback.onSuccess(parser.getData(modelClass), result);
            } else {
                callback.onErrorResponse(new VolleyError("Result code " + result.getCode()));
            }
        } catch (Exception e) {
            // Both parsing exceptions and exceptions from callback.onSuccess end here, so
            // onErrorResponse can follow a success handler that ran only partly.
            callback.onErrorResponse(new VolleyError(e));
            Log.e("RestServices", "onResponseListener error deserializing", e);
        }
    }
}
