package br.com.quabenix.cm.util;

/**
 * Gives carrier names one display form, first letter upper case and the rest lower case
 * (e.g. "CLARO" and "claro" both give "Claro"), so names compare equal ignoring case.
 */
public class CarrierNameFormatter {

    public String format(String name) {
        if (name.isEmpty()) {
            return name;
        }
        return name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
    }
}
