/*
 * Carries one StatusItem reference, fixed at construction and returned by getStatus, with no
 * setter.
 */
package com.alralix.statussaver.downloadstatus.savestatus.classes.model;

import app.status.item.StatusItem;

public class StatusRemovedEvent {

    private StatusItem status;

    public StatusRemovedEvent(StatusItem status) {
        this.status = status;
    }

    public StatusItem getStatus() {
        return status;
    }
}
