/*
 * Lets the user mark a day as a menstruation start and keep a note for it. The day's MoonDataExtra
 * comes from the shared MainActivity.ma.data by the id in the intent. The toggle writes or deletes
 * a database row through MainActivity.dbWorker, puts the changed day back into the shared map and
 * redraws the cycle summary. Notes switch between an editor and a read-only view; saving inserts
 * or updates the note row and attaches it to the day. Link handlers open web pages, one with the
 * moon day filled in.
 */
package com.obtevex.mooncalendarwomen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.obtevex.mooncalendar.MoonDataArray;

public class WomenCalendar extends FragmentActivity {
    MoonDataExtra md;

    public static final String DB_NAME = "moon_women_calendar";
    public static final int DB_VERSION = 2;

    final String LOG_TAG = "myLogs";
    DBWorker.CalendarElement calendarElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_women_calendar);

        // Here "moon_day" is used as the day's id in the shared data, not as the moon-day number
        // read later by getMoonDay.
        int day_number = getIntent().getExtras().getInt("moon_day");
        md = (MoonDataExtra) MoonDataArray.getDayById(day_number, MainActivity.ma.data);
        ToggleButton toggleButton = findViewById(R.id.toggleStartWomenDay);
        // The state is set before the listener is attached, so this initial state writes nothing
        // to the database.
        toggleButton.setChecked(md.getWomenDay() != null);
        // The variable now holds the day's index within a cycle, and the start label below reads
        // it again.
        day_number = MoonDataExtra.checkWomenDay(md.getId(), MainActivity.ma.data);
        // For example, index 2 with type FULL gives "3 ", then menstrual_day, ". " and the string
        // menstruation_full; a negative index gives no_menstrual_cycle.
        String text = day_number < 0 ? getString(R.string.no_menstrual_cycle)
                : (day_number+1) + " " + getString(R.string.menstrual_day) + ". " + getString(
                getResources().getIdentifier(getPackageName() + ":string/menstruation_" +
                MoonDataExtra.checkMenstrualType(md.getId(), MainActivity.ma.data).name().toLowerCase(), null, null) );
        TextView dayCountView = findViewById(R.id.womenDayCount);
        dayCountView.setText(text);

        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    // The row stores the date, moon day number, sign name and an empty fourth
                    // field; the delete below is keyed by date alone.
                    DBWorker.Element e = new DBWorker.Element(md.getDate(), md.getMoonDay(), md.getSign().name(), "");
                    MainActivity.dbWorker.addDay(e);
                    md.setWomenDay(e);
                } else {
                    MainActivity.dbWorker.deleteDay(md.getDate());
                    md.setWomenDay(null);
                }
                // The day is written back before checkWomenDay runs, because that method reads it
                // from the shared map.
                MainActivity.ma.data.put(md.getDate(), md);
                TextView dayCountView = findViewById(R.id.womenDayCount);
                int day_number = MoonDataExtra.checkWomenDay(md.getId(), MainActivity.ma.data);
                String text = day_number < 0 ? getString(R.string.no_menstrual_cycle)
                        : (day_number+1) + " " + getString(R.string.menstrual_day) + ". " + getString(
                        getResources().getIdentifier(getPackageName() + ":string/menstruation_" +
                        MoonDataExtra.checkMenstrualType(md.getId(), MainActivity.ma.data).name().toLowerCase(), null, null) );
                dayCountView.setText(text);
            }
        });

        ImageView mMoonDayView = findViewById(R.id.day);
        mMoonDayView.setImageResource(
                getResources().getIdentifier(getPackageName() + ":drawable/day" + md.getMoonDay(), null, null));

        TextView mStartWomenDayView = findViewById(R.id.start_menstruation);
        // Index 0, the first cycle day, offers to stop; a negative index or 21 and above offers to
        // start; 1 to 20, such as 5, shows the already-started text.
        if(day_number == 0)
            mStartWomenDayView.setText(getString(R.string.stop_menstruation));
        else
            mStartWomenDayView.setText(getString( day_number <= 0 || day_number >= 21 ? R.string.start_menstruation : R.string.start_menstruation_already));

        TextView noteView = findViewById(R.id.notes_view);
        // The result is null when the date has no stored note, and saveNotes then inserts instead
        // of updating.
        calendarElement = MainActivity.dbWorker.getCalendarElement(md.getDate());
        if(calendarElement != null)
            noteView.setText(calendarElement.getNote());
    }

    public void saveNotes(View view) {
        EditText editText = findViewById(R.id.notes);
        if(calendarElement == null) {
            calendarElement = new DBWorker.CalendarElement(md.getDate(), editText.getText().toString(), "");
            MainActivity.dbWorker.addNote(calendarElement);
        } else {
            calendarElement.setNote(editText.getText().toString());
            MainActivity.dbWorker.saveNote(calendarElement);
        }
        TextView noteView = findViewById(R.id.notes_view);
        editText.setVisibility(View.INVISIBLE);
        noteView.setVisibility(View.VISIBLE);
        ImageButton saveButton = findViewById(R.id.save_notes);
        saveButton.setVisibility(View.INVISIBLE);
        ImageButton editButton = findViewById(R.id.edit_notes);
        editButton.setVisibility(View.VISIBLE);

        if(calendarElement != null)
            noteView.setText(calendarElement.getNote());
        // Attaching the element lets the day's top view show the note icon, which checks
        // getCalendarDay for null.
        md.setCalendarDay(calendarElement);
        Toast.makeText(this, getString(R.string.notes_saved), Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the editor with the saved note, if any, and shows it and the save button in place of
     * the read-only view and edit button.
     */
    public void editNotes(View view) {
        EditText editText = findViewById(R.id.notes);
        if(calendarElement != null)
            editText.setText(calendarElement.getNote());
        TextView noteView = findViewById(R.id.notes_view);
        ImageButton saveButton = findViewById(R.id.save_notes);
        editText.setVisibility(View.VISIBLE);
        noteView.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        ImageButton editButton = findViewById(R.id.edit_notes);
        editButton.setVisibility(View.INVISIBLE);
    }


    public void goChandraSpace(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.chandra_space)));
        startActivity(intent);
    }
    public void goInternet(View v) {
        // The "#day" placeholder in the address becomes the moon day number, for example 14.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.extra_day_url).replace("#day", Integer.toString(md.getMoonDay()))));
        startActivity(intent);
    }

    public void goFb(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_url)));
        startActivity(intent);
    }
}
