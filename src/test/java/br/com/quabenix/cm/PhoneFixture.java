package br.com.quabenix.cm;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import br.com.quabenix.cm.service.GcmIntentService;

/** A single-SIM phone on Claro (72405), LTE, battery at 45%, as the tests' device; and the system's start of services, push delivery and sync. */
public final class PhoneFixture {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private PhoneFixture() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
    }

    public static void givePhone() {
        ShadowTelephonyManager telephony = telephony();
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator("72405");
        telephony.setNetworkOperator("72405");
        telephony.setSimOperatorName("Claro");
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.setDeviceId("356938035643809");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(1234, 5678);
        telephony.setCellLocation(cell);
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    public static Location fix() {
        Location location = new Location("gps");
        location.setLatitude(-23.55);
        location.setLongitude(-46.63);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Once the app listens to the phone, reports a GSM reading of -73 dBm (asu 20). */
    public static void reportSignal() {
        Waits.until(() -> telephony().getListener() != null);
        telephony().setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-73, 0, Integer.MAX_VALUE),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
    }

    /** Runs the started services of the given class as the system would, each until it stops itself; drops the others. */
    public static void runStartedServices(Class<? extends Service> serviceClass) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(serviceClass.getName())) {
                Service service = Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1).get();
                Waits.until(() -> shadowOf(service).isStoppedBySelf());
            }
        }
    }

    /** A push as the platform delivers it, handled by the service that the app's receiver starts. */
    public static void push(String type, String obj) {
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("br.com.quabenix.cm")
                .putExtra("type", type).putExtra("obj", obj));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices(GcmIntentService.class);
    }

    /**
     * The system's sync of the app's account: the service that the manifest registers for android.content.SyncAdapter,
     * with the authority and account type of its sync-adapter file, started in a new process (its static adapter
     * dropped) and bound, its adapter called as the system (its uid) until it reports finished.
     */
    public static SyncResult sync() throws Exception {
        ServiceInfo service = app().getPackageManager().resolveService(new Intent("android.content.SyncAdapter")
                .setPackage(app().getPackageName()), PackageManager.GET_META_DATA).serviceInfo;
        XmlResourceParser xml = app().getResources().getXml(service.metaData.getInt("android.content.SyncAdapter"));
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        String authority = xml.getAttributeValue(ANDROID, "contentAuthority");
        Account account = new Account(app().getString(R.string.sync_account_name), xml.getAttributeValue(ANDROID, "accountType"));
        Class<? extends Service> type = Class.forName(service.name).asSubclass(Service.class);
        ReflectionHelpers.setStaticField(type, "syncAdapter", null);
        IBinder binder = Robolectric.buildService(type).create().get().onBind(new Intent("android.content.SyncAdapter"));

        SyncResult[] result = new SyncResult[1];
        ISyncContext syncContext = new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult syncResult) {
                result[0] = syncResult;
            }
        };
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter.Stub.asInterface(binder).startSync(syncContext, authority, account, new Bundle());
        ShadowBinder.setCallingUid(Process.myUid());
        Waits.until(() -> result[0] != null);
        return result[0];
    }
}
