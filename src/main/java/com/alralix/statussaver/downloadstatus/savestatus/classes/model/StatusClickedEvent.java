/*
 * Carries an index and a savedList flag as public fields; the constructor takes the index first.
 */
package com.alralix.statussaver.downloadstatus.savestatus.classes.model;

public class StatusClickedEvent {
    public boolean savedList;
    public int index;

    public StatusClickedEvent(int index, boolean savedList) {
        this.index = index;
        this.savedList = savedList;
    }
}
