/*
 * Runs a job's run in the background with the first parameter, or null if there is none. It then
 * passes the result to the callback before deliver starts any next job.
 */
package br.com.quabenix.cm.job;

import android.os.AsyncTask;

class AsyncTaskAdapter extends AsyncTask {

    final AsyncJob job;

    AsyncTaskAdapter(AsyncJob job) {
        this.job = job;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return job.run(params.length > 0 ? params[0] : null);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(job.callback != null) {
            job.callback.onResult(result);
        }
        job.deliver(result);
    }
}
