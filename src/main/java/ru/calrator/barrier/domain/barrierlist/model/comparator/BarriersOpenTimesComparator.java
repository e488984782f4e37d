/*
 * Orders barriers by open counter in ascending order, so less-used barriers come first.
 */
package ru.calrator.barrier.domain.barrierlist.model.comparator;

import java.util.Comparator;

import ru.calrator.barrier.domain.barrierlist.model.Barrier;

public class BarriersOpenTimesComparator implements Comparator<Barrier> {
    @Override
    public int compare(Barrier first, Barrier second) {
        // For example, counters 3 and 7 return -1; equal counters tie.
        if (first.getOpenCounter() < second.getOpenCounter()) {
            return -1;
        } else if (first.getOpenCounter() > second.getOpenCounter()) {
            return 1;
        }
        return 0;
    }
}
