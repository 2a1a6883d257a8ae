/*
 * Sends one payload as a multipart POST with a file part, using Apache HttpClient with equal
 * connection and socket timeouts. upload builds the request, blocks while it executes, logs the
 * elapsed time and then aborts the request. abort is also public and ends a request that has not
 * already been aborted.
 */
package br.com.quabenix.cm.speedtest;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class UploadProcess {

    private final BasicHttpParams params;
    private final String url;
    private HttpPost request;

    /**
     * Sets the target URL and the connection and socket timeouts.
     */
    public UploadProcess(String url, int connectTimeOutMillis) {
        this.url = url;
        params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeOutMillis);
        HttpConnectionParams.setSoTimeout(params, connectTimeOutMillis);
    }

    private void executeRequest(HttpClient httpClient) {
        try {
            // Any failure, including one caused by abort, is caught and only logged, so upload
            // returns normally and callers cannot tell success from failure.
            httpClient.execute(request);
        } catch (Exception e) {
            Log.e("UploadProcess", "Teste de velocidade finalizado!");
        }
    }

    public void abort() {
        if (request != null && !request.isAborted()) {
            request.abort();
        }
    }

    public void upload(byte[] payload) {
        HttpClient httpClient = new DefaultHttpClient(params);
        request = new HttpPost(url);
        long startedAt = System.currentTimeMillis();

        HttpEntity entity = MultipartEntityBuilder
                .create()
                .addBinaryBody("file", payload)
                .build();

        request.setEntity(entity);
        executeRequest(httpClient);
        final long duration = System.currentTimeMillis() - startedAt;
        Log.i("UploadProcess", "Upload At: " + duration / 1000.0f + " s");
        // The response is never consumed, so aborting here releases the connection.
        abort();
    }
}
