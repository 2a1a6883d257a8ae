/*
 * Downloads from the address given to the constructor through a DownloadProcess, with the long
 * timeout cast to int. Errors are only logged, and run always yields null, so a chained next job
 * receives null input. cancel forwards to the downloader.
 */
package br.com.quabenix.cm.job;

import android.util.Log;

import br.com.quabenix.cm.speedtest.DownloadProcess;

public class DownloadJob extends AsyncJob<String, Void, Void> {

    private DownloadProcess downloader;
    private long timeout;

    public DownloadJob(String addr, long timeout) {
        super(addr);
        this.downloader = new DownloadProcess();
        this.timeout = timeout;
    }

    @Override
    public Void run(String address) {
        try {
            Log.i("DownloadJob", "Address: " + address);
            downloader.download(address, (int) timeout);
        } catch (Exception e) {
            Log.e("DownloadJob", "onRun download job " + e.getLocalizedMessage());
        }
        return null;
    }

    public void cancel () {
        downloader.cancel();
    }
}
