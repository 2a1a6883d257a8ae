/*
 * Stores one speed test result (upload, download and latence) in the SpeedTest table, marks those
 * fields for Gson, and makes the object Parcelable so Android can pass it in a Bundle or Intent.
 * writeToParcel and the Parcel constructor handle the same three fields in the same order;
 * Signal.saveAll saves an attached instance before its signal.
 */
package br.com.quabenix.cm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@Table(name = "SpeedTest")
public class SpeedTest extends Model implements Parcelable {

    @Expose
    @Column(name = "upload")
    private Double upload;

    @Expose
    @Column(name = "download")
    private Double download;

    @Expose
    @Column(name = "latence")
    private Integer latence;

    /**
     * Explicit no-arg constructor, required because declaring the Parcel constructor removes the
     * implicit default.
     */
    public SpeedTest() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them; readValue returns null for values
     * written as null.
     */
    SpeedTest(Parcel in) {
        this.upload = (Double) in.readValue(Double.class.getClassLoader());
        this.download = (Double) in.readValue(Double.class.getClassLoader());
        this.latence = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    public Double getDownload() {
        return download;
    }

    public Integer getLatence() {
        return latence;
    }

    public Double getUpload() {
        return upload;
    }

    public void setDownload(Double download) {
        this.download = download;
    }

    public void setLatence(Integer latence) {
        this.latence = latence;
    }

    public void setUpload(Double upload) {
        this.upload = upload;
    }

    @Override
    public String toString() {
        return "SpeedTest{" +
                "upload=" + upload +
                ", download=" + download +
                ", latence=" + latence +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(upload);
        dest.writeValue(download);
        dest.writeValue(latence);
    }

    public static final Parcelable.Creator<SpeedTest> CREATOR = new Parcelable.Creator<SpeedTest>() {
        @Override
        public SpeedTest createFromParcel(Parcel source) {
            return new SpeedTest(source);
        }

        @Override
        public SpeedTest[] newArray(int size) {
            return new SpeedTest[size];
        }
    };
}
