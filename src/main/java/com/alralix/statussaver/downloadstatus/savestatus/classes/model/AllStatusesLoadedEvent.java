/*
 * Holds a single int, set in the constructor and read through getValue.
 */
package com.alralix.statussaver.downloadstatus.savestatus.classes.model;

public class AllStatusesLoadedEvent {

    private int value;

    public AllStatusesLoadedEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
