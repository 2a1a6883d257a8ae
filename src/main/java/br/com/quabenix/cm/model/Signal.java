/*
 * Records one measurement: signal level and dBm, battery, call rating, network class and type,
 * roaming flag, app and version, a date, and links to a Device, Carrier, Location, SpeedTest,
 * Tower and User. Every field is marked for Gson, and all but user are columns of the Signal
 * table. saveAll cascades to the linked models before saving the signal itself, and RealtimeSignal
 * pairs an instance with a channel.
 */
package br.com.quabenix.cm.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@Table(name = "Signal")
public class Signal extends Model {

    /**
     * Level and dBm are separate readings; nothing here derives one from the other.
     */
    @Expose
    @Column(name = "level")
    private Integer level;

    @Expose
    @Column(name = "dbm")
    private Integer dbm;

    @Expose
    @Column(name = "battery")
    private Integer battery;

    @Expose
    @Column(name = "callRating")
    private Integer callRating;

    @Expose
    @Column(name = "networkClass")
    private String networkClass;

    @Expose
    @Column(name = "appVersion")
    private String appVersion;

    @Expose
    @Column(name = "networkType")
    private String networkType;

    /**
     * Boxed Boolean, so null means not set, apart from true or false.
     */
    @Expose
    @Column(name = "roaming")
    private Boolean roaming;

    /**
     * Model-typed columns like this one point at rows saved separately; saveAll handles device,
     * carrier, location, tower and speedTest.
     */
    @Expose
    @Column(name = "device")
    private Device device;

    @Expose
    @Column(name = "carrier")
    private Carrier carrier;

    @Expose
    @Column(name = "location")
    private Location location;

    @Expose
    @Column(name = "speedTest")
    private SpeedTest speedTest;

    @Expose
    @Column(name = "tower")
    private Tower tower;

    /**
     * Stored and serialized as one of MT, CM or CA.
     */
    @Expose
    @Column(name = "app")
    private App app;

    /**
     * Marked for Gson but not a column, so it is serialized with the signal but not stored, and
     * saveAll leaves it unsaved.
     */
    @Expose
    private User user;

    /**
     * Kept as a string in whatever format the caller sets; no parsing happens here.
     */
    @Expose
    @Column(name = "date")
    private String date;

    public App getApp() {
        return app;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Integer getBattery() {
        return battery;
    }

    public Integer getCallRating() {
        return callRating;
    }

    public Carrier getCarrier() {
        return carrier;
    }

    public String getDate() {
        return date;
    }

    public Integer getDbm() {
        return dbm;
    }

    public Device getDevice() {
        return device;
    }

    public Integer getLevel() {
        return level;
    }

    public Location getLocation() {
        return location;
    }

    public String getNetworkClass() {
        return networkClass;
    }

    public String getNetworkType() {
        return networkType;
    }

    public Boolean getRoaming() {
        return roaming;
    }

    public SpeedTest getSpeedTest() {
        return speedTest;
    }

    public Tower getTower() {
        return tower;
    }

    public User getUser() {
        return user;
    }

    /**
     * Each linked model is saved only when non-null, and all of them before save() so this row
     * refers to persisted rows; user is not saved. Returns the id from save.
     */
    @Override
    public Long saveAll() {
        if (device != null) device.saveAll();
        if (carrier != null) carrier.saveAll();
        if (location != null) location.saveAll();
        if (tower != null) tower.saveAll();
        if (speedTest != null) speedTest.saveAll();
        return save();
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBattery(Integer battery) {
        this.battery = battery;
    }

    public void setCallRating(Integer callRating) {
        this.callRating = callRating;
    }

    public void setCarrier(Carrier carrier) {
        this.carrier = carrier;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDbm(Integer dbm) {
        this.dbm = dbm;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setNetworkClass(String networkClass) {
        this.networkClass = networkClass;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setRoaming(Boolean roaming) {
        this.roaming = roaming;
    }

    public void setSpeedTest(SpeedTest speedTest) {
        this.speedTest = speedTest;
    }

    public void setTower(Tower tower) {
        this.tower = tower;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Nests the related models' own toString output, so the carrier part includes its
     * backgroundHexColor.
     */
    @Override
    public String toString() {
        return "Signal{" +
                "level=" + level +
                ", dbm=" + dbm +
                ", battery=" + battery +
                ", callRating=" + callRating +
                ", networkClass='" + networkClass + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", networkType='" + networkType + '\'' +
                ", roaming=" + roaming +
                ", device=" + device +
                ", carrier=" + carrier +
                ", location=" + location +
                ", speedTest=" + speedTest +
                ", tower=" + tower +
                ", app=" + app +
                ", user=" + user +
                ", date='" + date + '\'' +
                '}';
    }
}
