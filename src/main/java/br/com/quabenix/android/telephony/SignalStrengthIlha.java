package br.com.quabenix.android.telephony;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.SignalStrength;

import java.lang.reflect.Method;

public class SignalStrengthIlha implements Parcelable {
    public static final Creator<SignalStrengthIlha> CREATOR = new SignalStrengthCreator();
    private String[] parts;
    private SignalStrength signal;
    private int level;

    // Calls a no-arg int getter on the signal by reflection, returning ifError on failure.
    private int invokeIntGetter(String method, int ifError) {
        int result = ifError;
        try {
            Method getter = signal.getClass().getMethod(method);
            getter.setAccessible(true);
            result =  (Integer) getter.invoke(signal);
        } catch (Exception e) {}
        return result;
    }

    private boolean isInvalid(int level) {
        return !isValid(level);
    }

    private boolean isValid(int level) {
    	return level >= 0 && level <= 31;
    }

    /**
     * Tries sources in order until one lies in 0..31: ASU level (LTE's 32..97 counts as the top
     * level 31), GSM strength on GSM only, token 1, then token 8. If none does, level is 0.
     */
    private void computeLevel() {
    	int result = getAsuLevel();
    	if (result > 31 && result < 99) {
    		result = 31;
    	}
    	if (isInvalid(result) && signal.isGsm()) {
        	result = signal.getGsmSignalStrength();
    	}

    	if (isInvalid(result)) {
        	result = getCdmaDbm();
    	}

        if (isInvalid(result)) {
            result = getLteSignal();
        }

    	if(isInvalid(result)) {
    		level = 0;
    	} else {
    		level = result;
    	}
    }

    /**
     * The fallback 99 lies outside 0..31, so a failed call makes computeLevel move on to the next
     * source.
     */
    public int getAsuLevel() {
        return invokeIntGetter("getAsuLevel", 99);
    }

    public int getDbm() {
        return invokeIntGetter("getDbm", 99);
    }

    /**
     * Reads token 1 of signal.toString() split on spaces; a missing or non-numeric token gives 99,
     * outside 0..31 like the other fallbacks.
     */
    public int getCdmaDbm() {
        try {
            return Integer.valueOf(parts[1]);
        } catch (RuntimeException e) {
            return 99;
        }
    }

    public int getLteSignal() {
        try {
            return Integer.valueOf(parts[8]);
        } catch (RuntimeException e) {
            return 99;
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them, so both must change together.
     */
    SignalStrengthIlha(Parcel parcel) {
        parts = parcel.createStringArray();
        signal = parcel.readParcelable(SignalStrength.class.getClassLoader());
        level = parcel.readInt();
    }

    public SignalStrengthIlha(SignalStrength signalStrength) {
        signal = signalStrength;
        parts = signal.toString().split(" ");
        computeLevel();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isNoSignal() {
        return level == 0;
    }
    
    /**
     * True for level 3 or below (3 gives 9, 4 gives 12), including no signal.
     */
    public boolean isWeak() {
    	return getLevelPercent() <= 10;
    }

    /**
     * Maps 0..31 onto 0..100 with integer division; e.g. level 15 gives 1500 / 31 = 48.
     */
    public int getLevelPercent() {
        return (level * 100) / 31;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringArray(parts);
        parcel.writeParcelable(signal, 0);
        parcel.writeInt(level);
    }
}
