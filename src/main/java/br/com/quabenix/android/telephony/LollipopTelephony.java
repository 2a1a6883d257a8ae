/*
 * Reads telephony data for one SIM slot by calling TelephonyManager methods through reflection,
 * passing either the slot index or the subscription id found for it. The constructor resolves the
 * slot to a subscription id through SubscriptionManager and keeps the runtime class of the
 * telephony service so methods can be looked up by name. Reads go through layered helpers:
 * invokeMethodWithIntArg, invokeLongMethod and invokeNoArgMethod throw LollipopTelephonyException,
 * the wrappers above them log and return null, and the typed helpers turn null into 0, false or
 * null. Registering a listener first stamps the subscription id into it and then calls listen
 * reflectively.
 */
package br.com.quabenix.android.telephony;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@SuppressWarnings("ResourceType")
class LollipopTelephony extends BaseTelephony {
    Context context;
    /**
     * Subscription id for slotId, 0 when the lookup failed; passed to every per-subscription
     * getter and stamped into listeners.
     */
    final long subId;
    /**
     * Runtime class of telephonyObject; every reflective call resolves its method here.
     */
    private final Class<?> telephonyClass;
    private Object telephonyObject;
    private int slotId;

    LollipopTelephony(Context context, int index) throws ClassNotFoundException {
        this.context = context;
        slotId = index;
        subId = getSubId(slotId);
        telephonyObject = context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyClass = Class.forName(telephonyObject.getClass().getName());
    }

    /**
     * Maps a subscription id back to its slot through SubscriptionManager.getSlotId(long); any
     * failure, including a null result, prints the trace and yields 0, the same value as slot 0.
     */
    public static int getSlotId(long referenceSubId) {
        int slotId = 0;
        try {
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method getSlotIdMethod = subscriptionManagerClass.getMethod("getSlotId", new Class[]{long.class});
            Object param[] = new Object[1];
            param[0] = referenceSubId;
            slotId = (int) getSlotIdMethod.invoke(null, param);
        } catch (Exception e){
            e.printStackTrace();
        }
        return slotId;
    }

