/*
 * Persists an ALLOW or DISALLOW status together with a Customer in the RequestMonitoring table,
 * both fields also marked for Gson.
 */
package br.com.quabenix.cm.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@Table(name = "RequestMonitoring")
public class RequestMonitoring extends Model {

    @Expose
    @Column(name = "status")
    private Status status;

    @Expose
    @Column(name = "customer")
    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Saves the customer first, when present, so it is persisted before this row that references
     * it, then returns this row's id from save.
     */
    @Override
    public Long saveAll() {
        if (customer != null) customer.saveAll();
        return save();
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "RequestMonitoring{" +
                "status=" + status +
                ", customer=" + customer +
                '}';
    }

    /**
     * The two outcomes stored in the status column.
     */
    public enum Status {
        ALLOW,
        DISALLOW
    }
}
