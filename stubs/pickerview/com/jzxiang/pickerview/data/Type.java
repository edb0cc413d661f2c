package com.jzxiang.pickerview.data;

/**
 * Stand-in for the jzxiang TimePickerDialog (not served): which wheels the dialog shows.
 */
public enum Type {
    /** year, month, day, hour and minute */
    ALL,
    /** year, month and day */
    YEAR_MONTH_DAY
}
