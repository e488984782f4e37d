/*
 * Orders barriers by straight-line distance from one user location fixed at construction, nearest
 * first. Any comparison that lacks the user location or either barrier's location counts as a tie.
 */
package ru.calrator.barrier.domain.barrierlist.model.comparator;

import android.location.Location;

import java.util.Comparator;

import ru.calrator.barrier.domain.barrierlist.model.Barrier;

public class BarriersDistanceToUserComparator implements Comparator<Barrier> {
    private final Location mUserLocation;

    public BarriersDistanceToUserComparator(Location userLocation) {
        mUserLocation = userLocation;
    }

    @Override
    public int compare(Barrier first, Barrier second) {
        // With no user location every pair ties, so a stable sort keeps the input order.
        if (mUserLocation == null) {
            return 0;
        }
        Location firstLocation = first.getLocation();
        Location secondLocation = second.getLocation();
        if (firstLocation == null || secondLocation == null) {
            return 0;
        }
        // For example, distances of 120 and 300 metres return -1, placing the first barrier ahead.
        float firstDistance = mUserLocation.distanceTo(firstLocation);
        float secondDistance = mUserLocation.distanceTo(secondLocation);
        if (firstDistance < secondDistance) {
            return -1;
        } else if (firstDistance > secondDistance) {
            return 1;
        } else {
            return 0;
        }
    }
}
