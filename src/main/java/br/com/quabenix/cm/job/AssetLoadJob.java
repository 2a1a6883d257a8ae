/*
 * Reads the asset named by the constructor argument fully into a byte array on a background
 * thread. If opening or reading fails, the stack trace is printed and the result is an empty array
 * rather than null.
 */
package br.com.quabenix.cm.job;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetLoadJob extends AsyncJob<String, Void, byte[]> {

    private Context context;

    public AssetLoadJob(Context context, String fileName) {
        super(fileName);
        this.context = context;
    }

    private byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[0x4000 /* 16KiB */];
        // Copies in 16 KiB chunks until read returns -1. A read can return fewer bytes than the
        // buffer holds, so only the first n bytes of each chunk are written.
        for (int n; (n = is.read(buffer, 0, buffer.length)) != -1; ) {
            output.write(buffer, 0, n);
        }
        output.flush();
        return output.toByteArray();
    }

    @Override
    public byte[] run(String assetFileName) {
        byte[] result;
        try (InputStream asset = context.getResources().getAssets().open(assetFileName)) {
            result = readAll(asset);
        } catch (Exception e) {
            e.printStackTrace();
            result = new byte[]{};
        }
        return result;
    }
}
