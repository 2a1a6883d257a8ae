/*
 * ActiveAndroid row in table Device holding model, maker and IMEI, all written through setters
 * such as those used by SimTestActivity.createDevice.
 */
package br.com.quabenix.cm.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

/**
 * Persisted phone model, maker and IMEI.
 */
@Table(name = "Device")
public class Device extends Model {

    @Expose
    @Column(name = "model")
    private String model;

    @Expose
    @Column(name = "manufacturer")
    private String manufacturer;

    @Expose
    @Column(name = "imei")
    private String imei;

    /**
     * Filled from TelephonyInfo.getDeviceId in createDevice, so the value comes from the telephony
     * layer as given.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Used for logging; it prints every field, including the IMEI.
     */
    @Override
    public String toString() {
        return "Device{" +
                "model='" + model + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
