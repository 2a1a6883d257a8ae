/*
 * Inserts the signal given to the constructor through SignalDao on a background thread. Failures
 * are only logged, and the result is always null.
 */
package br.com.quabenix.cm.job;

import android.util.Log;

import br.com.quabenix.cm.db.dao.SignalDao;
import br.com.quabenix.cm.model.Signal;

public class SaveSignalJob extends AsyncJob<Signal, Void, Void> {

    public SaveSignalJob(Signal signal) {
        super(signal);
    }

    @Override
    public Void run(Signal signal) {
        try {
            new SignalDao().insert(signal);
        } catch (Exception e) {
            Log.e("SaveSignalJob", "Save Signal Job Error! ", e);
        }
        return null;
    }
}
