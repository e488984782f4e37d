/*
 * Converts between stored BarrierEntity rows and domain Barrier objects in both directions,
 * turning null input into null output. Coordinates are two nullable Doubles in the entity and a
 * single Location in the domain model.
 */
package ru.calrator.barrier.data.local.database.entity;

import android.location.Location;
import android.support.annotation.Nullable;

import ru.calrator.barrier.domain.barrierlist.model.Barrier;

/**
 * Конвертер между доменной моделью и Room Entity.
 */
public final class BarrierEntityConverter {

    private BarrierEntityConverter() {
    }

    @Nullable
    public static Barrier convert(BarrierEntity barrierEntity) {
        if (barrierEntity == null) {
            return null;
        }

        Location location = null;
        if ((barrierEntity.getLatitude() != null) && (barrierEntity.getLongitude() != null)) {
            // The Location gets an empty provider name and only latitude and longitude, which are
            // the only parts reverse writes back.
            location = new Location("");
            location.setLatitude(barrierEntity.getLatitude());
            location.setLongitude(barrierEntity.getLongitude());
        }

        // The last constructor flag is always false here because the entity has no column for it,
        // and the open counter is applied afterwards through its setter.
        Barrier barrier = new Barrier(barrierEntity.getId(), barrierEntity.getAddress(),
                barrierEntity.getDescription(), barrierEntity.getCameraUrl(),
                location, barrierEntity.getOpenUrl(), false);

        barrier.setOpenCounter(barrierEntity.getOpenCounter());

        return barrier;
    }

    @Nullable
    public static BarrierEntity reverse(Barrier barrier) {
        if (barrier == null) {
            return null;
        }

        Double latitude = null;
        Double longitude = null;

        // With no location both columns stay null, e.g. a barrier without coordinates is stored
        // with NULL latitude and longitude.
        if (barrier.getLocation() != null) {
            latitude = barrier.getLocation().getLatitude();
            longitude = barrier.getLocation().getLongitude();
        }

        return new BarrierEntity(barrier.getId(), barrier.getAddress(), barrier.getDescription(),
                barrier.getCameraUrl(), latitude, longitude, barrier.getOpenUrl(),
                barrier.getOpenCounter());
    }

}
