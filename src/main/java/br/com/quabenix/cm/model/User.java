/*
 * Plain Gson bean for the app's user, with no logic beyond getters, setters and toString. During
 * sign-up, SignActivity loads it, updates one field per step (phone number, e-mail and then plan
 * type) and saves it after each step. All eight fields are @Expose, so all of them go into the
 * JSON.
 */
package br.com.quabenix.cm.model;

import com.google.gson.annotations.Expose;

/**
 * The app's user, kept in preferences by UserStore and sent to the server as JSON.
 */
public class User {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String email;

    /**
     * Set by the first sign-up step; SignActivity treats the user as registered once this and the
     * e-mail are non-empty in UserPreferences.
     */
    @Expose
    private String phoneNumber;

    @Expose
    private String deviceToken;

    /**
     * A primitive boolean, so it defaults to false and is never null, unlike the object fields.
     */
    @Expose
    private boolean requestPremium;

    /**
     * Set by the last sign-up step, whose save finishes SignActivity.
     */
    @Expose
    private CarrierPlanType carrierPlanType;

    /**
     * Nested object, serialised inside the user's JSON.
     */
    @Expose
    private RequestMonitoring requestMonitoring;

    public CarrierPlanType getCarrierPlanType() {
        return carrierPlanType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public RequestMonitoring getRequestMonitoring() {
        return requestMonitoring;
    }

    public boolean isRequestPremium() {
        return requestPremium;
    }

    public void setCarrierPlanType(CarrierPlanType carrierPlanType) {
        this.carrierPlanType = carrierPlanType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRequestMonitoring(RequestMonitoring requestMonitoring) {
        this.requestMonitoring = requestMonitoring;
    }

    public void setRequestPremium(boolean requestPremium) {
        this.requestPremium = requestPremium;
    }

    /**
     * Prints every field, with the nested objects shown through their own toString.
     */
    @Override
    public String toString() {
        return "User{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                ", requestPremium=" + requestPremium +
                ", carrierPlanType=" + carrierPlanType +
                ", requestMonitoring=" + requestMonitoring +
                '}';
    }
}
