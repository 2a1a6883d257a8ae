/*
 * Persists a carrier as an ActiveAndroid row in the Carrier table, holding its name, MCC and MNC
 * list, which are also the fields marked for Gson. Signal and CarrierInfo refer to it, and
 * Signal.saveAll saves it before the owning signal. Equality and hashing combine the inherited
 * Model result with the name, so name must be set before either is called.
 */
package br.com.quabenix.cm.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "Carrier")
public class Carrier extends Model {

    @Expose
    @Column(name = "name")
    private String name;

    @Expose
    @Column(name = "mncList")
    private List<String> mncList;

    @Expose
    @Column(name = "mcc")
    private String mcc;

    private String backgroundHexColor;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Carrier carrier = (Carrier) o;

        return name.equals(carrier.name);
    }

    public String getBackgroundHexColor() {
        return backgroundHexColor;
    }

    public String getMcc() {
        return mcc;
    }

    public List<String> getMncList() {
        return mncList;
    }

    public String getName() {
        return name;
    }

    /**
     * Mixes the Model hash with the name as 31 * h + name.hashCode(), keeping hashing consistent
     * with equals.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + name.hashCode();
        return result;
    }

    public void setBackgroundHexColor(String backgroundHexColor) {
        this.backgroundHexColor = backgroundHexColor;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMncList(List<String> mncList) {
        this.mncList = mncList;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Carrier{" +
                "name='" + name + '\'' +
                ", mncList=" + mncList +
                ", mcc='" + mcc + '\'' +
                ", backgroundHexColor='" + backgroundHexColor + '\'' +
                '}';
    }
}
