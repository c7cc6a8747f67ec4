/*
 * Reads and writes the two tables made by DBInit. women_calendar rows travel as Element, and
 * calendar notes travel as CalendarElement. readDays loads both tables into insertion-ordered maps
 * keyed by Date, ending with readCalendarDays, while the write methods go straight to the database
 * and leave the maps unchanged. Every method opens the shared helper's database and closes the
 * helper when done. Dates are stored as getDate text and matched by exact string, so a lookup
 * finds a row only when its Date formats to the same second.
 */
package com.obtevex.mooncalendarwomen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Date;
import java.util.LinkedHashMap;

public class DBWorker {
    final String LOG_TAG = "myLogs";

    /**
     * One women_calendar row; moon_day, moon_sign and note map to the fields, and the table's
     * other columns are not carried.
     */
    public static class Element {
        private Date date=null;
        private int moonDay=1;
        private String moonSign="Aquir";
        private String note="";

        public Element(Date date, int moonDay, String moonSign, String note) {
            this.date=date;
            this.moonDay = moonDay;
            this.moonSign = moonSign;
            this.note = note;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public int getMoonDay() {
            return moonDay;
        }

        public void setMoonDay(int moonDay) {
            this.moonDay = moonDay;
        }

        public String getMoonSign() {
            return moonSign;
        }

        public void setMoonSign(String moonSign) {
            this.moonSign = moonSign;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }

    /**
     * One calendar row; both read paths build it with an empty photoUrl, and the write methods
     * store only date and note.
     */
    public static class CalendarElement {
        private Date date=null;
        private String note="";
        private String photoUrl="";

        public CalendarElement(Date date, String note, String photoUrl) {
            this.date=date;
            this.note = note;
            this.photoUrl = photoUrl;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }

    /**
     * Filled by readDays and readCalendarDays in query order, id descending, so newer rows come
     * first. If two rows share a date, the map keeps the position of the first one read but the
     * value of the later one.
     */
    LinkedHashMap<Date,Element> womenDays=new LinkedHashMap<Date,Element>();
    LinkedHashMap<Date,CalendarElement> calendarDays=new LinkedHashMap<Date,CalendarElement>();
    Context context;
    DBInit dbInit;

    /**
     * Returns the field itself, so changes made by the caller change this worker's map.
     */
    public LinkedHashMap<Date, Element> getWomenDays() {
        return womenDays;
    }

    public void setWomenDays(LinkedHashMap<Date, Element> womenDays) {
        this.womenDays = womenDays;
    }

    public LinkedHashMap<Date, CalendarElement> getCalendarDays() {
        return calendarDays;
    }

    public void setCalendarDays(LinkedHashMap<Date, CalendarElement> calendarDays) {
        this.calendarDays = calendarDays;
    }

    public DBWorker(Context context) {
        this.context=context;
        dbInit = DBInit.getDBHelper(context);
    }

    /**
     * Replaces a day: rows with the same formatted date are deleted first, so this path leaves at
     * most one row per date. Returns the new row id, or -1 when the insert fails.
     */
    public long addDay(Element element) {
        ContentValues cv = new ContentValues();

        Log.d(LOG_TAG, "--- Insert in mytable: ---");
        // deleteDay closes the helper, so the writable database is fetched only afterwards.
        deleteDay(element.getDate());
        SQLiteDatabase db = dbInit.getWritableDatabase();

        cv.put("date", DBInit.getDate(element.getDate()));
        cv.put("moon_day", element.getMoonDay());
        cv.put("moon_sign", element.getMoonSign());
        cv.put("note", element.getNote());
        long rowID = db.insert("women_calendar", null, cv);
        Log.d(LOG_TAG, "row inserted, ID = " + rowID);

        dbInit.close();
        return rowID;
    }

    public long deleteDay(Date date) {
        SQLiteDatabase db = dbInit.getWritableDatabase();
        // Returns the number of rows whose date text equals the formatted date; zero when none
        // match.
        long deletedRows=db.delete("women_calendar", "date='"+ DBInit.getDate(date)+"'", null);
        Log.d(LOG_TAG, "row deleted, ID = " + deletedRows);
        dbInit.close();
        return deletedRows;
    }

    /**
     * Any exception, including a ParseException from a bad date string, is logged and ends the
     * read, leaving the map with the rows read so far.
     */
    public void readCalendarDays() {
        try{
            if (calendarDays == null)
                calendarDays = new LinkedHashMap<Date, CalendarElement>();
            else
                calendarDays.clear();
            SQLiteDatabase db = dbInit.getWritableDatabase();
            Log.d(LOG_TAG, "--- Rows in mytable: ---");
            Cursor c = db.query("calendar", null, null, null, null, null, "id desc");
            if (c.moveToFirst()) {
                int dateColId = c.getColumnIndex("date");
                int noteColIndex = c.getColumnIndex("note");
                do {
                    Date rowDate=null;
                    // A row with a null date gets a null key.
                    if (c.getString(dateColId)!=null)
                        rowDate=DBInit.toDate(c.getString(dateColId));
                    CalendarElement element=new CalendarElement(rowDate,c.getString(noteColIndex),"");
                    calendarDays.put(rowDate,element);
                    Log.d(LOG_TAG,"fill calendar DB="+ DBInit.getDate(element.getDate()));
                } while (c.moveToNext());
            } else
                Log.d(LOG_TAG, "0 rows");
            c.close();
            dbInit.close();
        } catch(Exception ex){
            Log.e(LOG_TAG, ex.getMessage());
        }
    }

    public void readDays() {
        try{
            if (womenDays == null)
                womenDays = new LinkedHashMap<Date, Element>();
            else
                womenDays.clear();
            SQLiteDatabase db = dbInit.getWritableDatabase();
            Log.d(LOG_TAG, "--- Rows in mytable: ---");
            Cursor c = db.query("women_calendar", null, null, null, null, null, "id desc");
            if (c.moveToFirst()) {
                int dateColId = c.getColumnIndex("date");
                int moonDayColIndex = c.getColumnIndex("moon_day");
                int moonSignColIndex = c.getColumnIndex("moon_sign");
                int noteColIndex = c.getColumnIndex("note");
                do {
                    Date rowDate=null;
                    if (c.getString(dateColId)!=null)
                        rowDate=DBInit.toDate(c.getString(dateColId));
                    Element element=new Element(rowDate,c.getInt(moonDayColIndex),c.getString(moonSignColIndex),c.getString(noteColIndex));
                    womenDays.put(rowDate,element);
                    Log.d(LOG_TAG,"fill women days DB="+ DBInit.getDate(element.getDate()));
                } while (c.moveToNext());
            } else
                Log.d(LOG_TAG, "0 rows");
            c.close();
            dbInit.close();
        } catch(Exception ex){
            Log.e(LOG_TAG, ex.getMessage());
        }
        // The calendar table is read even when reading women_calendar threw.
        readCalendarDays();
    }

    /**
     * Looks up calendar rows by exact date text. The loop starts at the last row, so moveToNext
     * ends it after one pass and the result is that last row. Returns null when no row matches or
     * on error.
     */
    public CalendarElement getCalendarElement(Date inDate) {
        CalendarElement result=null;
        try{
            Log.d(LOG_TAG,"DBInit.getDate(inDate)="+ DBInit.getDate(inDate));
            SQLiteDatabase db = dbInit.getWritableDatabase();
            Cursor c = db.query("calendar", null, "date='"+DBInit.getDate(inDate)+"'", null, null, null, null);
            if (c.moveToLast()) {
                int dateColId = c.getColumnIndex("date");
                int noteColIndex = c.getColumnIndex("note");
                do {
                    Date rowDate=null;
                    if (c.getString(dateColId)!=null)
                        rowDate=DBInit.toDate(c.getString(dateColId));
                    CalendarElement element=new CalendarElement(rowDate,c.getString(noteColIndex),"");
                    result=element;
                } while (c.moveToNext());
            } else
                Log.d(LOG_TAG, "0 rows");
            c.close();
            dbInit.close();
        } catch(Exception ex){
            Log.e(LOG_TAG, ex.getMessage());
        }
        return result;
    }

    /**
     * Inserts without checking for an existing row, so repeated calls give several rows with the
     * same date.
     */
    public long addNote(CalendarElement element) {
        ContentValues cv = new ContentValues();

        SQLiteDatabase db = dbInit.getWritableDatabase();

        cv.put("date", DBInit.getDate(element.getDate()));
        cv.put("note", element.getNote());
        long rowID = db.insert("calendar", null, cv);
        Log.d(LOG_TAG, "row inserted, ID = " + rowID+DBInit.getDate(element.getDate())+" note= "+element.getNote());

        dbInit.close();
        return rowID;
    }

    /**
     * Rewrites the note of every calendar row with the element's date and returns how many
     * changed; it returns 0 and inserts nothing when no row has that date.
     */
    public long saveNote(CalendarElement element) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = dbInit.getWritableDatabase();

        cv.put("date", DBInit.getDate(element.getDate()));
        cv.put("note", element.getNote());
        long updatedRows = db.update("calendar", cv, "date='" + DBInit.getDate(element.getDate())+"'", null);
        Log.d(LOG_TAG, "row updated, ID = " + updatedRows);

        dbInit.close();
        return updatedRows;
    }
}
