/*
 * Callback that delivers a single Integer result, which may be null.
 */
package br.com.quabenix.cm.phone;

public interface IntegerResultListener {
    void onResult(Integer result);
}
