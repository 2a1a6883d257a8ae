/*
 * Wraps the system TelephonyManager and reaches per-SIM variants of its methods by reflection,
 * always passing simIndex as the trailing int argument. Each getter goes through getStringValue or
 * getValueWithSimFallback to invokeSimMethod, which first tries the name with "Gemini" appended
 * and then the plain name, both taking one int. Any reflective failure ends as null, which the
 * typed getters turn into null, 0 or false. The static hasMultipleSims check is what
 * TelephonyManagerFactory.createForSimIndex runs before constructing this class, and listen uses a
 * separate three-argument lookup with its own fallback.
 */
package br.com.quabenix.android.telephony;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class DualSimTelephony extends BaseTelephony {

    Context context;
    private final TelephonyManager telephonyManager;
    private Class<?> telephonyClass;
    int simIndex = 0;

    DualSimTelephony(Context context, int simIndex) throws ClassNotFoundException {
        this.simIndex = simIndex;
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Looking methods up on the runtime class of the service object rather than on
        // TelephonyManager.class lets getMethod find methods declared only on a device subclass; a
        // failed lookup surfaces as ClassNotFoundException from the constructor.
        telephonyClass = Class.forName(telephonyManager.getClass().getName());
    }

    /**
     * Builds a second manager through a public (Context) constructor and calls the no-argument
     * getPhoneCount on it; any reflective failure propagates, and hasMultipleSims turns it into
     * false.
     */
    private static Integer getPhoneCount(Context context, Class<?> telephonyClass) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Object phoneManager = telephonyClass.getConstructor(Context.class).newInstance(context);
        return (Integer) telephonyClass.getMethod("getPhoneCount").invoke(phoneManager);
    }

    private String getStringValue(String method) {
        Object result = getValueWithSimFallback(method);
        return result != null ? result.toString() : null;
    }

    private void invokeListenMethod(PhoneStateListener phoneStateListener, int flags, String method) throws SimAccessException {
        try {
            Method listenMethod;
            listenMethod = telephonyClass.getMethod(method, new Class[]{PhoneStateListener.class, int.class, int.class});
            listenMethod.invoke(telephonyManager, phoneStateListener, flags, simIndex);
        } catch (Exception e) {
            throw new SimAccessException(this, method);
        }
    }

    /**
     * True only when TelephonyManager itself declares a method whose name contains "Gemini" and
     * getPhoneCount then returns more than 1; every exception yields false.
     */
    public static boolean hasMultipleSims(Context context) {
        boolean containsGemini = false;
        try {
            containsGemini = hasGeminiMethods(TelephonyManager.class);
            if (containsGemini) {
                return getPhoneCount(context, TelephonyManager.class) > 1;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasGeminiMethods(Class<?> telephonyClass) {
        boolean containsGemini = false;
        // getDeclaredMethods lists only methods declared on the class itself, not inherited ones,
        // and the loop stops at the first match.
        for (Method method : telephonyClass.getDeclaredMethods()) {
            String methodName = method.getName();
            if (methodName.contains("Gemini")) {
                containsGemini = true;
                break;
            }
        }
        return containsGemini;
    }

    /**
     * A null result gives 0 and anything else is parsed, so "13" becomes 13.
     */
    private int getIntValue(String method) {
        String result = getStringValue(method);
        return result != null ? Integer.parseInt(result) : 0;
    }

    private boolean getBooleanValue(String method) {
        String result = getStringValue(method);
        // parseBoolean gives false for null and for any text other than "true" in any case, so a
        // failed lookup reads as not roaming.
        return Boolean.parseBoolean(result);
    }

    // Try the "Gemini" variant of the method first, then the plain one.
    private Object getValueWithSimFallback(String method) {
        // Any exception from the Gemini attempt, such as SimAccessException, triggers the plain
        // attempt; getSimState, for example, tries getSimStateGemini(int) and then
        // getSimState(int). When both fail the result is null.
        Object result = null;
        try {
            result = invokeSimMethod(method + "Gemini");
        } catch (Exception e) {
            try {
                result = invokeSimMethod(method);
            } catch (Exception re) {
                result = null;
            }
        }
        return result;
    }

    private Object invokeSimMethod(String method) throws SimAccessException {
        try {
            Method simMethod;
            // Only a public method taking exactly one int matches, so a no-argument overload of
            // the same name is never chosen.
            simMethod = telephonyClass.getMethod(method, new Class[]{int.class});
            return simMethod.invoke(telephonyManager, simIndex);
        } catch (Exception e) {
            throw new SimAccessException(this, method);
        }
    }

    @Override
    public void listen(PhoneStateListener phoneStateListener, int flags) {
        try {
            invokeListenMethod(phoneStateListener, flags, "listenGemini");
        } catch (Exception e) {
            try {
                invokeListenMethod(phoneStateListener, flags, "registerPhoneListener");
            } catch (SimAccessException ignored) {
            }
        }
    }

    @Override
    public String getDeviceId() {
        return getStringValue("getDeviceId");
    }

    @Override
    public CellLocation getCellLocation() {
        // Whichever variant succeeded has its result cast, and null passes through unchanged.
        return (CellLocation) getValueWithSimFallback("getCellLocation");
    }

    @Override
    public String getNetworkOperatorName() {
        return getStringValue("getNetworkOperatorName");
    }

    @Override
    public String getNetworkOperator() {
        return getStringValue("getNetworkOperator");
    }

    @Override
    public boolean isNetworkRoaming() {
        return getBooleanValue("isNetworkRoaming");
    }

    @Override
    public int getNetworkTypeId() {
        return getIntValue("getNetworkType");
    }

    @Override
    public int getSimState() {
        return getIntValue("getSimState");
    }

    @Override
    public String getSimOperator() {
        return getStringValue("getSimOperator");
    }

    @Override
    public String getSimOperatorName() {
        return getStringValue("getSimOperatorName");
    }
}
