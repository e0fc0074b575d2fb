package com.alralix.statussaver.downloadstatus.savestatus.database;

import java.util.List;

import app.status.saver.main.core.model.StatusItem;

/**
 * Every lookup takes a source int alongside the name, matching the source column of statuses.
 */
public interface StatusDao {

    int countByNameAndSource(String name, int source);

    List<StatusItem> getStatusesBySource(int source);

    void insert(StatusItem status);

    StatusItem findByNameAndSource(String name, int source);

    List<StatusItem> getSavedStatusesBySource(int source);

    void update(StatusItem status);

    void delete(StatusItem status);

}
