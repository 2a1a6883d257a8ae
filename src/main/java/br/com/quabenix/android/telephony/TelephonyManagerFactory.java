package br.com.quabenix.android.telephony;

import android.content.Context;

public class TelephonyManagerFactory {

    public static TelephonyInfo createDefault(Context context) {
        return new DefaultTelephony(context);
    }

    /**
     * The checks run in order: Gemini dual SIM, then MotorolaTelephony.isMultiSim, then
     * LollipopTelephony.isLollipop. Only the final default path rejects a simIndex other than
     * 0.
     */
    public static TelephonyInfo createForSimIndex(Context context, int simIndex) {
        TelephonyInfo info;
        if (DualSimTelephony.hasMultipleSims(context)) {
            info = createDualSim(context, simIndex);
        } else if (MotorolaTelephony.isMultiSim(context)) {
            info = createMotorola(context, simIndex);
        } else if (LollipopTelephony.isLollipop()) {
            info = createLollipop(context, simIndex);
        } else {
            if (simIndex != 0) {
                throw new IllegalStateException("It's not possible get TelephonyManager using this simIndex");
            }
            info = createDefault(context);
        }
        return info;
    }

    public static TelephonyInfo createForSimId(Context context, long simId) {
        // When isLollipop is true, simId is mapped to a slot via getSlotId. Otherwise the
        // long is narrowed to int and used directly as the index.
        return LollipopTelephony.isLollipop()
                ? createForSimIndex(context, LollipopTelephony.getSlotId(simId))
                : createForSimIndex(context, (int) simId);
    }

    /**
     * A constructor failure is rethrown as IllegalStateException without its cause. The other two
     * creators below do the same.
     */
    private static TelephonyInfo createLollipop(Context context, int simIndex) {
        try {
            return new LollipopTelephony(context, simIndex);
        } catch (Exception ignored) {
            throw new IllegalStateException("It's not possible get TelephonyManager using this simIndex");
        }
    }

    private static TelephonyInfo createDualSim(Context context, int simIndex) {
        try {
            return new DualSimTelephony(context, simIndex);
        } catch (Exception ignored) {
            throw new IllegalStateException("It's not possible get TelephonyManager using this simIndex");
        }
    }

    private static TelephonyInfo createMotorola(Context context, int simIndex) {
        try {
            return new MotorolaTelephony(context, simIndex);
        } catch (Exception ignored) {
            throw  new IllegalStateException("It's not possible get TelephonyManager using this simIndex");
        }
    }
}
