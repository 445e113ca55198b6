package com.lormedor.chequescanner.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CommonFunctions {

    /**
     * Whole days between two dd-MM-yyyy dates, whichever comes first; 0 if either does not parse.
     */
    public static long getDiffBetnDates(String firstDate, String secondDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // UTC midnights are whole days apart, with no daylight-saving hour in between.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long diff = sdf.parse(secondDate).getTime() - sdf.parse(firstDate).getTime();
            return TimeUnit.MILLISECONDS.toDays(Math.abs(diff));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
