/*
 * Callback with no arguments that signals an operation has finished.
 */
package br.com.quabenix.cm.phone;

public interface CompletionListener {
    void onComplete();
}
