/*
 * Integer codes that NotificationHelper uses as notification ids and launch extras; NONE keeps the
 * default -1.
 */
package br.com.quabenix.cm.event;

public enum NotificationType {
    REQUEST_MONITORING(1),
    SIGNALS_DROP(2),
    SIGNALS_LOW(3),
    CALL_RATING(4),
    PREMIUM_INVITE(5),
    NEWSLETTER(6),
    NONE;

    private Integer code = -1;

    NotificationType() {}

    NotificationType(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

}
