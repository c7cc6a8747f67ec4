/*
 * Tests how MoonDataExtra counts the day of the menstrual cycle, its stage and its menstrual type
 * from the days a user marked. days() builds 60 consecutive records whose ids and moon days are
 * known, and mark() sets or clears the women-day element on one of them, so each assertion sees
 * exactly which marks exist. The static checks take an id and the data map and search nearby
 * records for the most recent mark.
 */
package com.obtevex.mooncalendarwomen;

import static org.junit.Assert.assertEquals;

import com.obtevex.mooncalendar.DataInterface;
import com.obtevex.mooncalendar.MoonDataArray.MoonFaceType;
import com.obtevex.mooncalendar.MoonDataArray.Sign;
import com.obtevex.mooncalendarwomen.MoonDataExtra.MENSTRUAL_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class MoonDataExtraTest {

    /**
     * 60 days, ids 0..59, moon day id % 30 + 1, with day 43 repeating day 42's moon day when asked.
     */
    static LinkedHashMap<Date, DataInterface> days(boolean repeat) {
        LinkedHashMap<Date, DataInterface> data = new LinkedHashMap<Date, DataInterface>();
        for (int id = 0; id < 60; id++) {
            // Keys are exact multiples of a day in milliseconds, so id n sits n days after the
            // epoch and mark() can find it again from the id.
            Date date = new Date(id * 86400000L);
            // Without repeat, id 45 is moon day 45 % 30 + 1 = 16. With repeat, ids above 42 use id
            // - 1, so id 43 gets 42 % 30 + 1 = 13, the same as id 42, and id 45 becomes 15.
            int moonDay = (repeat && id > 42 ? id - 1 : id) % 30 + 1;
            data.put(date, MoonActionExtraTest.day(id, moonDay, Sign.leo, MoonFaceType.GROW, "", date));
        }
        return data;
    }

    /**
     * Any non-null Element counts as a mark; null clears it.
     */
    static void mark(LinkedHashMap<Date, DataInterface> data, int id, boolean marked) {
        ((MoonDataExtra) data.get(new Date(id * 86400000L))).setWomenDay(marked ? new DBWorker.Element(null, 0, "", "") : null);
    }

    @Test
    public void theCycleDayCountsFromTheLatestMarkAndGivesTheStage() throws Exception {
        MainActivityTest.start();
        LinkedHashMap<Date, DataInterface> data = days(false);
        // With no mark anywhere the count is -1 and the stage is 0.
        assertEquals(-1, MoonDataExtra.checkWomenDay(45, data));
        assertEquals(0, MoonDataExtra.checkWomenDayStage(45, data));
        // No mark back, but one within the next 21 days.
        mark(data, 50, true);
        // A mark 14 days after id 36 gives the separate result -2.
        assertEquals(-2, MoonDataExtra.checkWomenDay(36, data));
        mark(data, 50, false);
        mark(data, 40, true);
        // A query at id 30 with only the mark at id 40 gets -1.
        assertEquals(-1, MoonDataExtra.checkWomenDay(30, data));
        // The marked day itself is cycle day 0, at stage 1.
        assertEquals(0, MoonDataExtra.checkWomenDay(40, data));
        assertEquals(1, MoonDataExtra.checkWomenDayStage(40, data));
        // Five days after the mark at 40: 45 - 40 = 5, at stage 3; at id 52 it is 12, at stage 2.
        assertEquals(5, MoonDataExtra.checkWomenDay(45, data));
        assertEquals(3, MoonDataExtra.checkWomenDayStage(45, data));
        assertEquals(12, MoonDataExtra.checkWomenDay(52, data));
        assertEquals(2, MoonDataExtra.checkWomenDayStage(52, data));
        mark(data, 36, true);
        // With marks at 36 and 40 the later one counts, so id 45 is still day 5.
        assertEquals(5, MoonDataExtra.checkWomenDay(45, data));
        mark(data, 40, false);
        // Once 40 is cleared, the count runs from 36: 45 - 36 = 9.
        assertEquals(9, MoonDataExtra.checkWomenDay(45, data));

        // A repeated moon day shifts the count back by one.
        data = days(true);
        mark(data, 40, true);
        // With the repeat, id 45 is moon day 15 and id 40 is moon day 11, and the count is 4
        // instead of 5.
        assertEquals(4, MoonDataExtra.checkWomenDay(45, data));
    }

    @Test
    public void theMenstrualTypeFollowsTheMarkedDaysMoonDay() throws Exception {
        MainActivityTest.start();
        LinkedHashMap<Date, DataInterface> data = days(false);
        // With no mark, the type is NEW.
        assertEquals(MENSTRUAL_TYPE.NEW, MoonDataExtra.checkMenstrualType(45, data));
        // Marked ids and their moon days: 40 -> 11, 14 -> 15, 19 -> 20, 31 -> 2, 27 -> 28.
        int[][] marks = {{40, 11}, {14, 15}, {19, 20}, {31, 2}, {27, 28}};
        // The expected types follow the moon day of the marked day: 11 gives GROW, 15 FULL, 20
        // WANING, and both 2 and 28 give NEW.
        MENSTRUAL_TYPE[] types = {MENSTRUAL_TYPE.GROW, MENSTRUAL_TYPE.FULL, MENSTRUAL_TYPE.WANING, MENSTRUAL_TYPE.NEW, MENSTRUAL_TYPE.NEW};
        for (int i = 0; i < marks.length; i++) {
            mark(data, marks[i][0], true);
            assertEquals("moon day " + marks[i][1], types[i], MoonDataExtra.checkMenstrualType(49, data));
            // Each mark is cleared before the next, so only one mark is ever present.
            mark(data, marks[i][0], false);
        }
    }
}
