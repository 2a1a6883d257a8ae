package br.com.quabenix.request;

import com.a.a.b_2;
import com.a.a.d.c;
import com.a.a.e.f;
import com.a.a.k;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Returns the body as text, layering extra headers and params over the defaults, with a one-day
 * default for cacheTtl.
 */
class CachedStringRequest extends c {
    HashMap<String, String> extraHeaders = new HashMap();
    HashMap<String, String> extraParams = new HashMap();
    String url;
    String body = "";
    Integer cacheTtl = null;

    public CachedStringRequest(int method, String url, v<String> listener, u errorListener) {
        super(method, url, listener, errorListener);
        // one day, in milliseconds
        this.cacheTtl = 86400000;
    }

    @Override
    protected t<String> a(k response) {
        String parsedString;
        // Decodes with the charset name f.a derives from response.c; an unsupported name falls
        // back to the platform default charset.
        try {
            parsedString = new String(response.b, f.a(response.c));
        } catch (UnsupportedEncodingException var4) {
            parsedString = new String(response.b);
        }

        return t.a(parsedString, this.buildCacheEntry(response));
    }

    /**
     * Entries flagged by isStale get e and d set to now plus the TTL, e.g. now + 86400000 by
     * default; others are returned unchanged.
     */
    private b_2 buildCacheEntry(k response) {
        b_2 entry = f.a(response);
        if(isStale(entry)) {
            // A null cacheTtl falls back to the same one-day value the constructor sets.
            int ttl = this.cacheTtl == null? 86400000:this.cacheTtl.intValue();
            entry.e = System.currentTimeMillis() + (long)ttl;
            entry.d = entry.e;
        }

        return entry;
    }

    private static boolean isStale(b_2 entry) {
        return entry.b == null || entry.a() || entry.b();
    }

    @Override
    protected Map<String, String> a() {
        HashMap allParams = new HashMap();
        // extraParams are merged last, so they win over params from super with the same key.
        allParams.putAll(super.a());
        allParams.putAll(this.extraParams);
        return allParams;
    }

    /**
     * Only applies to entries that isStale flags; other entries keep their own values.
     */
    public void setCacheTtl(int millis) {
        this.cacheTtl = Integer.valueOf(millis);
    }

    /**
     * Wins over any Content-Type from super.b(), since extraHeaders are merged last.
     */
    void setContentType(String contentType) {
        this.extraHeaders.put("Content-Type", contentType);
    }

    @Override
    public Map<String, String> b() {
        HashMap allHeader = new HashMap();
        allHeader.putAll(super.b());
        allHeader.putAll(this.extraHeaders);
        return allHeader;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * A null body sends zero bytes; text is encoded with the platform default charset.
     */
    @Override
    public byte[] c() {
        return (this.body == null ? "" : this.body).getBytes();
    }

    @Override
    public String d() {
        return this.url != null?this.url:super.d();
    }
}
