/*
 * ActiveAndroid row in table Location; LocationMapper fills it from a device fix, turning the
 * fix's accuracy into the radius.
 */
package br.com.quabenix.cm.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

/**
 * Persisted point with a radius in metres.
 */
@Table(name = "Location")
public class Location extends Model {

    /**
     * Boxed Double, so an unset value stays null and toString prints "null" rather than 0.0.
     */
    @Expose
    @Column(name = "latitude")
    private Double latitude;

    @Expose
    @Column(name = "longitude")
    private Double longitude;

    @Expose
    @Column(name = "radius")
    private Double radius;

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * LocationMapper passes the fix's accuracy here as a double, for example 12.5 for a 12.5 m
     * accuracy.
     */
    public void setRadius(Double radius) {
        this.radius = radius;
    }

    /**
     * Log form listing the three values in declaration order.
     */
    @Override
    public String toString() {
        return "Location{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", radius=" + radius +
                '}';
    }
}
