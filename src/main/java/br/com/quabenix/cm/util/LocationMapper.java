package br.com.quabenix.cm.util;

import br.com.quabenix.cm.model.Location;

/**
 * Copies a device fix into the model Location; its accuracy becomes the radius.
 */
public class LocationMapper {

    public Location map(android.location.Location deviceLocation) {
        Location location = new Location();
        location.setLatitude(deviceLocation.getLatitude());
        location.setLongitude(deviceLocation.getLongitude());
        location.setRadius((double) deviceLocation.getAccuracy());
        return location;
    }
}
