package com.obtevex.mooncalendar;

import java.util.Date;

/**
 * One day of the calendar with its moon values, computed by MoonDataArray for the day's start
 * (00:00 local time) at MyLocation.
 */
public class MoonData implements DataInterface {
    private int id;
    private Date date;
    private int moonDay;
    private MoonDataArray.Sign sign;
    private MoonDataArray.MoonFaceType moonFace;
    private String moonRise;

    public MoonData() {
    }

    /**
     * Sets the day's place in MainActivity.data and its date, and computes its moon values.
     */
    void setDay(int id, Date date) {
        this.id = id;
        this.date = date;
        moonDay = MoonDataArray.getMoonDay(date);
        sign = MoonDataArray.getSign(date);
        moonFace = MoonDataArray.getMoonFace(moonDay);
        moonRise = MoonDataArray.getMoonRise(date);
    }

    public int getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    /**
     * 1..30.
     */
    public int getMoonDay() {
        return moonDay;
    }

    public MoonDataArray.Sign getSign() {
        return sign;
    }

    public MoonDataArray.MoonFaceType getMoonFace() {
        return moonFace;
    }

    /**
     * "HH:mm", or "" when the moon does not rise that day.
     */
    public String getMoonRise() {
        return moonRise;
    }
}
