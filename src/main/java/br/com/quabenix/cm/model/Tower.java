/*
 * Persists a tower's lac and cid pair in the Tower table, both marked for Gson; Signal links to
 * one and saves it before itself in saveAll.
 */
package br.com.quabenix.cm.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@Table(name = "Tower")
public class Tower extends Model {

    @Expose
    @Column(name = "lac")
    private Integer lac;

    @Expose
    @Column(name = "cid")
    private Integer cid;

    public Integer getCid() {
        return cid;
    }

    public Integer getLac() {
        return lac;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    @Override
    public String toString() {
        // Prints cid before lac, the reverse of field order.
        return "Tower{" +
                "cid=" + cid +
                ", lac=" + lac +
                '}';
    }
}
