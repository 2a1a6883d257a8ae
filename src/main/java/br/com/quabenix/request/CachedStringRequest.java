/*
 * Volley string request that imposes its own cache lifetime on responses whose cache headers lack
 * an etag or are expired or due for refresh. It also lets callers add headers, form parameters, a
 * raw body, a URL override and a priority. parseNetworkResponse decodes the bytes and attaches the
 * entry from buildCacheEntry, which Volley's cache then uses to judge freshness. The extra maps
 * are merged over what the superclass supplies on every getHeaders and getParams call.
 */
package br.com.quabenix.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class CachedStringRequest extends StringRequest {
    HashMap<String, String> extraHeaders = new HashMap<>();
    HashMap<String, String> extraParams = new HashMap<>();
    /**
     * When set, replaces the URL given to the constructor in getUrl.
     */
    String url;
    String body = "";
    Integer cacheTtl = null;
    Priority priority = Priority.NORMAL;

    public CachedStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // one day, in milliseconds
        this.cacheTtl = 86400000;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsedString;
        // Decodes with the charset name parseCharset derives from the headers; an unsupported name
        // falls back to the platform default charset.
        try {
            parsedString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsedString = new String(response.data);
        }

        // The entry is returned with the parsed text so Volley can store the response under it.
        return Response.success(parsedString, this.buildCacheEntry(response));
    }

    /**
     * Entries flagged by isStale get softTtl and ttl set to now plus the TTL, e.g. now + 86400000
     * by default; others are returned unchanged.
     */
    private Cache.Entry buildCacheEntry(NetworkResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if(isStale(entry)) {
            // Falls back to one day if cacheTtl is null.
            int ttl = this.cacheTtl == null? 86400000:this.cacheTtl;
            entry.softTtl = System.currentTimeMillis() + ttl;
            // In Volley's Cache.Entry, softTtl drives refreshNeeded and ttl drives isExpired, so
            // setting both equal keeps the entry fresh until then with no background refresh.
            entry.ttl = entry.softTtl;
        }

        return entry;
    }

    private static boolean isStale(Cache.Entry entry) {
        return entry.etag == null || entry.isExpired() || entry.refreshNeeded();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> allParams = new HashMap<>();
        allParams.putAll(super.getParams());
        // Extra params are put last, so they replace same-named parameters from the superclass.
        allParams.putAll(this.extraParams);
        return allParams;
    }

    public void setCacheTtl(int millis) {
        this.cacheTtl = millis;
    }

    /**
     * Wins over any Content-Type from super.getHeaders(), since extraHeaders are merged last.
     */
    void setContentType(String contentType) {
        this.extraHeaders.put("Content-Type", contentType);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> allHeader = new HashMap<>();
        allHeader.putAll(super.getHeaders());
        allHeader.putAll(this.extraHeaders);
        return allHeader;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        // Encoded with the platform default charset; a null body is sent as no bytes.
        return (this.body == null ? "" : this.body).getBytes();
    }

    @Override
    public String getUrl() {
        return this.url != null?this.url:super.getUrl();
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }
}
