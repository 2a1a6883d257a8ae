/*
 * Plain holder for a network name, a network time and a minimum and maximum signal; with no
 * @Column or @Expose it has no database or Gson mapping here, and equality is object identity.
 */
package br.com.quabenix.cm.model;

import java.util.Date;

public class ConnectionInfo {

    private Integer maxSignal;
    private Integer minSignal;
    private String network;
    private Date networkTime;

    public Integer getMaxSignal() {
        return maxSignal;
    }

    public Integer getMinSignal() {
        return minSignal;
    }

    public String getNetwork() {
        return network;
    }

    public Date getNetworkTime() {
        return networkTime;
    }

    public void setMaxSignal(Integer maxSignal) {
        this.maxSignal = maxSignal;
    }

    public void setMinSignal(Integer minSignal) {
        this.minSignal = minSignal;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setNetworkTime(Date networkTime) {
        this.networkTime = networkTime;
    }
}
