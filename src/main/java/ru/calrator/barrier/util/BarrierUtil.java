/*
 * Finds a barrier in a list by id with a linear scan. It returns the first match, or null when the
 * list is null or nothing matches.
 */
package ru.calrator.barrier.util;

import java.util.List;

import ru.calrator.barrier.domain.barrierlist.model.Barrier;

public final class BarrierUtil {

    private BarrierUtil() {
        // this class cannot be instantiate
    }

    public static Barrier findBarrierById(String barrierId, List<Barrier> barrierList) {
        if (barrierList == null) {
            return null;
        }

        for (Barrier barrier  : barrierList) {
            // A null barrierId never matches, because it is the argument to equals.
            if (barrier.getId().equals(barrierId)) {
                return barrier;
            }
        }

        return null;
    }
}
