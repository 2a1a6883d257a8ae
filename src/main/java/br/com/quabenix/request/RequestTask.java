package br.com.quabenix.request;

import android.os.AsyncTask;

import com.a.a.a_2;
import com.a.a.b_2;

/**
 * Fetches one URL off the main thread and hands the result to the optional callback.
 */
public class RequestTask extends AsyncTask<String, Void, b_2>{
    private a_2 queue;
    private Callback callback;

    public RequestTask(a_2 queue, Callback callback){
        this.queue = queue;
        this.callback = callback;
    }

    @Override
    protected b_2 doInBackground(String... params){
        return fetch(params);
    }

    /**
     * Only params[0] is used; with null or no params the result is null and is still delivered.
     */
    protected b_2 fetch(String[] params){
        b_2 result = null;
        if(params != null && params.length != 0) {
            String url = params[0];
            result = queue.a(url);
        }
        return result;
    }

    @Override
    protected void onPostExecute(b_2 result){
        deliver(result);
    }

    protected void deliver(b_2 result){
        super.onPostExecute(result);
        // With no callback the result is dropped.
        if(callback != null){
            callback.onResult(result);
        }
    }
}
