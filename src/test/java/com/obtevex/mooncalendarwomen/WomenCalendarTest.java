/*
 * Tests the women's calendar opened from the main screen: marking the start of menstruation,
 * saving notes and opening links. Writes go to the app database, so each test calls
 * MainActivityTest.start() again and checks that the main screen reads the stored state back after
 * the restart. open() performs the same handoff the user does, with the shown day's id in the
 * "moon_day" extra.
 */
package com.obtevex.mooncalendarwomen;

import static com.obtevex.mooncalendarwomen.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WomenCalendarTest {

    static WomenCalendar open(MainActivity main) {
        main.findViewById(R.id.women_day).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The extra carries the day id, not the moon day.
        assertEquals(main.moonData.getId(), intent.getExtras().getInt("moon_day"));
        return Robolectric.buildActivity(WomenCalendar.class, intent).setup().get();
    }

    @Test
    public void markingTheStartOfMenstruationIsStoredAndShownOnTheMainScreen() throws Exception {
        MainActivity main = MainActivityTest.start().get();
        int moonDay = main.moonData.getMoonDay();
        WomenCalendar women = open(main);
        ToggleButton toggle = women.findViewById(R.id.toggleStartWomenDay);
        assertFalse(toggle.isChecked());
        // Before any mark, the counter shows the no-cycle text and the toggle offers to start
        // menstruation.
        assertEquals("No menstrual cycle marked", text(women, R.id.womenDayCount));
        assertEquals(women.getString(R.string.start_menstruation), text(women, R.id.start_menstruation));
        assertEquals(MainActivityTest.drawable("day" + moonDay), MainActivityTest.createdFrom(((ImageView) women.findViewById(R.id.day)).getDrawable()));

        toggle.performClick();
        // Turning the toggle on makes the shown day the first day of the cycle at once.
        assertTrue(text(women, R.id.womenDayCount).startsWith("1 day of the cycle. The cycle began"));

        // After a restart the mark is read back from the database.
        main = MainActivityTest.start().get();
        Button womenDay = main.findViewById(R.id.women_day);
        // After a restart, the button prefixes the cycle day in brackets and shows the womenday1
        // icon.
        assertEquals("(1)Women's calendar", womenDay.getText().toString());
        assertEquals(MainActivityTest.drawable("womenday1"), MainActivityTest.createdFrom(womenDay.getCompoundDrawables()[0]));
        // The button's text colour depends on the moon day: above 3 up to 13 orange, 14 to 18
        // green, 19 to 27 blue, otherwise red; for example moon day 15 gives #009933.
        String colour = moonDay > 3 && moonDay <= 13 ? "#ff9900" : moonDay > 13 && moonDay <= 18 ? "#009933"
                : moonDay > 18 && moonDay <= 27 ? "#003399" : "#990000";
        assertEquals(Color.parseColor(colour), womenDay.getCurrentTextColor());

        women = open(main);
        toggle = women.findViewById(R.id.toggleStartWomenDay);
        // Reopened on the marked day, the toggle is already on and offers to stop menstruation.
        assertTrue(toggle.isChecked());
        assertEquals(women.getString(R.string.stop_menstruation), text(women, R.id.start_menstruation));
        // The following day counts on from the mark.
        main.goNext();
        // After goNext the pattern accepts either 1 or 2 inside the brackets.
        assertTrue(((Button) main.findViewById(R.id.women_day)).getText().toString().matches("\\([12]\\)Women's calendar"));
        // Turning the toggle off removes the mark, so after the next restart the button shows no
        // count.
        toggle.performClick();
        main = MainActivityTest.start().get();
        assertEquals("Women's calendar", ((Button) main.findViewById(R.id.women_day)).getText().toString());
    }

    @Test
    public void aNoteIsInsertedThenUpdatedAndShownAgain() throws Exception {
        MainActivity main = MainActivityTest.start().get();
        // The calendar-day indicator is hidden while no note exists.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.calendar_day).getVisibility());
        // onClickMore is passed the date view and starts the women's calendar, read back from the
        // next started intent.
        main.onClickMore(main.findViewById(R.id.date));
        WomenCalendar women = Robolectric.buildActivity(WomenCalendar.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText notes = women.findViewById(R.id.notes);
        // The first pass inserts a note and the second updates it; each save shows the text and a
        // "Note saved" toast.
        for (String note : new String[] {"first", "second"}) {
            women.findViewById(R.id.edit_notes).performClick();
            assertEquals(View.VISIBLE, notes.getVisibility());
            notes.setText(note);
            women.findViewById(R.id.save_notes).performClick();
            assertEquals(note, text(women, R.id.notes_view));
            assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
        }
        MainActivity.dbWorker.readCalendarDays();
        // Only one calendar day is stored after two saves, so the second save replaced the note
        // instead of adding another.
        assertEquals(1, MainActivity.dbWorker.getCalendarDays().size());

        main = MainActivityTest.start().get();
        // After a restart the stored note makes the indicator visible, and the calendar shows the
        // updated text.
        assertEquals(View.VISIBLE, main.findViewById(R.id.calendar_day).getVisibility());
        assertEquals("second", text(open(main), R.id.notes_view));
    }

    @Test
    public void linksOpenTheBrowser() throws Exception {
        MainActivity main = MainActivityTest.start().get();
        WomenCalendar women = open(main);
        women.goInternet(null);
        // The extra_day_url template has "#day" replaced by the shown moon day, so moon day 7 puts
        // 7 in its place.
        assertEquals(women.getString(R.string.extra_day_url).replace("#day", "" + main.moonData.getMoonDay()),
                shadowOf(women).getNextStartedActivity().getDataString());
        women.goChandraSpace(null);
        assertEquals(women.getString(R.string.chandra_space), shadowOf(women).getNextStartedActivity().getDataString());
        women.goFb(null);
        Intent intent = shadowOf(women).getNextStartedActivity();
        // The facebook_url link is opened with ACTION_VIEW, so a browser or matching app can
        // handle it.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(women.getString(R.string.facebook_url), intent.getDataString());
    }
}
