package br.com.quabenix.cm.speedtest;

import android.content.Context;
import android.util.Log;

import br.com.quabenix.cm.job.AssetLoadJob;
import br.com.quabenix.cm.job.JobChain;
import br.com.quabenix.cm.job.ResultCallback;
import br.com.quabenix.cm.job.UploadJob;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a loaded asset over five parallel jobs, replacing each finished job, and samples sent
 * bytes every 500 ms.
 */
public class UploadManager extends SpeedTestBase {

    private final Context context;
    private List<UploadJob> uploaders = new ArrayList<>();
    /**
     * Reset by start and advanced by UploadTicker. The run ends once it reaches durationMillis.
     */
    long elapsedMillis;
    List<Float> speeds = new ArrayList<>();
    long lastUploadedBytes = 0L;
    private long durationMillis;
    private String url;
    byte[] payload;

    private Runnable ticker = new UploadTicker(this);
    private ResultCallback<Void> completionCallback = new UploadCompletionCallback(this);
    private ResultCallback<byte[]> chunkCallback = new UploadChunkCallback(this);

    public UploadManager(Context context) {
        this.context = context;
    }

    void startUpload(byte[] payload) {
        this.payload = payload;
        // UploadCompletionCallback replaces each job that finishes while the run is incomplete,
        // keeping five running. Only the five made here are executed: a job kept from an earlier
        // run has run already.
        final int jobCount = 5;
        UploadJob[] jobs = new UploadJob[jobCount];
        for (int i = 0; i < jobCount; ++i) {
            jobs[i] = createUploader(payload);
        }

        JobChain uploaderJobs = new JobChain();
        uploaderJobs.executeAll(jobs);
        handler.postDelayed(ticker, 500);
    }

    /**
     * Creates an upload job that reports to completionCallback and adds it to the uploaders.
     */
    UploadJob createUploader(byte[] payload) {
        // url and durationMillis come from start, so start must run before the asset load calls back.
        UploadJob uploader = new UploadJob(url, durationMillis, payload);
        uploader.setCallback(completionCallback);
        uploaders.add(uploader);

        return uploader;
    }

    final boolean isComplete() {
        return elapsedMillis >= durationMillis;
    }


    final void reportSpeed() {
        if (updateListener != null)
            updateListener.onSpeedUpdate(average(speeds));
    }

    final void recordUploadSpeed() {
        // Counts everything the device sent since the last tick, not just these uploads.
        long uploadedBytesSinceLastTick = trafficCounter.getSentBytes() - lastUploadedBytes;

        float mbps = calculator.calculateMbps(uploadedBytesSinceLastTick, 500);
        speeds.add(mbps);
        Log.i("UploadManager", "BytesUploaded: " + uploadedBytesSinceLastTick + " / MegaBitsUploaded: " + mbps);
    }

    public void stop() {
        for (UploadJob uploader : uploaders) {
            uploader.cancel();
        }
        handler.removeCallbacks(ticker);
    }

    /**
     * The asset loads asynchronously, so uploads and the ticker begin only when chunkCallback
     * receives the payload.
     */
    public void start(long duration, String url, SpeedResultListener listener) {
        this.durationMillis = duration;
        this.url = url;
        this.resultListener = listener;
        elapsedMillis = 0;
        lastUploadedBytes = 0;
        speeds.clear();
        uploaders.clear();

        AssetLoadJob assetLoadJob = new AssetLoadJob(context, "quabenix_file.txt");
        assetLoadJob.setCallback(chunkCallback);
        assetLoadJob.execute();
    }
}
