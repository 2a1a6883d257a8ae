/*
 * Receives the entry a RequestTask read from the cache, possibly null.
 */
package br.com.quabenix.request;

import com.android.volley.Cache;

public interface Callback {
    void onResult(Cache.Entry result);
}
