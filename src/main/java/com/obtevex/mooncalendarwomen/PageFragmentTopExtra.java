/*
 * Fills the women-cycle button and the note icon of a day's top view. With no day it hides the
 * icon and shows the first cycle picture. Otherwise it asks MoonDataExtra for the day's cycle
 * stage, index and menstrual type in the shared MainActivity.ma.data, and sets the button's
 * picture, text colour and label from them.
 */
package com.obtevex.mooncalendarwomen;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.obtevex.mooncalendar.DataInterface;
import com.obtevex.mooncalendar.MoonData;

public class PageFragmentTopExtra {
    public static String squareBgColor="#fafafa";

    public static View setExtraToView(View view, DataInterface what, final Resources resources){
        Button extra_button = view.findViewById(R.id.women_day);
        ImageButton calendar_day = view.findViewById(R.id.calendar_day);
        if(what == null) {
            calendar_day.setVisibility(View.INVISIBLE);
            extra_button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.womenday1, 0, 0, 0);
        } else {
            // The argument is used both as MoonData and as MoonDataExtra, so callers pass a
            // MoonDataExtra. The lookup of "womenday<stage>" yields 0 when no such drawable
            // exists.
            int id = resources.getIdentifier(com.obtevex.mooncalendar.MainActivity.PACKAGE_NAME + ":drawable/womenday"
                    + MoonDataExtra.checkWomenDayStage(((MoonData) what).getId(), MainActivity.ma.data), null, null);
            int day_number = MoonDataExtra.checkWomenDay(((MoonData) what).getId(), MainActivity.ma.data);
            MoonDataExtra.MENSTRUAL_TYPE type = MoonDataExtra.checkMenstrualType(((MoonData) what).getId(), MainActivity.ma.data);
            // The icon shows only when a note element is attached to the day.
            calendar_day.setVisibility(((MoonDataExtra)what).getCalendarDay() == null ? View.INVISIBLE : View.VISIBLE);
            int color;
            switch(type) {
                case FULL: color = Color.parseColor("#009933"); break;
                case NEW: color = Color.parseColor("#990000"); break;
                case WANING: color = Color.parseColor("#003399"); break;
                case GROW: color = Color.parseColor("#ff9900"); break;
                default: color = Color.parseColor("#dc4f3c");
            }
            extra_button.setTextColor(color);

            // A negative index means no cycle covers the day; index 0 is labelled "(1)".
            if(day_number >= 0)
                extra_button.setText("(" + (day_number+1) + ")" + resources.getString(R.string.moon_women_day_calculator));
            if(id != 0)
                extra_button.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
        }

        return view;
    }
}
