/*
 * Takes the chosen speed test server. A non-null address starts a download measurement against it.
 * A null result resets the fragment to idle and shows the slow-network message.
 */
package br.com.quabenix.cm.ui;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.speedtest.DownloadManager;
import br.com.quabenix.cm.job.ResultCallback;
import br.com.quabenix.cm.util.MessageHelper;

class ServerResultCallback implements ResultCallback<String> {

    final SpeedTestFragment fragment;

    ServerResultCallback(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        if (result != null) {
            DownloadManager downloadManager = new DownloadManager();
            downloadManager.setUpdateListener(this.fragment.speedUpdateListener);
            // Interim speeds go to SpeedTextUpdater and the final value goes to
            // DownloadResultListener. The upload passes the same 10000L limit.
            downloadManager.start(10000L, result, this.fragment.downloadResultListener);
        } else {
            this.fragment.resetToIdle();
            MessageHelper.showMessage(this.fragment.getActivity(), R.string.speed_test_slow_error_message);
        }
    }
}
