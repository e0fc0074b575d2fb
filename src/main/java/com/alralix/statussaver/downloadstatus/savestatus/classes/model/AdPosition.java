package com.alralix.statussaver.downloadstatus.savestatus.classes.model;

/**
 * Holds one int, fixed at construction; there is no setter.
 */
public class AdPosition {

    private int value;

    public AdPosition(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
