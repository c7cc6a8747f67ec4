/*
 * Draws one calendar month as a grid from the days held in MainActivity.ma.data, so it needs the
 * main screen's instance to exist. It opens on the month of the day whose id arrives in the
 * intent, and the prev and next handlers move by one month and redraw. A row of action-type
 * buttons sets actionType, which defaults to the first map entry. showMonth rebuilds the title,
 * legend and day cells for that type on each change. Tapping a usable day shows it on the main
 * screen and closes this one.
 */
package com.obtevex.mooncalendarwomen;

import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obtevex.mooncalendar.MoonActionBase.MoonAction;
import com.obtevex.mooncalendar.MoonData;
import com.obtevex.mooncalendar.MoonDataArray;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * The date screen: the days of a month, each with the icon of the chosen action. A tapped day is
 * shown on the main screen.
 */
public class MonthCalendar extends FragmentActivity {
    /**
     * Always the first of the shown month at 00:00 local time, since it starts from startOfDay and
     * then moves only by whole months.
     */
    Calendar month;
    MainActivity.ActionType actionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_calendar);

        // "moon_day" holds the id of the shown day, whose month opens first.
        MoonData md = MoonDataArray.getDayById(getIntent().getExtras().getInt("moon_day"), MainActivity.ma.data);
        month = MoonDataArray.startOfDay(md.getDate());
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout types = findViewById(R.id.action_types);
        for (final Map.Entry<MainActivity.ActionType, Integer> entry : MoonActionExtra.getMoonActionsMap().entrySet()) {
            // Only the first entry, in the map's own order, sets the default.
            if (actionType == null)
                actionType = entry.getKey();
            ImageButton button = new ImageButton(this);
            button.setImageResource(entry.getValue());
            button.setContentDescription(entry.getKey().name());
            button.setOnClickListener(v -> {
                actionType = entry.getKey();
                showMonth();
            });
            types.addView(button);
        }
        showMonth();
    }

    void showMonth() {
        ((TextView) findViewById(R.id.month_title)).setText(new SimpleDateFormat("LLLL yyyy").format(month.getTime()));

        LinearLayout legend = findViewById(R.id.legend);
        legend.removeAllViews();
        for (Map.Entry<Integer, String> entry : MoonActionExtra.getMoonActionLegend(actionType, getResources()).entrySet()) {
            TextView item = new TextView(this);
            item.setText(entry.getValue());
            item.setCompoundDrawablesWithIntrinsicBounds(entry.getKey(), 0, 0, 0);
            legend.addView(item);
        }

        GridLayout days = findViewById(R.id.month_days);
        days.removeAllViews();
        Calendar day = (Calendar) month.clone();
        // Blank cells up to the first day's weekday.
        for (int i = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7; i > 0; i--)
            days.addView(new TextView(this));
        // The loop stops once adding a day rolls over into the next month.
        for (; day.get(Calendar.MONTH) == month.get(Calendar.MONTH); day.add(Calendar.DAY_OF_MONTH, 1)) {
            TextView cell = new TextView(this);
            cell.setText(Integer.toString(day.get(Calendar.DAY_OF_MONTH)));
            // Adding days keeps the time at 00:00, which matches the keys createData made, so a
            // day inside the window is found. Outside the window the lookup is null, and the cell
            // gets neither an icon nor a tap handler.
            final MoonData md = (MoonData) MainActivity.ma.data.get(day.getTime());
            // Only days with the 36 days before them that the cycle checks read can be shown.
            if (md != null && md.getId() >= MoonDataArray.DAYS_BACK) {
                MoonAction action = MoonActionExtra.getMoonAction(actionType, md, getResources());
                // A null action or a zero image id leaves the cell as a plain number.
                if (action != null && action.getImageId() > 0)
                    cell.setCompoundDrawablesWithIntrinsicBounds(0, action.getImageId(), 0, 0);
                cell.setOnClickListener(v -> {
                    MainActivity.ma.showDay(md);
                    finish();
                });
            }
            // Column weight 1 spreads the columns evenly across the grid's width.
            days.addView(cell, new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f)));
        }
    }

    public void onClickPrevMonth(View v) {
        // No bound is checked here; months beyond the data show numbers only.
        month.add(Calendar.MONTH, -1);
        showMonth();
    }

    public void onClickNextMonth(View v) {
        month.add(Calendar.MONTH, 1);
        showMonth();
    }
}
