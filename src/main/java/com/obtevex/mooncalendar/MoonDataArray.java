package com.obtevex.mooncalendar;

import com.obtevex.mooncalendar.location.MyLocation;
import com.obtevex.mooncalendarwomen.MoonDataExtra;

import org.shredzone.commons.suncalc.MoonIllumination;
import org.shredzone.commons.suncalc.MoonTimes;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Builds the days of the calendar and computes their moon values.
 */
public class MoonDataArray {
    /**
     * A shown day needs this many days before it in the data (the cycle checks read 36 back).
     */
    public static final int DAYS_BACK = 36;
    /**
     * Days the user can reach before and after today.
     */
    public static final int DAYS_SHOWN_BEFORE = 365;
    public static final int DAYS_SHOWN_AFTER = 365;
    /**
     * The id of today in the data.
     */
    public static final int TODAY_ID = DAYS_BACK + DAYS_SHOWN_BEFORE;

    static final double SYNODIC_MONTH = 29.530589;
    static final long J2000 = 946728000000L; // 2000-01-01 12:00 UTC

    public enum Sign {
        aries, taurus, gemini, cancer, leo, virgo, libra, scorpio, sagittarius, capricorn, aquarius, pisces
    }

    public enum MoonFaceType {
        NEW, GROW, FULL, WANNING
    }

    /**
     * One MoonDataExtra per local day at 00:00, ids 0.. in date order, today having TODAY_ID.
     */
    public static LinkedHashMap<Date, DataInterface> createData(Date today) {
        LinkedHashMap<Date, DataInterface> data = new LinkedHashMap<Date, DataInterface>();
        Calendar cal = startOfDay(today);
        cal.add(Calendar.DAY_OF_MONTH, -TODAY_ID);
        for (int id = 0; id <= TODAY_ID + DAYS_SHOWN_AFTER; id++) {
            Date d = cal.getTime();
            MoonData md = new MoonDataExtra(d);
            md.setDay(id, d);
            data.put(d, md);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return data;
    }

    public static Calendar startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * The day with this id, or null when data has none.
     */
    public static MoonData getDayById(int id, LinkedHashMap<Date, DataInterface> data) {
        for (DataInterface day : data.values()) {
            if (((MoonData) day).getId() == id)
                return (MoonData) day;
        }
        return null;
    }

    /**
     * The whole days of the moon's age plus one, 1..30. The phase runs from -180 at new moon
     * through 0 at full moon to 180.
     */
    static int getMoonDay(Date date) {
        double phase = MoonIllumination.compute().on(date).execute().getPhase();
        return Math.min((int) ((phase + 180) / 360 * SYNODIC_MONTH) + 1, 30);
    }

    /**
     * The zodiac sign of the moon's ecliptic longitude.
     */
    static Sign getSign(Date date) {
        double d = (date.getTime() - J2000) / 86400000.0;
        double longitude = 218.316 + 13.176396 * d + 6.289 * Math.sin(Math.toRadians(134.963 + 13.064993 * d));
        return Sign.values()[(int) (((longitude % 360) + 360) % 360 / 30)];
    }

    static MoonFaceType getMoonFace(int moonDay) {
        if (moonDay == 1 || moonDay == 30)
            return MoonFaceType.NEW;
        if (moonDay == 15)
            return MoonFaceType.FULL;
        return moonDay < 15 ? MoonFaceType.GROW : MoonFaceType.WANNING;
    }

    /**
     * The moonrise within the day that starts at date, at MyLocation, in the default time zone.
     */
    static String getMoonRise(Date date) {
        MyLocation location = MyLocation.getInstance();
        ZonedDateTime rise = MoonTimes.compute().on(date).at(location.getLatitude(), location.getLongitude())
                .oneDay().execute().getRise();
        return rise == null ? "" : rise.format(DateTimeFormatter.ofPattern("HH:mm"));
    }
}
