package ssc.math.hindi.ChatModule.Helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps travel as "yyyy-MM-dd HH:mm:ss"; rows show them as "16 Dec, 11:33 PM".
 */
public class TimeFormatter {
    private static final String STAMP = "yyyy-MM-dd HH:mm:ss";

    public static String currentTimeStamp() {
        return new SimpleDateFormat(STAMP, Locale.US).format(new Date());
    }

    /**
     * A stamp that does not parse, such as an undelivered message's empty one, is shown as it is.
     */
    public static String formatTimeStamp(String stamp) {
        try {
            return new SimpleDateFormat("d MMM, hh:mm a", Locale.US).format(new SimpleDateFormat(STAMP, Locale.US).parse(stamp));
        } catch (ParseException e) {
            return stamp;
        }
    }
}
