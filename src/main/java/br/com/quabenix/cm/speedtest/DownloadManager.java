/*
 * Estimates download throughput by starting five parallel downloads of files under /speedtest/ on
 * the given host and sampling the all-interface received-byte counter every 500 ms. start resets
 * state, launches the jobs and posts DownloadTicker. Each tick turns the byte delta into Mbps
 * through recordDownloadSpeed, and the ticker ends the run by calling stop and reporting the
 * trimmed average.
 */
package br.com.quabenix.cm.speedtest;

import android.util.Log;

import br.com.quabenix.cm.job.DownloadJob;
import br.com.quabenix.cm.job.JobChain;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures download speed (a.k.a. receive speed).
 */
public class DownloadManager extends SpeedTestBase {

    private final String[] binFiles = {"bin01", "bin02", "bin03", "bin04", "bin05"};
    private List<DownloadJob> downloaders = new ArrayList<>();

    /**
     * These fields are package-private so DownloadTicker can read and advance them.
     */
    long durationMillis;
    List<Float> speeds = new ArrayList<>();
    long lastBytes = 0L;
    int elapsedMillis = 0;

    private Runnable ticker = new DownloadTicker(this);

    /**
     * Record how fast we have been downloading since last tick.
     */
    final void recordDownloadSpeed() {
        // The ticker sets lastBytes after each tick, so the delta covers one 500 ms window; the
        // window passed below must match the tick period.
        long downloadedBytesSinceLastTick = trafficCounter.getReceivedBytes() - lastBytes;

        float mbps = calculator.calculateMbps(downloadedBytesSinceLastTick, 500);
        speeds.add(mbps);
        Log.i("DownloadManager", "BytesDownloaded: " + downloadedBytesSinceLastTick + " / MegaBitsDownloaded: " + mbps);
    }

    /**
     * Report speed through update listener
     */
    final void reportSpeed() {
        if (updateListener != null) {
            updateListener.onSpeedUpdate(average(speeds));
        }
    }

    /**
     * Stop all processes and remove ticker callback
     */
    public void stop() {
        for (DownloadJob downloader : downloaders) {
            downloader.cancel();
        }
        handler.removeCallbacks(ticker);
    }

    /**
     * Start download calculations. This should complete in durationMillis.
     *
     * @param duration milliseconds to run
     */
    public void start(long duration, String url, SpeedResultListener listener) {
        this.durationMillis = duration;
        this.resultListener = listener;
        lastBytes = 0;
        elapsedMillis = 0;
        // Clearing speeds and downloaders makes a repeated start measure only the new run, and
        // stop cancels only jobs in the current list.
        speeds.clear();
        downloaders.clear();

        for (int i = 0; i < binFiles.length; ++i) {
            String binFile = String.format("https://%1$s/speedtest/%2$s", url, binFiles[i]);
            downloaders.add(new DownloadJob(binFile, duration));
        }

        JobChain downloaderJobs = new JobChain();
        downloaderJobs.executeAll(downloaders.toArray(new DownloadJob[downloaders.size()]));

        handler.postDelayed(ticker, 500);
    }
}
