/*
 * Carries one quality type's figures for a carrier: signal, coverage, call rating, transfer rates,
 * test counts and a status, all marked for Gson. Identity is the type string alone, so a bare
 * instance built from a type can locate the matching entry in a list, as CarrierInfo's comparator
 * does.
 */
package br.com.quabenix.cm.model;

import com.google.gson.annotations.Expose;

public class CarrierQuality {

    @Expose
    private Integer signal;

    @Expose
    private Integer totalSignals;

    @Expose
    private Float coverage;

    @Expose
    private Integer callRating;

    @Expose
    private Float download;

    @Expose
    private Float upload;

    @Expose
    private Integer totalSpeedTests;

    @Expose
    private String type;

    @Expose
    private Integer status;

    /**
     * Explicit no-arg constructor, needed because the type constructor removes Java's implicit
     * default; Gson uses a no-arg constructor when one exists.
     */
    public CarrierQuality() {
    }

    /**
     * Builds a lookup probe whose other fields stay null.
     */
    public CarrierQuality(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CarrierQuality quality = (CarrierQuality) o;
        // The receiver's type must be non-null; a null type on the other side just yields false.
        return type.equals(quality.type);
    }

    public Integer getCallRating() {
        return callRating;
    }

    public Float getCoverage() {
        return coverage;
    }

    public Float getDownload() {
        return download;
    }

    public Integer getSignal() {
        return signal;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTotalSignals() {
        return totalSignals;
    }

    public Integer getTotalSpeedTests() {
        return totalSpeedTests;
    }

    public String getType() {
        return type;
    }

    public Float getUpload() {
        return upload;
    }

    @Override
    public int hashCode() {
        // Hashes the type only, consistent with equals; a null type throws.
        return type.hashCode();
    }

    public void setCallRating(Integer callRating) {
        this.callRating = callRating;
    }

    public void setCoverage(Float coverage) {
        this.coverage = coverage;
    }

    public void setDownload(Float download) {
        this.download = download;
    }

    public void setSignal(Integer signal) {
        this.signal = signal;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalSignals(Integer totalSignals) {
        this.totalSignals = totalSignals;
    }

    public void setTotalSpeedTests(Integer totalSpeedTests) {
        this.totalSpeedTests = totalSpeedTests;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpload(Float upload) {
        this.upload = upload;
    }

    @Override
    public String toString() {
        return "CarrierQuality{" +
                "type='" + type + '\'' +
                ", signal=" + signal +
                '}';
    }
}
