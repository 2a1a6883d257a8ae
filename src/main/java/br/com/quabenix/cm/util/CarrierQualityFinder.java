/*
 * Looks up a carrier's quality entry by name. It builds a probe CarrierQuality from the name and
 * lets indexOf match it through that class's equals. Returns null when the list is absent or has
 * no match.
 */
package br.com.quabenix.cm.util;

import br.com.quabenix.cm.model.CarrierInfo;
import br.com.quabenix.cm.model.CarrierQuality;

import java.util.List;

public class CarrierQualityFinder {

    public CarrierQuality findQuality(CarrierInfo carrierInfo, String qualityName) {
        CarrierQuality quality = null;
        List<CarrierQuality> qualityList = carrierInfo.getCarrierQualityList();
        if (qualityList != null) {
            int index = qualityList.indexOf(new CarrierQuality(qualityName));
            if (index >= 0) {
                quality = qualityList.get(index);
            }
        }

        return quality;
    }

}
