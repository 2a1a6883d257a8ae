package br.com.quabenix.cm.model;

import com.google.gson.annotations.Expose;

/**
 * The partner a customer acts for; stored inside the customer's row.
 */
public class Partner {

    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
