/*
 * Receives a job's result after run finishes and before the next job starts.
 */
package br.com.quabenix.cm.job;

public interface ResultCallback<LastParam> {
    void onResult(LastParam result);
}
