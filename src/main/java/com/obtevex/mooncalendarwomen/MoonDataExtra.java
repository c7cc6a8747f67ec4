/*
 * Adds to a MoonData day the woman's own records from the local database and derives cycle figures
 * from the days around it. The constructor attaches any women-day and calendar entries stored
 * under its date. The static checks walk nearby days by id in the shared date map and cast each
 * entry to MoonDataExtra.
 */
package com.obtevex.mooncalendarwomen;

import com.obtevex.mooncalendar.DataInterface;
import com.obtevex.mooncalendar.MoonData;
import com.obtevex.mooncalendar.MoonDataArray;

import java.util.Date;
import java.util.LinkedHashMap;

public class MoonDataExtra extends MoonData {

    static final int MIN_MENSTRUAL_PERIOD = 21;
    static final int MAX_MENSTRUAL_PERIOD = 35;
    static final int MOON_MONTH_LENGTH = 30;

    private DBWorker.Element womenDay;  // data about this day menstrual from local DB
    private DBWorker.CalendarElement calendarDay;  // data about this day from local DB

    public MoonDataExtra( Date d ) {
        // The Date is the map key, so only an entry under an equal Date, to the millisecond, is
        // attached; otherwise the field stays null.
        if ( MainActivity.dbWorker.getWomenDays().containsKey( d ) ) {
        setWomenDay( MainActivity.dbWorker.getWomenDays().get( d ) );
        }
        if ( MainActivity.dbWorker.getCalendarDays().containsKey( d ) ) {
        setCalendarDay( MainActivity.dbWorker.getCalendarDays().get( d ) );
        }
    }

    protected DBWorker.Element getWomenDay() {
        return womenDay;
    }

    protected void setWomenDay(DBWorker.Element womenDay) {
        this.womenDay = womenDay;
    }

    protected DBWorker.CalendarElement getCalendarDay() {
        return calendarDay;
    }

    protected void setCalendarDay(DBWorker.CalendarElement calendarDay) {
        this.calendarDay = calendarDay;
    }

    /**
     * Returns how many days back the latest recorded women day lies, e.g. id 100 with a record at
     * 90 gives 10. Returns -1 when id is below 35 or nothing is found, and -2 when nothing lies
     * behind but a record exists within the next 21 days.
     */
    protected static int checkWomenDay( int id, LinkedHashMap<Date,DataInterface> dataMap ) {
        int result = -1;
        if ( id - MAX_MENSTRUAL_PERIOD < 0 ) {
            return result;
        }
        int prevMoonDay = 0;
        int prevMoonDay2 = 0;
        for ( int i = id; i > id - MAX_MENSTRUAL_PERIOD; i-- ) {
            MoonDataExtra dd = (MoonDataExtra)(MoonDataArray.getDayById( i, dataMap ));
            
            // a repeated moon day shifts the counting back by one
            if ( prevMoonDay == dd.getMoonDay() ) {
                id = id - 1;
            }
            prevMoonDay = dd.getMoonDay();
            
            if ( dd.getWomenDay() != null ) {
                result = id - i;
                break;
            }
        }
        if ( result == -1 ) {
            for ( int i = id + MIN_MENSTRUAL_PERIOD; i > id; i-- ) {
                MoonDataExtra dd = (MoonDataExtra)(MoonDataArray.getDayById( i, dataMap ));
                
                if ( dd == null ) {
                    return result;
                }
                
                if ( prevMoonDay2 == dd.getMoonDay() ) {
                    id = id - 1;
                }
                prevMoonDay2 = dd.getMoonDay();
                
                if ( dd.getWomenDay() != null ) {
                    result = -2;
                    break;
                }
            }
        }
        return result;
    }

    public enum MENSTRUAL_TYPE {
        FULL, NEW, GROW, WANING, NULL
    }

    /**
     * Grades the moon day of the latest women day within 36 days back: 4–13 GROW, 14–18 FULL,
     * 19–27 WANING, e.g. 15 gives FULL. Every other value, including 0 when no record is found,
     * gives NEW, so NULL is never returned.
     */
    protected static MENSTRUAL_TYPE checkMenstrualType( int id, LinkedHashMap<Date,DataInterface> dataMap ) {
        MENSTRUAL_TYPE result = MENSTRUAL_TYPE.NULL;
        int wd = 0;
        for ( int i = id; i > id - MAX_MENSTRUAL_PERIOD - 1; i-- ) {
            MoonDataExtra dd = (MoonDataExtra)(MoonDataArray.getDayById( i, dataMap ));
            if ( dd.getWomenDay() != null ) {
                wd = dd.getMoonDay();
                break;
            }
        }
        if ( wd > MOON_MONTH_LENGTH ) {
            wd = MOON_MONTH_LENGTH;
        }
        if ( wd > 3 && wd <= 13 ) {
            result = MENSTRUAL_TYPE.GROW;
        } else if ( wd > 13 && wd <= 18 ) {
            result = MENSTRUAL_TYPE.FULL;
        } else if ( wd > 18 && wd <= 27 ) {
            result = MENSTRUAL_TYPE.WANING;
        } else {
            result = MENSTRUAL_TYPE.NEW;
        }
        return result ;
    }
    
    /**
     * Grades the checkWomenDay count: negative gives 0, under 5 or over 20 gives 1, 12–16 gives 2,
     * and 5–11 or 17–20 gives 3.
     */
    protected static int checkWomenDayStage( int id, LinkedHashMap<Date,DataInterface> dataMap ) {
        int result = 0;
        int wd = checkWomenDay( id, dataMap );
        if ( wd < 0 ) {
            return result;
        }
        if ( wd < 5 || wd > 20 ) {
            result = 1;
        } else if ( wd >= 12 && wd <= 16 ) {
            result = 2;
        } else {
            result = 3;
        }
        
        return result;
    }

}
