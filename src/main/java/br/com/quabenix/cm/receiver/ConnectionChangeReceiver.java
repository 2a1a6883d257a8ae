/*
 * Tracks the current data connection: on each connectivity broadcast it names the active network,
 * stores that name with its type, SIM index and an ISO timestamp in ConnectionPreferences, and
 * rebroadcasts it only when the name differs from the stored one. Mobile networks are named
 * asynchronously: ActiveSimJob finds the SIM carrying data, and DataConnectionCallback turns that
 * SIM's network generation into the name before calling onNetworkChanged.
 */
package br.com.quabenix.cm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.quabenix.cm.job.ActiveSimJob;
import br.com.quabenix.cm.preferences.ConnectionPreferences;
import br.com.quabenix.cm.util.TimeAgoFormatter;

import com.activeandroid.util.Log;

import java.util.Date;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Created anew at the start of each onReceive, before any branch runs; the asynchronous mobile
     * path reads it later through onNetworkChanged.
     */
    private ConnectionPreferences connectionStore;

    private void handleConnection(Context context, NetworkInfo networkInfo) {

        ActiveSimJob activeSimJob = new ActiveSimJob(context);
        activeSimJob.setCallback(new DataConnectionCallback(this, context, networkInfo));
        activeSimJob.execute();
    }

    private void sendConnectionBroadcast(Context context, String networkName, int simIndex) {
        Intent intent = new Intent("br.com.quabenix.cmlistener.DataConnection");
        intent.putExtra("simIndex", simIndex);
        intent.putExtra("network", networkName);
        context.sendBroadcast(intent);
    }

    final void onNetworkChanged(Context context, String newNetworkName, int typeId, int simIndex) {
        // Only the name is compared, so a change of type or SIM under the same name, for example
        // mobile data moving to the other SIM on the same generation, is neither saved nor sent.
        if (!newNetworkName.equals(connectionStore.getNetworkName())) {
            saveConnection(newNetworkName, typeId, simIndex);
            sendConnectionBroadcast(context, newNetworkName, simIndex);
        }
    }

    private void saveConnection(String networkName, int typeId, int simIndex) {
        connectionStore.setNetworkName(networkName);
        connectionStore.setNetworkType(typeId);
        connectionStore.setSimIndex(simIndex);
        connectionStore.setNetworkTime(TimeAgoFormatter.getIsoFormat().format(new Date()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            connectionStore = new ConnectionPreferences(context);

            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();

            if (networkInfo == null) {
                // No active network is stored as NO_CONNECTION with type and SIM both -1.
                onNetworkChanged(context, "NO_CONNECTION", -1, -1);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                handleConnection(context, networkInfo);
            } else {
                onNetworkChanged(context, networkInfo.getTypeName(), networkInfo.getType(), -1);
            }
        } catch (Exception e) {
            Log.e("ConnectionChangeReceiver", "onReceive ", e);
        }
    }
}
