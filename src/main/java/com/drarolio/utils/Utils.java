package com.drarolio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Chat time stamps: a message is stored with its 24-hour date and time and shown in 12-hour form.
 */
public class Utils {

    private static final String FORMAT_24 = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT_12 = "yyyy-MM-dd hh:mm:ss a";

    /** The current date and time, e.g. "2024-05-01 14:05:09". */
    public static String Curenttime() {
        return new SimpleDateFormat(FORMAT_24, Locale.ENGLISH).format(new Date());
    }

    /** "2024-05-01 14:05:09" becomes "2024-05-01 02:05:09 PM"; text in another form is returned as is. */
    public static String currentTime24To12Hrs(String dateTime) {
        try {
            Date date = new SimpleDateFormat(FORMAT_24, Locale.ENGLISH).parse(dateTime);
            return new SimpleDateFormat(FORMAT_12, Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
