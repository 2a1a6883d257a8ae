/*
 * doInBackground delegates to fetch and onPostExecute to deliver, so the cache read runs on
 * AsyncTask's worker thread and the callback runs on the main thread.
 */
package br.com.quabenix.request;

import android.os.AsyncTask;

import com.android.volley.Cache;

/**
 * Looks up one cache entry off the main thread and hands the result to the optional callback.
 */
public class RequestTask extends AsyncTask<String, Void, Cache.Entry>{
    private Cache cache;
    private Callback callback;

    public RequestTask(Cache cache, Callback callback){
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    protected Cache.Entry doInBackground(String... params){
        return fetch(params);
    }

    protected Cache.Entry fetch(String[] params){
        Cache.Entry result = null;
        // Only params[0] is used as the key; null or empty params give null without reading the
        // cache.
        if(params != null && params.length != 0) {
            String cacheKey = params[0];
            result = cache.get(cacheKey);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Cache.Entry result){
        deliver(result);
    }

    protected void deliver(Cache.Entry result){
        super.onPostExecute(result);
        // Without a callback the result is dropped.
        if(callback != null){
            callback.onResult(result);
        }
    }
}
