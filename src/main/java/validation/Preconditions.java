package validation;

public class Preconditions {
    public Preconditions() {
    }

    /**
     * Null is checked before blankness so each case gets its own message; e.g. checkNotBlank(x,
     * "url") fails with "url may not be null".
     */
    public static <T extends CharSequence> T checkNotBlank(T reference, String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message + " may not be null");
        }
        if (StringUtil.isBlank(reference)) {
            throw new IllegalArgumentException(message + " may not be blank");
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message + " may not be null");
        }
        return reference;
    }

    /**
     * The message is used exactly as given, with nothing appended.
     */
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
