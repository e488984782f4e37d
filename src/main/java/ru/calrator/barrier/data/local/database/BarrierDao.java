/*
 * Room data access for the Barrier table: read every row either as a deferred Single or right away
 * on the caller's thread, fetch one row by id, insert, update or delete rows, or clear the table.
 * BarriersDatabase hands out the implementation that Room builds.
 */
package ru.calrator.barrier.data.local.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import io.reactivex.Single;

import java.util.List;

import ru.calrator.barrier.data.local.database.entity.BarrierEntity;

@Dao
public interface BarrierDao {

    /**
     * The query runs only when the Single is subscribed, so callers choose its thread;
     * getBarrierList runs immediately on the calling thread.
     */
    @Query("SELECT * FROM Barrier")
    Single<List<BarrierEntity>> getBarriers();

    @Query("SELECT * FROM Barrier")
    List<BarrierEntity> getBarrierList();

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM Barrier WHERE id = :id")
    BarrierEntity getBarrierEntity(String id);

    /**
     * Takes any number of rows in one call; with Room's default abort strategy, an id that is
     * already stored makes the insert throw.
     */
    @Insert
    void insertAll(BarrierEntity... barriers);

    @Update
    void update(BarrierEntity barrier);

    @Delete
    void delete(BarrierEntity barrier);

    @Query("DELETE FROM Barrier")
    void deleteBarrierList();
}
