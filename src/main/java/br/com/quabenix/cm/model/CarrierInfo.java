/*
 * Groups a Carrier with its per-type CarrierQuality list and a signal total, all marked for Gson.
 * Two infos are equal when their carriers are equal, and hashing follows the carrier too, so
 * carrier must be non-null. The nested comparator sorts infos by the signal of the quality entry
 * whose type matches a given type.
 */
package br.com.quabenix.cm.model;

import com.google.gson.annotations.Expose;

import java.util.Comparator;
import java.util.List;

public class CarrierInfo {

    @Expose
    private Carrier carrier;

    @Expose
    private List<CarrierQuality> carrierQualityList;

    @Expose
    private Integer totalSignals;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CarrierInfo that = (CarrierInfo) o;
        return carrier.equals(that.carrier);
    }

    public Carrier getCarrier() {
        return carrier;
    }

    public List<CarrierQuality> getCarrierQualityList() {
        return carrierQualityList;
    }

    public Integer getTotalSignals() {
        return totalSignals;
    }

    @Override
    public int hashCode() {
        return carrier.hashCode();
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
        return "CarrierInfo{" +
                "carrier=" + carrier +
                ", carrierQualityList=" + carrierQualityList +
                '}';
    }

    /**
     * Orders infos by descending signal for one quality type; infos lacking that type go after
     * those that have it.
     */
    public static class CarrierQualityComparator implements Comparator<CarrierInfo> {

        private final String type;

        public CarrierQualityComparator(String type) {
            this.type = type;
        }

        @Override
        public int compare(CarrierInfo lhs, CarrierInfo rhs) {
            int indexOfLeft, indexOfRight, result;
            // -1 stands for not found, which also covers a null list.
            indexOfLeft = indexOfRight = result = -1;
            // Probe entry: indexOf matches list entries through CarrierQuality.equals, which
            // compares type alone.
            CarrierQuality carrierQuality = new CarrierQuality(type);
            List<CarrierQuality> carrierQualityListLeft = lhs.getCarrierQualityList();
            List<CarrierQuality> carrierQualityListRight = rhs.getCarrierQualityList();

            if (carrierQualityListLeft != null) {
                indexOfLeft = carrierQualityListLeft.indexOf(carrierQuality);
            }
            if (carrierQualityListRight != null) {
                indexOfRight = carrierQualityListRight.indexOf(carrierQuality);
            }

            if (indexOfLeft >= 0 && indexOfRight >= 0) {
                CarrierQuality left = carrierQualityListLeft.get(indexOfLeft);
                CarrierQuality right = carrierQualityListRight.get(indexOfRight);
                // Comparing right to left gives descending order: a left signal of 20 and a right
                // of 30 yield 1, so the left info sorts after. Matched entries must have a
                // non-null signal.
                result = right.getSignal().compareTo(left.getSignal());

            } else if (indexOfLeft >= 0 && indexOfRight < 0) {
                // Only the left has the type, so it sorts first.
                result = -1;
            } else if (indexOfRight >= 0) {
                result = 1;
            } else {
                // Two infos that both lack the type are equal.
                result = 0;
            }
            return result;
        }
    }
}
