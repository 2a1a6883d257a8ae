/*
 * Background job whose execute runs run on the shared AsyncTask thread pool with the stored input.
 * When run finishes, the adapter calls the callback and then deliver. deliver sets the result as
 * the next job's input and starts that job, so linked jobs run one after another.
 */
package br.com.quabenix.cm.job;

import android.os.AsyncTask;

public abstract class AsyncJob<PreviousParam, ProgressParam, NextParam> {

    private AsyncTask<PreviousParam, Void, NextParam> task = new AsyncTaskAdapter(this);
    private AsyncJob<NextParam ,?, ?> next;
    private PreviousParam input;

    ResultCallback<NextParam> callback;

    public AsyncJob() {
    }

    public AsyncJob(PreviousParam input) {
        this.input = input;
    }

    public abstract NextParam run(PreviousParam param);

    public void setNext(AsyncJob<NextParam,?, ?> job) {
        this.next = job;
    }

    public void setCallback(ResultCallback<NextParam> callback) {
        this.callback = callback;
    }

    public void execute() {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
    }

    final void deliver(NextParam result) {
        if(next != null) {
            next.setInput(result);
            next.execute();
        }
    }

    private void setInput(PreviousParam input) {
        this.input = input;
    }
}
