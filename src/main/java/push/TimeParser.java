package push;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeParser {

    private TimeParser() {
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 when missing or unreadable. */
    public static long parse(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
