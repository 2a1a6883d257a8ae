/*
 * Turns a raw string reply into a list callback: it parses the reply, checks its result code, and
 * deserializes the data with the Type it was given.
 */
package br.com.quabenix.cm.rest;

import android.util.Log;

import br.com.quabenix.cm.json.ResponseParser;
import br.com.quabenix.cm.model.Result;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.reflect.Type;

class ListResponseListener implements Response.Listener<String> {

    final RestClient client;
    final ResponseCallback callback;
    final Type type;

    ListResponseListener(RestClient client, ResponseCallback callback, Type type) {
        this.client = client;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onResponse(String response) {
        try {
            ResponseParser<?> parser = new ResponseParser<Object>(response);
            Result result = parser.getResult();

            // Any code other than RESULT_SUCCESS reaches the callback as a VolleyError whose
            // message reads like "Result code 2".
            if (result.getCode() == Result.RESULT_SUCCESS) {
                callback.onSuccess(parser.getDataList(type), result);
            } else {
                callback.onErrorResponse(new VolleyError("Result code " + result.getCode()));
            }
        } catch (Exception e) {
            // Both parsing failures and exceptions thrown inside callback.onSuccess land here, so
            // a failing success handler also triggers onErrorResponse.
            callback.onErrorResponse(new VolleyError(e));
            Log.e("RestServices", "onListResponseListener error deserializing", e);
        }
    }
}
