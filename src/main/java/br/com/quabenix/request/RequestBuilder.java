/*
 * Fluent builder for Volley string requests. Each setter records one setting and returns the
 * builder. errorListener is the last call: it creates a CachedStringRequest from the settings,
 * applies them and wraps it with the queue in a Request that is only sent by execute. The url is
 * checked once in the constructor; every other setting has a default.
 */
package br.com.quabenix.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import validation.Preconditions;

/**
 * Collects the settings of one request; errorListener builds it. Without shouldCache the answer is
 * neither read from nor written to the cache.
 */
public class RequestBuilder {
    private final RequestQueue queue;
    private final String url;
    private int method = Method.GET;
    /**
     * An empty body by default, so a bare GET still passes a non-null body to setBody.
     */
    private String body = "";
    /**
     * Null leaves the request's own TTL unchanged; only cacheTime replaces it.
     */
    private Integer cacheTtl = null;
    /**
     * Written to the request every time, so leaving shouldCache unset turns caching off even where
     * the request's own default would cache.
     */
    private boolean shouldCache = false;
    /**
     * Null keeps the request's own content type; plainContent and jsonContent set it, and the
     * later call wins.
     */
    private String contentType = null;
    private Priority priority = Priority.NORMAL;
    /**
     * Null keeps the request's default retry policy.
     */
    private Integer timeout = null;
    private Response.Listener<String> successListener;

    public RequestBuilder(RequestQueue queue, String url) {
        this.queue = queue;
        // Rejected here, at construction, rather than when the request is sent.
        this.url = Preconditions.checkNotBlank(url, "url");
    }

    public RequestBuilder get() {
        method = Method.GET;
        return this;
    }

    public RequestBuilder post() {
        method = Method.POST;
        return this;
    }

    public RequestBuilder body(String body) {
        this.body = body;
        return this;
    }

    public RequestBuilder cacheTime(int millis) {
        cacheTtl = millis;
        return this;
    }

    public RequestBuilder shouldCache() {
        shouldCache = true;
        return this;
    }

    public RequestBuilder plainContent() {
        contentType = "text/plain";
        return this;
    }

    public RequestBuilder jsonContent() {
        contentType = "application/json";
        return this;
    }

    public RequestBuilder highPriority() {
        priority = Priority.HIGH;
        return this;
    }

    public RequestBuilder normalPriority() {
        priority = Priority.NORMAL;
        return this;
    }

    public RequestBuilder timeout(int millis) {
        timeout = millis;
        return this;
    }

    public RequestBuilder successListener(Response.Listener<String> listener) {
        successListener = listener;
        return this;
    }

    public Request errorListener(Response.ErrorListener errorListener) {
        // The success listener is null if successListener was never called.
        CachedStringRequest request = new CachedStringRequest(method, url, successListener, errorListener);
        request.setBody(body);
        // Only the optional settings are checked for null; shouldCache and priority always have a
        // value to apply.
        if (cacheTtl != null) request.setCacheTtl(cacheTtl);
        request.setShouldCache(shouldCache);
        if (contentType != null) request.setContentType(contentType);
        request.priority = priority;
        // The timeout becomes the first attempt's limit in milliseconds; Volley's default retry
        // count and backoff multiplier decide how much later attempts wait, so timeout(5000)
        // allows 5000 ms for the first try.
        if (timeout != null) request.setRetryPolicy(new DefaultRetryPolicy(timeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call builds a fresh request from the current settings, so a builder can produce
        // several requests.
        return new Request(queue, request);
    }
}
