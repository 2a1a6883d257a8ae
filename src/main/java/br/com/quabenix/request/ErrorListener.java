package br.com.quabenix.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

public class ErrorListener implements Response.ErrorListener {
    private String message;

    public ErrorListener(String message){
        this.message = message;
    }

    /**
     * The stored message fills the %s in the text passed to VolleyLog.e.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError){
        VolleyLog.e(volleyError, "Error on \"%s\"", message);
    }
}
