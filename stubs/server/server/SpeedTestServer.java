// Stand-in for the speed-test servers: https://speedtest-a.example|speedtest-b.example/speedtest/bin01..bin05 (files
// of 1..5 MiB to download, body only, identity encoding) and http://speedtest.example/api/speedtest/upload (a
// multipart POST whose field "file" it reads whole). The ping is a TCP connect to port 80, which Servers' HTTP
// server accepts.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeedTestServer implements HttpHandler {

    private static final Pattern BIN_FILE = Pattern.compile("/speedtest/bin0([1-5])");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");

    private final List<Integer> uploadedFileSizes = new ArrayList<>();

    /** The size of the "file" field of each upload received, in arrival order. */
    public synchronized List<Integer> uploadedFileSizes() {
        return new ArrayList<>(uploadedFileSizes);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher bin = BIN_FILE.matcher(path);
            if (path.equals("/api/speedtest/upload") && exchange.getRequestMethod().equals("POST")) {
                int size = fileSize(Servers.readBody(exchange), exchange.getRequestHeaders().getFirst("Content-Type"));
                synchronized (this) {
                    if (size >= 0) uploadedFileSizes.add(size);
                }
                Servers.send(exchange, size >= 0 ? 200 : 400, "text/plain; charset=utf-8",
                        (size >= 0 ? "received " + size + " bytes" : "no file field").getBytes(StandardCharsets.UTF_8));
            } else if (bin.matches() && exchange.getRequestMethod().equals("GET")) {
                serve(exchange, Integer.parseInt(bin.group(1)) * 1024 * 1024);
            } else {
                Servers.readBody(exchange);
                Servers.send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** Streams size bytes; a client that stops reading (a cancelled test) ends it early. Counts what was sent. */
    private static void serve(HttpExchange exchange, int size) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, size);
        byte[] chunk = new byte[64 * 1024];
        for (int i = 0; i < chunk.length; i++) {
            chunk[i] = (byte) i;
        }
        try (OutputStream out = exchange.getResponseBody()) {
            for (int left = size; left > 0; left -= chunk.length) {
                int length = Math.min(left, chunk.length);
                out.write(chunk, 0, length);
                Servers.served.addAndGet(length);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The length of the multipart part named "file" in body, or -1 when there is none. */
    static int fileSize(byte[] body, String contentType) {
        Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) return -1;
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.group(1);
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) return -1;
            if (text.substring(start, headersEnd).matches("(?is).*content-disposition:[^\r\n]*[; ]name=\"file\".*")) {
                return next - (headersEnd + 4);
            }
            start = next + 2;
        }
        return -1;
    }
}
