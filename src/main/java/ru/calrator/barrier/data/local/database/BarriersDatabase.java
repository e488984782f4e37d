/*
 * Room database at schema version 1 with one entity, the Barrier table, whose rows are reached
 * through barrierDao().
 */
package ru.calrator.barrier.data.local.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import ru.calrator.barrier.data.local.database.entity.BarrierEntity;

@Database(entities = {BarrierEntity.class}, version = 1, exportSchema = false)
public abstract class BarriersDatabase extends RoomDatabase {

    public abstract BarrierDao barrierDao();
}
