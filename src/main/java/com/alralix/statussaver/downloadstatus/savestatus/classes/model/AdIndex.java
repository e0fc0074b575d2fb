package com.alralix.statussaver.downloadstatus.savestatus.classes.model;

/**
 * Holds one int, fixed at construction; there is no setter.
 */
public class AdIndex {

    private int value;

    public AdIndex(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
