package com.alralix.statussaver.downloadstatus.savestatus.classes.model;

/**
 * Both fields are public and mutable, unlike the other holders here.
 */
public class SelectionState {
    public boolean selected;
    public int index;

    public SelectionState(int index, boolean selected) {
        this.index = index;
        this.selected = selected;
    }
}
