package br.com.quabenix.cm.speedtest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measure latency (TCP connect time) to a host
 */
public class PingTester {

    /**
     * Bounds both the connect and the read timeout.
     */
    private int timeoutMillis = 5000;

    /**
     * @return milliseconds for a successful connection to the host on port 80.
     * @throws IOException if connection fails
     */
    public long measureLatency(String host) throws IOException {
        // Timing includes the host name lookup done by InetSocketAddress, not just the TCP
        // handshake.
        long start = System.currentTimeMillis();

        InetSocketAddress serverAddress = new InetSocketAddress(host,80);
        try (Socket socket = new Socket()) {

            socket.setSoTimeout(timeoutMillis);
            // Throws SocketTimeoutException if the host does not accept within timeoutMillis.
            socket.connect(serverAddress, timeoutMillis);
            long end = System.currentTimeMillis();

            return (end - start);
        }
    }

    /**
     * Perform 'times' number of pings and report average.
     *
     * @param times number of pings to perform
     * @return average milliseconds
     * @throws IOException if connection fails
     */
    public long measureAverageLatency(String host, int times) throws IOException {
        long sumOfPings = 0;
        for (int i = 1; i <= times; ++i) {
            sumOfPings += measureLatency(host);
        }

        // Long division truncates, so 10, 11 and 13 ms over 3 gives 11. A times value of 0 throws
        // ArithmeticException, and any failed connect aborts the whole average.
        return sumOfPings / times;
    }

    /**
     * @param timeoutMillis connect and read timeout in milliseconds
     */
    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
