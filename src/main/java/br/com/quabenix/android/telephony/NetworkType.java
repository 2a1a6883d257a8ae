/*
 * Enumerates mobile network technologies, each carrying two integer figures, a display label and a
 * NetworkGeneration. The first two constructor arguments fill downloadKbps and uploadKbps in that
 * order, and the fields are public and mutable. XRTT uses the label "1xRTT" because a Java
 * identifier cannot start with a digit.
 */
package br.com.quabenix.android.telephony;

public enum NetworkType {

    UNKNOW(0, 0, "UNKNOWN", NetworkGeneration.unknown),

    // GSM
    GPRS(0, 100, "GPRS", NetworkGeneration._2g),
    EDGE(50, 100, "EDGE", NetworkGeneration._2g),
    UMTS(400, 7000, "UMTS", NetworkGeneration._3g),

    // CDMA
    CDMA(14, 64, "CDMA", NetworkGeneration._2g),
    EVDO_0(400, 1000, "EVDO_0", NetworkGeneration._3g),
    EVDO_A(600, 1400, "EVDO_A", NetworkGeneration._3g),

    XRTT(50, 100, "1xRTT", NetworkGeneration._2g),
    HSDPA(2000, 14000, "HSDPA", NetworkGeneration._3g),
    HSUPA(1000, 23000, "HSUPA", NetworkGeneration._3g),
    HSPA(700, 1700, "HSPA", NetworkGeneration._3g),
    IDEN(0, 25, "IDEN", NetworkGeneration._2g),
    EVDO_B(0, 5000, "EVDO_B", NetworkGeneration._3g),
    LTE(10000, 50000, "LTE", NetworkGeneration._4g),
    EHRPD(1000, 2000, "EHRPD", NetworkGeneration._3g),
    HSPAP(10000, 20000, "HSPAP", NetworkGeneration._3g),
    ;

    public int downloadKbps;
    public int uploadKbps;
    public String label;
    public NetworkGeneration generation;

    NetworkType(int downloadKbps, int uploadKbps, String label, NetworkGeneration generation) {
        this.downloadKbps = downloadKbps;
        this.uploadKbps = uploadKbps;
        this.label = label;
        this.generation = generation;
    }
}
