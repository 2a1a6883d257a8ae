package br.com.quabenix.request;

import com.a.a.b_2;

/**
 * Receives the RequestTask result, which is null when no URL was given.
 */
public interface Callback {
    void onResult(b_2 result);
}
