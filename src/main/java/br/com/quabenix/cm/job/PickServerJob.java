/*
 * Chooses, from the two default host names, the one with the lowest average latency over two
 * PingTester measurements, each with a 3000 ms timeout. A host that fails to resolve or ping is
 * logged and skipped. The result is null if every host fails or the thread is interrupted.
 */
package br.com.quabenix.cm.job;

import android.util.Log;

import br.com.quabenix.cm.speedtest.PingTester;

import java.net.InetAddress;

public class PickServerJob extends AsyncJob<String[], Void, String> {

    private final PingTester pinger;

    public PickServerJob() {
        super(new String[]{
                "speedtest-a.example",
                "speedtest-b.example"
        });
        pinger = new PingTester();
        pinger.setTimeoutMillis(3000);
    }

    @Override
    public String run(String... params) {
        long min = -1;
        String selected = null;
        for (String p : params) {
            if (Thread.interrupted()) {
                return null;
            }
            try {
                String address = InetAddress.getByName(p).getHostAddress();
                long ping = pinger.measureAverageLatency(address, 2);
                System.out.println("Address: " + p + " / Ping: " + ping);
                // A min of -1 means nothing has been measured yet, so the first successful host is
                // always taken. For example, pings of 40 then 25 select the second host, and on a
                // tie the earlier host stays selected.
                if (ping < min || min < 0) {
                    min = ping;
                    selected = p;
                }
            } catch (Exception e) {
                Log.e("PickServerJob", "onRun ping request: " + e.getLocalizedMessage());
            }
        }
        return selected;
    }
}
