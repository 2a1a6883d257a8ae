/*
 * Plain pair of a short and a long message, with no persistence or Gson annotations.
 */
package br.com.quabenix.cm.model;

public class Newsletter {

    private String shortMessage;
    private String longMessage;

    public String getLongMessage() {
        return longMessage;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public void setLongMessage(String longMessage) {
        this.longMessage = longMessage;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }
}