    /**
     * SubscriptionManager.getSubId(int) returns an array and only its first element is kept; a
     * null result, an empty array or any exception gives 0.
     */
    private long getSubId(int index) {
        try {
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method getSubIdMethod = subscriptionManagerClass.getMethod("getSubId", new Class[]{int.class});
            Object param[] = new Object[1];
            param[0] = index;
            Object result = getSubIdMethod.invoke(null, param);
            if (result != null) {
                return ((long[])result)[0];
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @SuppressWarnings("Since15")
    private Object invokeMethod(final String methodName) {
        Object result = null;
        try {
            // Per-subscription calls take subId as a long argument; failures are logged and become
            // null.
            result = invokeLongMethod(methodName);
        } catch (Exception e) {
            Log.e("LollipopTelephonyManage", "invokeMethod error", e);
        }
        return result;
    }

    @SuppressWarnings("Since15")
    private Object invokeMethodWithInt(final String methodName, int param) {
        Object result = null;
        try {
            result = invokeMethodWithIntArg(methodName, param);
        } catch (Exception e) {
            Log.e("LollipopTelephonyManage", "invokeMethodWithInt error ", e);
        }
        return result;
    }

    /**
     * isGeneric picks a no-argument call instead of one taking subId; the result is rendered with
     * toString, so callers parse text back into ints and booleans.
     */
    private String invokeStringMethod(String callee, boolean isGeneric) {
        Object result = null;
        if (isGeneric) {
            result = invokeGenericMethod(callee);
        } else {
            result = invokeMethod(callee);
        }
        if (result != null) {
            return result.toString();
        }
        return null;
    }

    //hack to receive events for correct subscription.
    @SuppressWarnings("Since15")
    private void setSubId(PhoneStateListener phoneStateListener) throws IllegalAccessException, NoSuchFieldException {
        // setLong requires mSubId to be a long field; a missing field throws NoSuchFieldException,
        // which listen logs before any registration happens.
        Field subscription = PhoneStateListener.class.getDeclaredField("mSubId");
        subscription.setAccessible(true);
        subscription.setLong(phoneStateListener, subId);
    }

    @SuppressWarnings("Since15")
    private void invokeListen(PhoneStateListener phoneStateListener, int events, String method) throws LollipopTelephonyException {
        try {
            Class<?>[] parameters = {PhoneStateListener.class, int.class};
            Method methodCallee = telephonyClass.getMethod(method, parameters);
            Object[] args = {phoneStateListener, events};
            methodCallee.invoke(telephonyObject, args);
        } catch (Exception e) {
            throw new LollipopTelephonyException(this, method);
        }
    }

    /**
     * Null text, meaning the call failed, becomes 0.
     */
    private int invokeIntMethod(String callee, boolean isGeneric) {
        String txt = invokeStringMethod(callee, isGeneric);
        if (txt != null) {
            return Integer.parseInt(txt);
        }
        return 0;
    }

    @SuppressWarnings("Since15")
    private Object invokeGenericMethod(String callee) {
        Object result = null;
        try {
            result = invokeNoArgMethod(callee);
        } catch (Exception e) {
            Log.e("LollipopTelephonyManage", "invokeGenericMethod error ", e);
        }
        return result;
    }

    @SuppressWarnings("Since15")
    private Object invokeMethodWithIntArg(String callee, int arg) throws LollipopTelephonyException {
        try {
            Class<?>[] parameters = new Class<?>[1];
            parameters[0] = int.class;
            Method method = telephonyClass.getMethod(callee, parameters);
            Object[] args = new Object[1];
            args[0] = arg;
            return method.invoke(telephonyObject, args);
        } catch (Exception e) {
            throw new LollipopTelephonyException(this, callee);
        }
    }

    @SuppressWarnings("Since15")
    private Object invokeLongMethod(String callee) throws LollipopTelephonyException {
        try {
            Class<?>[] parameters = new Class<?>[1];
            parameters[0] = long.class;
            Method method = telephonyClass.getMethod(callee, parameters);
            Object[] args = new Object[1];
            args[0] = subId;
            return method.invoke(telephonyObject, args);
        } catch (Exception e) {
            throw new LollipopTelephonyException(this, callee);
        }
    }

    private boolean invokeBooleanMethod(String callee, boolean isGeneric) {
        // Boolean.parseBoolean returns true only for "true" in any case, so null from a failed
        // call reads as false.
        return Boolean.parseBoolean(invokeStringMethod(callee, isGeneric));
    }

    @SuppressWarnings("Since15")
    private Object invokeNoArgMethod(String callee) throws LollipopTelephonyException {
        try {
            Method method = telephonyClass.getMethod(callee);
            return method.invoke(telephonyObject);
        } catch (Exception e) {
            throw new LollipopTelephonyException(this, callee);
        }
    }

    /**
     * Matches API level 21 exactly; later levels such as LOLLIPOP_MR1 return false.
     */
    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void listen(PhoneStateListener phoneStateListener, int events) {
        try {
            // The subscription id is stamped before registering so the listener already carries it
            // when listen runs; a failure in either step is logged and nothing is thrown.
            setSubId(phoneStateListener);
            invokeListen(phoneStateListener, events, "listen");
        } catch (Exception e) {
            Log.e("LollipopTelephonyManage", "Error on phonestatelistener", e);
        }

    }

    @Override
    public String getDeviceId() {
        // Device id and SIM state are read per slot index as an int, unlike the other getters,
        // which pass subId.
        Object result = invokeMethodWithInt("getDeviceId", slotId);
        if (result != null) {
            return result.toString();
        } else {
            return null;
        }
    }

    @Override
    public CellLocation getCellLocation() {
        // A location delivered through onCellLocationChanged takes precedence; otherwise
        // getCellLocation is called without subId.
        if (cellLocation != null) {
            return cellLocation;
        } else {
            return (CellLocation) invokeGenericMethod("getCellLocation");
        }
    }

    @Override
    public String getNetworkOperatorName() {
        return invokeStringMethod("getNetworkOperatorName", false);
    }

    @Override
    public String getNetworkOperator() {
        return invokeStringMethod("getNetworkOperator", false);
    }

    @Override
    public boolean isNetworkRoaming() {
        return invokeBooleanMethod("isNetworkRoaming", false);
    }

    @Override
    public int getNetworkTypeId() {
        return invokeIntMethod("getNetworkType", false);
    }

    @Override
    public int getSimState() {
        Object result = invokeMethodWithInt("getSimState", slotId);
        if (result != null) {
            // A failed call gives 0, which isSimReady treats as not ready.
            return Integer.parseInt(result.toString());
        } else {
            return 0;
        }
    }

    @Override
    public String getSimOperator() {
        return invokeStringMethod("getSimOperator", false);
    }

    @Override
    public String getSimOperatorName() {
        return invokeStringMethod("getSimOperatorName", false);
    }
}
