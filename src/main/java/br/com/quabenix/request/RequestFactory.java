/*
 * Holds one shared Volley request queue and hands it to each new RequestBuilder.
 */
package br.com.quabenix.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestFactory {
    private static RequestQueue requestQueue;

    /**
     * initialize must run first; otherwise this throws IllegalStateException.
     */
    public static RequestBuilder newRequest(String url){
        ensureInitialized();
        return new RequestBuilder(requestQueue, url);
    }

    private static void ensureInitialized(){
        if(requestQueue == null){
            throw new IllegalStateException("Before call initialize method.");
        }
    }

    public static void initialize(Context context){
        // Calling this again replaces the shared queue for later builders.
        requestQueue = Volley.newRequestQueue(context);
    }
}
