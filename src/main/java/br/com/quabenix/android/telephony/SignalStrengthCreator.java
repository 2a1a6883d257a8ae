package br.com.quabenix.android.telephony;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a SignalStrengthIlha from a Parcel written by its writeToParcel.
 */
class SignalStrengthCreator implements Parcelable.Creator<SignalStrengthIlha> {

    @Override
    public SignalStrengthIlha createFromParcel(Parcel parcel) {
        return new SignalStrengthIlha(parcel);
    }

    @Override
    public SignalStrengthIlha[] newArray(int size) {
        return new SignalStrengthIlha[size];
    }
}
