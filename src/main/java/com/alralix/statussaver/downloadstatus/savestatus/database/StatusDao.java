/*
 * Contract for counting, reading, inserting, updating and deleting StatusItem records, most
 * filtered by an integer source; AppDatabase_Impl supplies StatusDao_Impl as its implementation.
 */
package com.alralix.statussaver.downloadstatus.savestatus.database;

import java.util.List;

import app.status.item.StatusItem;

public interface StatusDao {

    int getStatusCount(String name, int source);

    List<StatusItem> getStatuses(int source);

    void insert(StatusItem status);

    StatusItem getStatus(String name, int source);

    List<StatusItem> getSavedStatuses(int source);

    void update(StatusItem status);

    void delete(StatusItem status);

}
