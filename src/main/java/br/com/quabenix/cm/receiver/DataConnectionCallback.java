/*
 * Receives the active data SIM index from ActiveSimJob and reports that SIM's current network
 * generation code as the network name to ConnectionChangeReceiver.onNetworkChanged. It keeps the
 * type from the NetworkInfo captured when the broadcast arrived. A failed lookup is only printed,
 * so the stored connection stays as it was.
 */
package br.com.quabenix.cm.receiver;

import android.content.Context;
import android.net.NetworkInfo;

import br.com.quabenix.android.telephony.TelephonyInfo;
import br.com.quabenix.android.telephony.TelephonyManagerFactory;
import br.com.quabenix.cm.job.ResultCallback;

class DataConnectionCallback implements ResultCallback<Integer> {
    final ConnectionChangeReceiver receiver;
    final Context context;
    final NetworkInfo networkInfo;

    DataConnectionCallback(ConnectionChangeReceiver receiver, Context context, NetworkInfo networkInfo) {
        this.receiver = receiver;
        this.context = context;
        this.networkInfo = networkInfo;
    }

    @Override
    public void onResult(Integer simIndex) {
        try {
            TelephonyInfo manager = TelephonyManagerFactory.createForSimIndex(context, simIndex);
            String networkName = manager.getCurrentNetworkType().generation.code;
            receiver.onNetworkChanged(context, networkName, networkInfo.getType(), simIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
