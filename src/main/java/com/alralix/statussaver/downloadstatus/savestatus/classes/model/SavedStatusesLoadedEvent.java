/*
 * Holds a single int, set in the constructor and read through getValue.
 */
package com.alralix.statussaver.downloadstatus.savestatus.classes.model;

public class SavedStatusesLoadedEvent {

    private int value;

    public SavedStatusesLoadedEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
