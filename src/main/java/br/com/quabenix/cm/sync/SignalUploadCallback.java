/*
 * Handles the reply to a signal upload by keeping the exact list that was sent and, on success,
 * passing that same list to the store's deleteAll, so only the signals read for this upload are
 * targeted.
 */
package br.com.quabenix.cm.sync;

import br.com.quabenix.cm.db.store.SignalRepository;
import br.com.quabenix.cm.model.Result;
import br.com.quabenix.cm.model.Signal;
import br.com.quabenix.cm.rest.ResponseCallback;

import java.util.List;

class SignalUploadCallback extends ResponseCallback<Object> {
    final SignalRepository signalStore;
    final List<Signal> signals;
    final SyncUploader uploader;

    SignalUploadCallback(SyncUploader uploader, SignalRepository signalStore, List<Signal> signals) {
        this.uploader = uploader;
        this.signalStore = signalStore;
        this.signals = signals;
    }

    @Override
    public void onSuccess(Object item, Result result) {
        // The base class sees every reply first, whatever its result code.
        super.onSuccess(item, result);
        // Only RESULT_SUCCESS removes the sent list from the store; any other code leaves it
        // untouched.
        if (result.getCode() == Result.RESULT_SUCCESS) signalStore.deleteAll(signals);
    }
}
