package br.com.quabenix.request;

import com.android.volley.RequestQueue;

/**
 * A built request, sent by execute; the cache flags must be set before it.
 */
public class Request {
    private final RequestQueue queue;
    private final CachedStringRequest request;

    Request(RequestQueue queue, CachedStringRequest request) {
        this.queue = queue;
        this.request = request;
    }

    public void execute() {
        queue.add(request);
    }

    public void cancel() {
        request.cancel();
    }

    public void skipCache() {
        request.setShouldCache(false);
    }

    public void useCache() {
        request.setShouldCache(true);
    }

    /**
     * Looks up this request's entry in the queue's cache off the main thread and hands it, or null,
     * to the callback.
     */
    public void cacheEntry(Callback callback) {
        new RequestTask(queue.getCache(), callback).execute(request.getCacheKey());
    }
}
