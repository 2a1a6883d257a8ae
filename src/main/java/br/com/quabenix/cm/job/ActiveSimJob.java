package br.com.quabenix.cm.job;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import br.com.quabenix.android.telephony.TelephonyInfo;
import br.com.quabenix.android.telephony.TelephonyManagerFactory;

/**
 * Job to query both SIMs and check which is in use.
 */
public class ActiveSimJob extends AsyncJob<Void, Void, Integer> {

    private Context context;

    public ActiveSimJob(Context context) {
        this.context = context;
    }

    /**
     * Ready means the SIM state is ready and the network type id is nonzero. Any exception, such as a
     * missing slot, counts as not ready.
     */
    private boolean isSimReady(int simIndex) {
        try {
            TelephonyInfo telephony = TelephonyManagerFactory.createForSimIndex(context, simIndex);
            return telephony.isSimReady() && telephony.getNetworkTypeId() != TelephonyManager.NETWORK_TYPE_UNKNOWN;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Integer run(Void aVoid) {
        try {
            // The second slot (index 1) is preferred over the first (index 0)
            if(isSimReady(1)) {
                return 1;
            } else if(isSimReady(0)) {
                return 0;
            }
        } catch (Exception e) {
            Log.e("ActiveSimJob", "onRun ", e);
        }
        // Also the result when neither slot is ready, so 0 cannot tell slot 0 apart from none.
        return 0;
    }
}
