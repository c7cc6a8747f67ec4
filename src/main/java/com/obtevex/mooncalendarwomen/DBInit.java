/*
 * SQLite helper for the calendar database. It creates a women_calendar table of per-day moon data
 * and notes, plus a calendar table of dated notes. getDBHelper hands out one shared instance.
 * getDate and toDate convert between Date and the text form that is stored in the date columns and
 * matched exactly in DBWorker's WHERE clauses.
 */
package com.obtevex.mooncalendarwomen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DBInit extends SQLiteOpenHelper {

    private static DBInit dbInit=null;
    final String LOG_TAG = "myLogs";

    public static DBInit getDBHelper(Context context)
    {
        // Created lazily on the first call with that call's context; later calls get the same
        // instance whatever context they pass.
        if (dbInit==null)
            dbInit=new DBInit(context,WomenCalendar.DB_VERSION);
        return dbInit;
    }

    public DBInit(Context context, int version) {
        super(context, WomenCalendar.DB_NAME, null, version);
    }

    public void onCreate(SQLiteDatabase db) {
        Log.d(LOG_TAG, "--- onCreate database ---");

        db.execSQL("create table women_calendar (" +
                "id integer primary key autoincrement," +
                " women_days_period integer," +
                "date text," +
                "moon_day integer," +
                "moon_sign text," +
                "note text," +
                " have_sex boolean default false);");

        db.execSQL("create table calendar (" +
                "id integer primary key autoincrement," +
                "date text," +
                "note text" +
                ");");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(LOG_TAG, " --- onUpgrade database from " + oldVersion
                + " to " + newVersion + " version --- ");

        // Only an upgrade from version 1 changes the schema. It adds the calendar table with a
        // photo_url column that a fresh onCreate does not add; upgrades from other versions do
        // nothing.
        if (oldVersion==1)
        {
            db.execSQL("create table calendar (" +
                    "id integer primary key autoincrement," +
                    "date text," +
                    "note text, " +
                    "photo_url text" +
                    ");");
        }
    }

    /**
     * Uses the default locale and time zone, with 24-hour HH and seconds, so two Dates in the same
     * second give equal strings.
     */
    public static String getDate(Date inDate)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(inDate);
    }

    /**
     * Inverse of getDate; throws ParseException when the text does not match the pattern.
     */
    public static Date toDate(String inDate) throws ParseException
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.parse(inDate);
    }
}
