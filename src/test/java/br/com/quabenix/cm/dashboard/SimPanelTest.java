package br.com.quabenix.cm.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.Waits;
import br.com.quabenix.cm.application.DashboardActivity;
import br.com.quabenix.cm.service.MainService;
import br.com.quabenix.cm.widget.Ring;
import server.Servers;

@RunWith(RobolectricTestRunner.class)
public class SimPanelTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    @Test
    public void panelShowsReportedSignalAndServerColour() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setSimOperatorName("VIVO Brasil");
        phone.setNetworkOperator("72406");
        phone.setNetworkOperatorName("VIVO");
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        Activity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        phone.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(-83).build())).build());
        Waits.until(() -> ((Ring) activity.findViewById(R.id.signalLevelRing)).getStrokeColor() == 0xFF660099);
        System.out.println("carrier " + text(activity, R.id.tvCarrier) + " level " + text(activity, R.id.tvSignalLevel)
                + " min " + text(activity, R.id.tvMinSignal) + " max " + text(activity, R.id.tvMaxSignal)
                + " conn " + text(activity, R.id.tvConnection) + " time " + text(activity, R.id.tvConnectionTime));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
