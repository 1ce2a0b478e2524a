package Utils;

public class TimeUtility {

    /**
     * Formats a duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String toFormattedTime(int millis) {
        return FileUtility.convertDuration(millis);
    }
}
