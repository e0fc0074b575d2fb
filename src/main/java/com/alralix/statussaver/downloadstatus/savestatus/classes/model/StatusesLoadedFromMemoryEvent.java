/*
 * Empty marker type with no fields; only its class carries meaning.
 */
package com.alralix.statussaver.downloadstatus.savestatus.classes.model;

public class StatusesLoadedFromMemoryEvent {

}
