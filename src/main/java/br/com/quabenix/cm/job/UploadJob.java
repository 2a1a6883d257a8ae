/*
 * Uploads the input bytes to the address fixed in the constructor, with the timeout cast to int.
 * Exceptions are printed and swallowed, so run always yields null. cancel forwards to the
 * uploader's abort.
 */
package br.com.quabenix.cm.job;

import android.util.Log;

import br.com.quabenix.cm.speedtest.UploadProcess;

public class UploadJob extends AsyncJob<byte[], Void, Void> {

    private final UploadProcess uploader;
    private String address;

    public UploadJob(String addr, long timeout, byte[] data) {
        super(data);
        this.address = addr;
        this.uploader = new UploadProcess(addr, (int) timeout);
    }

    @Override
    public Void run(byte[] bytes) {
        try {
            Log.i("UploadJob", "Address: " + address);
            uploader.upload(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void cancel () {
        uploader.abort();
    }
}
