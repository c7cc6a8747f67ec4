/*
 * Checks MoonDataArray against a fixed new moon and full moon. It covers the day window built by
 * createData, the moon day and face near those instants, the order of signs, and that moonrise
 * strings are either empty or HH:mm. The window test sets up a database worker first and runs
 * under Robolectric.
 */
package com.obtevex.mooncalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtevex.mooncalendar.MoonDataArray.MoonFaceType;
import com.obtevex.mooncalendar.MoonDataArray.Sign;
import com.obtevex.mooncalendar.location.MyLocation;
import com.obtevex.mooncalendarwomen.DBWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class MoonDataArrayTest {
    /**
     * Fixed UTC instants that the moon-day and sign cases count from.
     */
    static final Date NEW_MOON = Date.from(Instant.parse("2024-01-11T11:57:00Z"));
    static final Date FULL_MOON = Date.from(Instant.parse("2024-01-25T17:54:00Z"));

    static Date minutes(Date date, int minutes) {
        return new Date(date.getTime() + minutes * 60000L);
    }

    @Test
    public void theWindowHoldsEveryLocalDayInOrderWithDaysBackBeforeTheFirstShown() {
        // Set before createData, which builds MoonDataExtra days.
        com.obtevex.mooncalendarwomen.MainActivity.dbWorker = new DBWorker(RuntimeEnvironment.getApplication());
        Date now = new Date();
        LinkedHashMap<Date, DataInterface> data = MoonDataArray.createData(now);
        // TODAY_ID = 36 + 365 = 401, so the window has 401 + 365 + 1 = 767 days, ids 0 to 766.
        assertEquals(MoonDataArray.TODAY_ID + MoonDataArray.DAYS_SHOWN_AFTER + 1, data.size());
        assertEquals(MoonDataArray.DAYS_BACK, MoonDataArray.TODAY_ID - MoonDataArray.DAYS_SHOWN_BEFORE);
        Calendar expected = MoonDataArray.startOfDay(now);
        expected.add(Calendar.DAY_OF_MONTH, -MoonDataArray.TODAY_ID);
        int id = 0;
        for (DataInterface day : data.values()) {
            assertEquals(id++, ((MoonData) day).getId());
            assertEquals(expected.getTime(), ((MoonData) day).getDate());
            // Each day is also reachable through its own 00:00 date key.
            assertEquals(day, data.get(expected.getTime()));
            expected.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(MoonDataArray.startOfDay(now).getTime(), MoonDataArray.getDayById(MoonDataArray.TODAY_ID, data).getDate());
        // Ids outside 0 to size - 1 find nothing.
        assertNull(MoonDataArray.getDayById(-1, data));
        assertNull(MoonDataArray.getDayById(data.size(), data));
    }

    @Test
    public void moonDayAndFaceFollowTheMoonsAge() {
        // Three hours before new moon the phase is just under 180, so (phase + 180) / 360 * 29.53
        // is about 29.4. That truncates to 29, and adding one gives 30.
        assertEquals(30, MoonDataArray.getMoonDay(minutes(NEW_MOON, -3 * 60)));
        assertEquals(1, MoonDataArray.getMoonDay(minutes(NEW_MOON, 2 * 60)));
        // Twenty-five hours after new moon the age is about 1.04 days, which truncates to 1, so
        // this is day 2.
        assertEquals(2, MoonDataArray.getMoonDay(minutes(NEW_MOON, 25 * 60)));
        // The full moon lies about 14.77 days into the cycle. Three hours earlier truncates to 14
        // (day 15); seven hours later truncates to 15 (day 16).
        assertEquals(15, MoonDataArray.getMoonDay(minutes(FULL_MOON, -3 * 60)));
        assertEquals(16, MoonDataArray.getMoonDay(minutes(FULL_MOON, 7 * 60)));

        assertEquals(MoonFaceType.NEW, MoonDataArray.getMoonFace(1));
        assertEquals(MoonFaceType.GROW, MoonDataArray.getMoonFace(14));
        assertEquals(MoonFaceType.FULL, MoonDataArray.getMoonFace(15));
        assertEquals(MoonFaceType.WANNING, MoonDataArray.getMoonFace(29));
        assertEquals(MoonFaceType.NEW, MoonDataArray.getMoonFace(30));
    }

    @Test
    public void theSignFollowsTheMoonsLongitude() {
        assertEquals(Sign.capricorn, MoonDataArray.getSign(NEW_MOON));
        assertEquals(Sign.leo, MoonDataArray.getSign(FULL_MOON));
        // About two and a half days a sign, in the zodiac's order.
        assertEquals(Sign.aquarius, MoonDataArray.getSign(minutes(NEW_MOON, 24 * 60)));
        assertEquals(Sign.virgo, MoonDataArray.getSign(minutes(FULL_MOON, 3 * 24 * 60)));
    }

    @Test
    public void aDayWithoutMoonriseHasNone() {
        // MyLocation is one shared instance that other tests move, so the default place is
        // restored first.
        MyLocation.getInstance().setLatitude(MyLocation.DEFAULT_LATITUDE);
        MyLocation.getInstance().setLongitude(MyLocation.DEFAULT_LONGITUDE);
        Calendar day = MoonDataArray.startOfDay(NEW_MOON);
        int withoutRise = 0;
        for (int i = 0; i < 30; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            String rise = MoonDataArray.getMoonRise(day.getTime());
            assertTrue(rise, rise.isEmpty() || rise.matches("\\d\\d:\\d\\d"));
            withoutRise += rise.isEmpty() ? 1 : 0;
        }
        // Over 30 local days at that place, exactly one day has no moonrise.
        assertEquals(1, withoutRise);
    }
}
