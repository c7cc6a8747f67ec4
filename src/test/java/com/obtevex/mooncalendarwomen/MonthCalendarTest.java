/*
 * Tests the month calendar as opened from the main screen. After a tap picks the Wedding action
 * type, each cell must show the icon that checkWedding gives for that day, and the legend must
 * name the action. Month navigation must go forward and back to the same title, and tapping a day
 * cell must send that day back to the main activity and close the calendar. The opening intent is
 * the one MainActivity actually started, so the handoff between the two activities is tested too.
 */
package com.obtevex.mooncalendarwomen;

import static com.obtevex.mooncalendarwomen.MainActivityTest.createdFrom;
import static com.obtevex.mooncalendarwomen.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevex.mooncalendar.MoonActionBase.MoonAction;
import com.obtevex.mooncalendar.MoonData;
import com.obtevex.mooncalendar.MoonDataArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MonthCalendarTest {

    @Test
    public void showsTheChosenActionOnItsDaysAndATappedDayOnTheMainScreen() throws Exception {
        MainActivity main = MainActivityTest.start().get();
        main.findViewById(R.id.date).performClick();
        // The intent comes from the main screen's date click, so the month opens on the day that
        // screen shows.
        MonthCalendar month = Robolectric.buildActivity(MonthCalendar.class, shadowOf(main).getNextStartedActivity()).setup().get();

        LinearLayout types = month.findViewById(R.id.action_types);
        // One selector per entry in the action map; the Wedding selector is found by its content
        // description rather than by its position.
        assertEquals(MoonActionExtra.getMoonActionsMap().size(), types.getChildCount());
        for (int i = 0; i < types.getChildCount(); i++) {
            if (types.getChildAt(i).getContentDescription().equals("Wedding"))
                types.getChildAt(i).performClick();
        }
        LinearLayout legend = month.findViewById(R.id.legend);
        assertEquals("wedding", ((TextView) legend.getChildAt(0)).getText().toString());
        // The legend's left compound drawable, index 0, carries the action's icon.
        assertEquals(MainActivityTest.drawable("wedding"), createdFrom(((TextView) legend.getChildAt(0)).getCompoundDrawables()[0]));

        // Every day of the month shows the icon of its own Wedding check.
        GridLayout days = month.findViewById(R.id.month_days);
        // Starting from the shown day's midnight keeps the hour at zero, so after the day of the
        // month is set the Date matches a key in main.data.
        Calendar day = MoonDataArray.startOfDay(main.moonData.getDate());
        int icons = 0;
        TextView todayCell = null;
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView cell = (TextView) days.getChildAt(i);
            // Cells with empty text are blanks that pad the grid before the month's first day and
            // take no icon.
            if (cell.getText().length() == 0)
                continue;
            day.set(Calendar.DAY_OF_MONTH, Integer.parseInt(cell.getText().toString()));
            // The map is keyed by Date, so setting day 7 on the calendar looks up the record for
            // the 7th of the shown month.
            MoonData md = (MoonData) main.data.get(day.getTime());
            MoonAction action = MoonActionExtra.checkWedding(md);
            // The day's icon is the cell's top compound drawable, index 1; a day without a verdict
            // must have no drawable, which createdFrom turns into 0.
            assertEquals(action.getImageId(), createdFrom(cell.getCompoundDrawables()[1]));
            icons += action.getImageId() == 0 ? 0 : 1;
            // Identity comparison works because the calendar and main.moonData take their records
            // from the same map.
            if (md == main.moonData)
                todayCell = cell;
        }
        // At least one cell must carry a Wedding icon, so the loop is not comparing only empty
        // cells.
        assertTrue(icons > 0);

        String title = text(month, R.id.month_title);
        month.onClickNextMonth(null);
        // Next month changes the title, and going back restores it exactly.
        assertNotEquals(title, text(month, R.id.month_title));
        month.onClickPrevMonth(null);
        assertEquals(title, text(month, R.id.month_title));

        // Tapping a day shows it on the main screen.
        main.goNext();
        // main.goNext has moved the main screen off today, so getting back TODAY_ID shows that the
        // tap itself chose the day.
        todayCell.performClick();
        assertEquals(MoonDataArray.TODAY_ID, main.moonData.getId());
        // The calendar finishes itself after handing the day back.
        assertTrue(month.isFinishing());
    }
}
