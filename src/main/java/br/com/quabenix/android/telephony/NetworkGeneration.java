/*
 * Pairs each network generation with its text code, resolvable back through fromCode.
 */
package br.com.quabenix.android.telephony;

public enum NetworkGeneration {
    unknown("UNKNOWN"),
    _2g("2G"),
    _3g("3G"),
    _4g("4G");

    public final String code;

    NetworkGeneration(String code){
        this.code = code;
    }

    /**
     * Exact, case-sensitive match: "3G" gives _3g, while "3g" or null gives defValue.
     */
    public static NetworkGeneration fromCode(String code, NetworkGeneration defValue){
        for(NetworkGeneration status : values()){
            if(status.code.equals(code)){
                return status;
            }
        }
        return defValue;
    }

    public String getCode(){
        return code;
    }
}
