/*
 * Reads telephony data for one SIM slot through reflection on
 * android.telephony.MSimTelephonyManager, which the constructor loads by name and instantiates
 * with the context. Every getter, device id and cell location included, calls the method of the
 * same name with slotIndex as its int argument. Failures travel as MotorolaTelephonyException from
 * invokeIntArgMethod and invokeListen, are logged by invokeMethod and listen, and reach callers as
 * null, 0 or false. Registering a listener writes slotIndex into the listener's subscription field
 * before calling listen.
 */
package br.com.quabenix.android.telephony;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

class MotorolaTelephony extends BaseTelephony {
    int slotIndex = 0;
    private Class<?> telephonyClass;
    private Object telephonyObject;
    Context context;

    /**
     * Class.forName throws ClassNotFoundException when the class is absent, so construction itself
     * fails.
     */
    MotorolaTelephony(Context context, int slotIndex) throws ClassNotFoundException {
        this.slotIndex = slotIndex;
        this.context = context;
        telephonyClass = Class.forName("android.telephony.MSimTelephonyManager");
        createTelephonyObject(context);
    }

    /**
     * Loads the class without initializing it, builds an instance and asks getPhoneCount; a count
     * of 2 gives true, 1 gives false, and any exception, such as the class being absent, gives
     * false.
     */
    public static boolean isMultiSim(Context ctx) {
        boolean result = false;
        try {
            Class<?> telephonyManagerClass = Class.forName("android.telephony.MSimTelephonyManager", false, ctx.getClassLoader());
            Constructor<?> ctor = telephonyManagerClass.getConstructor(Context.class);
            Object telephonyManagerObject = ctor.newInstance(ctx);
            Method getPhoneCountMethod = telephonyManagerClass.getMethod("getPhoneCount");
            int nSims = (Integer) getPhoneCountMethod.invoke(telephonyManagerObject);

            result = nSims > 1;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    private String invokeStringMethod(String callee) {
        Object result = invokeMethod(callee);
        if (result != null) {
            return result.toString();
        }
        return null;
    }

    /**
     * setInt requires mSubscription to be an int field; a missing field aborts listen before
     * registration.
     */
    private void setSubscription(PhoneStateListener phoneStateListener) throws IllegalAccessException, NoSuchFieldException {
        Field subscription = PhoneStateListener.class.getDeclaredField("mSubscription");
        subscription.setAccessible(true);
        subscription.setInt(phoneStateListener, slotIndex);
    }

    private void invokeListen(PhoneStateListener phoneStateListener, int events, String method) throws MotorolaTelephonyException {
        try {
            Class<?>[] parameters = {PhoneStateListener.class, int.class};
            Method methodCallee = telephonyClass.getMethod(method, parameters);
            Object[] args = {phoneStateListener, events};
            methodCallee.invoke(telephonyObject, args);
        } catch (Exception e) {
            throw new MotorolaTelephonyException(this, method);
        }
    }

    private int invokeIntMethod(String callee) {
        String txt = invokeStringMethod(callee);
        if (txt != null) {
            // Null text from a failed call becomes 0, so getSimState reads 0 on failure.
            return Integer.parseInt(txt);
        }
        return 0;
    }

    private void createTelephonyObject(Context context) {
        try {
            // If this fails, telephonyObject stays null, later invokes throw and are logged by
            // invokeMethod, so getters return null, 0 or false instead of throwing.
            telephonyObject = telephonyClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean invokeBooleanMethod(String callee) {
        // Boolean.parseBoolean treats null and anything but "true" in any case as false.
        return Boolean.parseBoolean(invokeStringMethod(callee));
    }

    private Object invokeMethod(final String methodName) {
        Object result = null;
        try {
            result = invokeIntArgMethod(methodName);
        } catch (Exception e) {
            Log.e("MotorolaTelephonyManage", "invokeMethod ");
        }
        return result;
    }

    private Object invokeIntArgMethod(String callee) throws MotorolaTelephonyException {
        try {
            Class<?>[] parameters = new Class<?>[1];
            parameters[0] = int.class;
            Method method = telephonyClass.getMethod(callee, parameters);
            Object[] args = new Object[1];
            args[0] = slotIndex;
            return method.invoke(telephonyObject, args);
        } catch (Exception e) {
            throw new MotorolaTelephonyException(this, callee);
        }
    }

    @Override
    public void listen(PhoneStateListener phoneStateListener, int events) {
        try {
            setSubscription(phoneStateListener);
            invokeListen(phoneStateListener, events, "listen");
        } catch (Exception e) {
            Log.e("MotorolaTelephonyManage", "Error on phonestatelistener", e);
        }
    }

    @Override
    public String getDeviceId() {
        return invokeStringMethod("getDeviceId");
    }

    @Override
    public CellLocation getCellLocation() {
        // A location from onCellLocationChanged is returned first; otherwise the slot's location
        // is fetched and cast, null on failure.
        if (cellLocation != null) {
            return cellLocation;
        } else {
            return (CellLocation) invokeMethod("getCellLocation");
        }
    }

    @Override
    public String getNetworkOperatorName() {
        return invokeStringMethod("getNetworkOperatorName");
    }

    @Override
    public String getNetworkOperator() {
        return invokeStringMethod("getNetworkOperator");
    }

    @Override
    public boolean isNetworkRoaming() {
        return invokeBooleanMethod("isNetworkRoaming");
    }

    @Override
    public int getNetworkTypeId() {
        return invokeIntMethod("getNetworkType");
    }

    @Override
    public int getSimState() {
        return invokeIntMethod("getSimState");
    }

    @Override
    public String getSimOperator() {
        return invokeStringMethod("getSimOperator");
    }

    @Override
    public String getSimOperatorName() {
        return invokeStringMethod("getSimOperatorName");
    }
}
