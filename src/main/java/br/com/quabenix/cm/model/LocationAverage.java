/*
 * Holds a carrier, a signal total and a per-type CarrierQuality list, the same shape as
 * CarrierInfo but without @Expose marks, an equals override or a comparator, so two instances are
 * equal only when they are the same object. Its toString includes totalSignals, which
 * CarrierInfo's leaves out.
 */
package br.com.quabenix.cm.model;

import java.util.List;

public class LocationAverage {

    private Carrier carrier;
    private Integer totalSignals;
    private List<CarrierQuality> carrierQualityList;

    public Carrier getCarrier() {
        return carrier;
    }

    public List<CarrierQuality> getCarrierQualityList() {
        return carrierQualityList;
    }

    public Integer getTotalSignals() {
        return totalSignals;
    }

    public void setCarrier(Carrier carrier) {
        this.carrier = carrier;
    }

    public void setCarrierQualityList(List<CarrierQuality> carrierQualityList) {
        this.carrierQualityList = carrierQualityList;
    }

    public void setTotalSignals(Integer totalSignals) {
        this.totalSignals = totalSignals;
    }

    @Override
    public String toString() {
        return "LocationAverage{" +
                "carrier=" + carrier +
                ", totalSignals=" + totalSignals +
                ", carrierQualityList=" + carrierQualityList +
                '}';
    }
}
