/*
 * Performs one HTTP GET and reads the body to its end, discarding the bytes so only the transfer
 * itself is measured. download opens the connection, reads only a 200 response, logs size and
 * duration, and always disconnects. cancel sets a flag that readStream checks after each read,
 * which stops the loop at the next chunk.
 */
package br.com.quabenix.cm.speedtest;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadProcess {

    private HttpURLConnection connection;
    private boolean cancelled = false;

    private int readStream(InputStream inputStream) throws IOException {
        int downloadSize = 0;
        // Reads go in 256 KiB chunks of 262144 bytes; the data is only counted, never kept.
        int bufferSize = 256 * 1024;
        byte[] buffer = new byte[bufferSize];
        BufferedInputStream bufferedStream = new BufferedInputStream(inputStream, bufferSize);

        while (true) {
            int size = bufferedStream.read(buffer, 0, bufferSize);
            // A read of -1 ends the stream; the cancel flag is checked only after a read returns,
            // so a blocked read waits up to the read timeout.
            if (size <= 0 || cancelled)
                break;
            downloadSize += size;
        }
        bufferedStream.close();
        return downloadSize;
    }

    private void openConnection(int connectTimeoutMillis, URL url) throws IOException {

        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(false);
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(connectTimeoutMillis);
        // identity asks the server not to compress, so the bytes read match the bytes transferred.
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestMethod("GET");
    }

    private void disconnect() {
        if (connection != null) {
            connection.disconnect();
            cancelled = true;
        }
    }

    public void cancel() {
        cancelled = true;
    }


    public void download(String url, int connectTimeoutMillis) throws IOException {
        URL downloadUrl = new URL(url);
        openConnection(connectTimeoutMillis, downloadUrl);
        long startedAt = System.currentTimeMillis();

        // Non-200 responses are not read; every response, and a failed read, ends disconnected.
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                int downloadedSize = readStream(connection.getInputStream());
                long duration = System.currentTimeMillis() - startedAt;
                Log.i("DownloadProcess", "Downloaded: " + downloadedSize + " / Download At: " + duration / 1000.0f + " s");
            }
        } finally {
            disconnect();
        }
    }
}
