/*
 * ActiveAndroid row in table Customer with three columns, each marked @Expose for Gson; only
 * fullname has a setter.
 */
package br.com.quabenix.cm.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

/**
 * Persisted customer behind a monitoring request, optionally acting for a partner.
 */
@Table(name = "Customer")
public class Customer extends Model {

    @Expose
    @Column(name = "fullname")
    private String fullname;

    @Expose
    @Column(name = "email")
    private String email;

    /**
     * Stored in the customer's own row, because Partner is not a Model of its own.
     */
    @Expose
    @Column(name = "partner")
    private Partner partner;

    public String getEmail() {
        return email;
    }

    public String getFullname() {
        return fullname;
    }

    public Partner getPartner() {
        return partner;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
}
