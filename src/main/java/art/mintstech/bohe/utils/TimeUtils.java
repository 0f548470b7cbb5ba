package art.mintstech.bohe.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times arrive as ISO text ("2022-01-18T10:00:00.123+08:00", "…Z" or without a zone); they
 * are shown, and read back, as "yyyy-MM-dd HH:mm:ss" in local time.
 */
public class TimeUtils {
    private static final String DISPLAY_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Parses a server time or a displayed time; null when the text is empty or not a time.
     */
    public static Date parse(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        String text = time.trim().replaceFirst("\\.\\d+", "");
        String pattern = DISPLAY_PATTERN;
        if (text.contains("T")) {
            if (text.endsWith("Z")) {
                text = text.substring(0, text.length() - 1) + "+0000";
            }
            text = text.replaceFirst("([+-]\\d{2}):(\\d{2})$", "$1$2");
            pattern = text.length() > 19 ? "yyyy-MM-dd'T'HH:mm:ssZ" : "yyyy-MM-dd'T'HH:mm:ss";
        } else if (text.length() == 10) {
            pattern = "yyyy-MM-dd";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String format(Date date) {
        return new SimpleDateFormat(DISPLAY_PATTERN, Locale.CHINA).format(date);
    }

    /**
     * Display text of a server time; "" when it cannot be read.
     */
    public static String formatTime(String serverTime) {
        Date date = parse(serverTime);
        return date == null ? "" : format(date);
    }

    /**
     * Epoch milliseconds of a time as formatTime shows it; 0 when it cannot be read.
     */
    public static long toMillis(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }
}
