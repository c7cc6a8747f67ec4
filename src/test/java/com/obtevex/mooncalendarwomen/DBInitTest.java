/*
 * Builds a version-1 database by hand with one day row, then opens it through DBWorker. It checks
 * that a note can be added and read back, and that the old row's moon day is still read.
 */
package com.obtevex.mooncalendarwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DBInitTest {

    @Test
    public void aVersionOneDatabaseKeepsItsDaysAndGetsTheNotesTable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase v1 = context.openOrCreateDatabase("moon_women_calendar", Context.MODE_PRIVATE, null);
        v1.execSQL("create table women_calendar (id integer primary key autoincrement, women_days_period integer,"
                + " date text, moon_day integer, moon_sign text, note text, have_sex boolean default false);");
        // The date text is the same string later passed to DBInit.toDate, so the day read back has
        // a matching key.
        v1.execSQL("insert into women_calendar (date, moon_day, moon_sign, note) values ('2024-01-10 00:00:00', 29, 'sagittarius', '')");
        v1.setVersion(1);
        v1.close();

        MainActivityTest.freshDatabaseHelper();
        DBWorker worker = new DBWorker(context);
        Date day = DBInit.toDate("2024-01-10 00:00:00");
        assertTrue(worker.addNote(new DBWorker.CalendarElement(day, "note", "")) > 0);
        assertEquals("note", worker.getCalendarElement(day).getNote());
        worker.readDays();
        // The old row's moon day of 29 is still there after the worker opened the database.
        assertEquals(29, worker.getWomenDays().get(day).getMoonDay());
    }
}
