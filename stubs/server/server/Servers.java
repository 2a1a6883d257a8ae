// Stand-in for the app's servers (api.example, speedtest.example, speedtest-a/b.example): starts and stops the two
// small replacements on this machine, 127.0.0.1 port 80 (HTTP: the API, the upload and the ping) and port 443
// (HTTPS: the download files), and counts the body bytes they serve and receive, as a phone's traffic counters would.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Servers.start() (idempotent) and Servers.stop(), from a test or the start command, with the project root as the
 * working directory (the key store target/tls.p12 and stubs/server/carriers.json are read from there). A stop then a
 * start gives servers with nothing stored; the byte counters keep counting, as TrafficStats does.
 */
public final class Servers {

    static final AtomicLong served = new AtomicLong();
    static final AtomicLong received = new AtomicLong();

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;
    private static ApiServer api;
    private static SpeedTestServer speedTest;

    private Servers() {
    }

    public static synchronized void start() throws IOException {
        if (http != null) return;
        SSLContext tls = sslContext("target/tls.p12", "changeit".toCharArray());
        ApiServer newApi = new ApiServer("stubs/server/carriers.json");
        HttpServer newHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer newHttps;
        try {
            newHttps = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        } catch (IOException e) {
            newHttp.stop(0);
            throw e;
        }
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        api = newApi;
        speedTest = new SpeedTestServer();
        http = newHttp;
        http.createContext("/service/", api);
        http.createContext("/api/speedtest/upload", speedTest);
        http.setExecutor(executor);
        https = newHttps;
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/speedtest/", speedTest);
        https.setExecutor(executor);
        http.start();
        https.start();
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
        http = null;
        https = null;
    }

    /** The API replacement of the last start: what it was sent. */
    public static synchronized ApiServer api() {
        return api;
    }

    /** The speed-test replacement of the last start: the uploads it received. */
    public static synchronized SpeedTestServer speedTest() {
        return speedTest;
    }

    /** Body bytes sent by both servers since this class was loaded: the phone's received bytes. */
    public static long bytesServed() {
        return served.get();
    }

    /** Body bytes read by both servers since this class was loaded: the phone's sent bytes. */
    public static long bytesReceived() {
        return received.get();
    }

    private static SSLContext sslContext(String keyStorePath, char[] password) throws IOException {
        try (InputStream in = new FileInputStream(keyStorePath)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("key store " + keyStorePath, e);
        }
    }

    /** Reads the whole request body, whatever its Content-Type, and counts it. */
    static byte[] readBody(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        received.addAndGet(body.length);
        return body;
    }

    /** Sends a whole reply and counts it. The server adds the Date header; no Cache-Control is sent. */
    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        served.addAndGet(body.length);
    }
}
