package com.obtevex.mooncalendar;

/**
 * A day held in MainActivity.data.
 */
public interface DataInterface {
}
