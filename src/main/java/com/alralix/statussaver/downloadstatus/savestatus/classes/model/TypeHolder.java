package com.alralix.statussaver.downloadstatus.savestatus.classes.model;

import app.status.item.StatusItem;

/**
 * Holds one StatusItem, set once at construction; there is no setter.
 */
public class TypeHolder {

    private StatusItem type;

    public TypeHolder(StatusItem type) {
        this.type = type;
    }

    public StatusItem getType() {
        return type;
    }
}
