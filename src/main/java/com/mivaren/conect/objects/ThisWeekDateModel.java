package com.mivaren.conect.objects;

/**
 * A day label of the current week's history.
 */
public class ThisWeekDateModel {
    private final String date;

    public ThisWeekDateModel(String date) {
        this.date = date;
    }
}
