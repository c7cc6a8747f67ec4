/*
 * Unit tests for the MoonActionExtra rule checks, using hand-built days instead of the calculated
 * calendar. Each day() result is an anonymous MoonDataExtra whose getters return fixed values, so
 * one moon day, sign, phase, moonrise or date can be changed at a time. description() reduces an
 * action to its description, or to null when the action has no icon, so each assertion states
 * which verdict a day gets or that the rule says nothing. MainActivityTest.start() runs first
 * because the MoonDataExtra constructor and the preferences read by createActions rely on static
 * state that MainActivity sets up.
 */
package com.obtevex.mooncalendarwomen;

import static org.junit.Assert.assertEquals;

import com.obtevex.mooncalendar.DataInterface;
import com.obtevex.mooncalendar.MoonActionBase.MoonAction;
import com.obtevex.mooncalendar.MoonData;
import com.obtevex.mooncalendar.MoonDataArray.MoonFaceType;
import com.obtevex.mooncalendar.MoonDataArray.Sign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoonActionExtraTest {
    /**
     * A fixed date makes any date-dependent rule give the same result on every run.
     */
    static final Date JAN_10 = new GregorianCalendar(2024, 0, 10).getTime();

    /**
     * A day with the given moon values; MainActivity.dbWorker must exist.
     */
    static MoonDataExtra day(int id, int moonDay, Sign sign, MoonFaceType face, String rise, Date date) {
        // The constructor still receives the date, but every getter the checks read is overridden,
        // so whatever the superclass computes from that date is not used by them.
        return new MoonDataExtra(date) {
            public int getId() { return id; }
            public Date getDate() { return date; }
            public int getMoonDay() { return moonDay; }
            public Sign getSign() { return sign; }
            public MoonFaceType getMoonFace() { return face; }
            public String getMoonRise() { return rise; }
        };
    }

    static MoonDataExtra day(int moonDay, Sign sign, MoonFaceType face) {
        // Defaults for rules that ignore the id, the moonrise and the date: id 1, an empty
        // moonrise, JAN_10.
        return day(1, moonDay, sign, face, "", JAN_10);
    }

    static List<String> descriptions(List<MoonAction> actions) {
        List<String> result = new ArrayList<String>();
        for (MoonAction action : actions)
            result.add(action.getDescription());
        return result;
    }

    static String description(MoonAction action) {
        // An image id of 0 is how a check says it has no verdict, so it is mapped to null to keep
        // the assertions short.
        return action.getImageId() == 0 ? null : action.getDescription();
    }

    @Test
    public void createActionsKeepsTheOrderOfActionTypesAndShowsExtrasOnlyWhenBought() throws Exception {
        MainActivity main = MainActivityTest.start().get();
        MoonData md = day(21, Sign.capricorn, MoonFaceType.WANNING);
        // With moon day 21, Capricorn and a waning moon, these nine descriptions come back in this
        // order, which follows the order of the action types.
        List<String> base = Arrays.asList("diet_wanning", "wedding", "conception_girl", "epilation_plus", "pilling",
                "deep_clean", "nails_cut", "clear", "capricorn_body");
        // Without purchases no extra action appears.
        assertEquals(base, descriptions(MoonActionExtra.createActions(md, main.getResources())));

        // Only a purchase sets these; here the test does.
        MainActivity.sPref.edit().putBoolean("com.mooncalendarwomen.haircutextra", true)
                .putBoolean("com.mooncalendarwomen.homeworkextra", true).commit();
        List<String> extra = new ArrayList<String>(Arrays.asList("haircutextra", "homeworkextra"));
        extra.addAll(base);
        // Once both purchase flags are true, their two actions come first, before the base list.
        assertEquals(extra, descriptions(MoonActionExtra.createActions(md, main.getResources())));
    }

    @Test
    public void womenChecksFollowTheirPrecedence() throws Exception {
        // Only the static state that start() creates is needed, not the activity itself.
        MainActivityTest.start();
        assertEquals("epilation_plus", description(MoonActionExtra.checkEpilation(day(20, Sign.capricorn, MoonFaceType.WANNING))));
        // Same moon day and phase as the line above, but Leo instead of Capricorn turns the
        // verdict negative.
        assertEquals("epilation_not", description(MoonActionExtra.checkEpilation(day(20, Sign.leo, MoonFaceType.WANNING))));
        // A growing moon on moon day 5 gives no epilation verdict at all.
        assertEquals(null, description(MoonActionExtra.checkEpilation(day(5, Sign.aries, MoonFaceType.GROW))));
        Date june17 = new GregorianCalendar(2024, 5, 17).getTime();
        // The same Leo waning day 20 that gave epilation_not on JAN_10 gives epilation_plus_plus
        // on another date, so this rule also depends on the date.
        assertEquals("epilation_plus_plus", description(MoonActionExtra.checkEpilation(day(1, 20, Sign.leo, MoonFaceType.WANNING, "", june17))));

        assertEquals("pilling", description(MoonActionExtra.checkPilling(day(20, Sign.aries, MoonFaceType.WANNING))));
        assertEquals("pilling_not", description(MoonActionExtra.checkPilling(day(20, Sign.pisces, MoonFaceType.WANNING))));
        // Aries and a waning moon are not enough: moon day 6 turns the verdict negative.
        assertEquals("pilling_not", description(MoonActionExtra.checkPilling(day(6, Sign.aries, MoonFaceType.WANNING))));
        assertEquals(null, description(MoonActionExtra.checkPilling(day(10, Sign.aries, MoonFaceType.GROW))));

        assertEquals("deep_clean", description(MoonActionExtra.checkDeepClean(day(20, Sign.aries, MoonFaceType.WANNING))));
        // A full moon gives a negative verdict for the same sign that is positive on a waning day
        // 20.
        assertEquals("deep_clean_not", description(MoonActionExtra.checkDeepClean(day(15, Sign.aries, MoonFaceType.FULL))));
        assertEquals("deep_clean_not", description(MoonActionExtra.checkDeepClean(day(3, Sign.leo, MoonFaceType.GROW))));
        // Growing Leo is negative on moon day 3 but has no verdict on day 10, so the moon day
        // decides between those two outcomes.
        assertEquals(null, description(MoonActionExtra.checkDeepClean(day(10, Sign.leo, MoonFaceType.GROW))));

        // Libra gives opposite wedding verdicts on growing day 13 and waning day 21, and none on
        // new moon day 1.
        assertEquals("wedding_not", description(MoonActionExtra.checkWedding(day(13, Sign.libra, MoonFaceType.GROW))));
        assertEquals("wedding", description(MoonActionExtra.checkWedding(day(21, Sign.libra, MoonFaceType.WANNING))));
        assertEquals(null, description(MoonActionExtra.checkWedding(day(1, Sign.libra, MoonFaceType.NEW))));

        assertEquals("diet_wanning", description(MoonActionExtra.checkDiet(day(18, Sign.leo, MoonFaceType.WANNING))));
        // Waning day 18 gets the waning diet, but day 19 with the same sign and phase gets
        // nothing.
        assertEquals(null, description(MoonActionExtra.checkDiet(day(19, Sign.leo, MoonFaceType.WANNING))));
        assertEquals("diet_full", description(MoonActionExtra.checkDiet(day(15, Sign.leo, MoonFaceType.FULL))));
        // Full and new moons each have their own diet description.
        assertEquals("diet_new", description(MoonActionExtra.checkDiet(day(1, Sign.leo, MoonFaceType.NEW))));
    }

    @Test
    public void ekadasiMovesToTheNextDayAfterALateMoonrise() throws Exception {
        MainActivity main = MainActivityTest.start().get();
        // With moonrise at 06:59 on moon day 11 the day is ekadasi; at 07:10 it is not, so the
        // cutoff lies between these two times.
        assertEquals("ekadasi", description(MoonActionExtra.checkEkadasi(day(1, 11, Sign.leo, MoonFaceType.GROW, "06:59", JAN_10))));
        assertEquals(null, description(MoonActionExtra.checkEkadasi(day(1, 11, Sign.leo, MoonFaceType.GROW, "07:10", JAN_10))));

        // Day 12 reads the previous day's moonrise from the data.
        for (String rise : new String[] {"07:10", "05:00"}) {
            // A fresh map each pass keeps only the one previous day, so the day-12 check can find
            // nothing else.
            main.data = new LinkedHashMap<Date, DataInterface>();
            // Id 40 is the day before the checked id 41 and is moon day 11, with the moonrise
            // under test.
            main.data.put(JAN_10, day(40, 11, Sign.leo, MoonFaceType.GROW, rise, JAN_10));
            MoonAction action = MoonActionExtra.checkEkadasi(day(41, 12, Sign.leo, MoonFaceType.GROW, "08:00", JAN_10));
            // A late moonrise of 07:10 on day 11 moves ekadasi to day 12, while 05:00 leaves it on
            // day 11, so day 12 gets nothing.
            assertEquals(rise.equals("07:10") ? "ekadasi" : null, description(action));
        }
    }

    @Test
    public void baseChecksFollowTheMoon() throws Exception {
        MainActivity main = MainActivityTest.start().get();
        assertEquals("haircut_not", description(MoonActionExtra.checkHairCut(day(15, Sign.leo, MoonFaceType.FULL))));
        // A growing moon needs moon day 10 for a haircut: day 9 is negative and day 10 positive.
        assertEquals("haircut_not", description(MoonActionExtra.checkHairCut(day(9, Sign.leo, MoonFaceType.GROW))));
        assertEquals("haircut", description(MoonActionExtra.checkHairCut(day(10, Sign.leo, MoonFaceType.GROW))));
        // A waning moon gives no haircut verdict.
        assertEquals(null, description(MoonActionExtra.checkHairCut(day(20, Sign.leo, MoonFaceType.WANNING))));

        assertEquals("shower_not", description(MoonActionExtra.checkShower(day(1, Sign.pisces, MoonFaceType.NEW))));
        assertEquals("shower", description(MoonActionExtra.checkShower(day(5, Sign.pisces, MoonFaceType.GROW))));
        // Pisces gets a shower verdict on both a new and a growing moon, with opposite results,
        // while Leo gets none.
        assertEquals(null, description(MoonActionExtra.checkShower(day(5, Sign.leo, MoonFaceType.GROW))));

        MoonAction body = MoonActionExtra.checkBody(day(5, Sign.leo, MoonFaceType.GROW), main.getResources());
        // The body image is looked up by the sign's name plus "_body", here leo_body.
        assertEquals(MainActivityTest.drawable("leo_body"), body.getImageId());

        MainActivity.ActionType type = MainActivity.ActionType.HairCutExtra;
        assertEquals("haircutextra_not", description(MoonActionExtra.checkHairCutExtra(day(5, Sign.cancer, MoonFaceType.GROW), type)));
        assertEquals("haircutextra", description(MoonActionExtra.checkHairCutExtra(day(5, Sign.leo, MoonFaceType.GROW), type)));
        // On the same growing day 5, Cancer is negative, Leo positive and Aries has no verdict.
        assertEquals(null, description(MoonActionExtra.checkHairCutExtra(day(5, Sign.aries, MoonFaceType.GROW), type)));
    }
}
