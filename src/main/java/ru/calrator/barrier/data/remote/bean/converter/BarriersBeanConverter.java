/*
 * Turns a barrier-list response into Barrier domain objects. convert walks the id-to-name map at
 * index 0 of the id_facility array and, for each id, looks up address, camera URL, coords, open
 * URL and guest flag at index 0 of the parallel arrays; convertCoordsToLocation turns the
 * coordinate string into an Android Location or null.
 */
package ru.calrator.barrier.data.remote.bean.converter;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.calrator.barrier.data.remote.bean.BarriersBean;
import ru.calrator.barrier.domain.barrierlist.model.Barrier;

public class BarriersBeanConverter {

    public static List<Barrier> convert(BarriersBean barriersBean) {
        List<Barrier> barriers = new ArrayList<>();
        // Only the first map of each array is read, and the result follows this map's iteration
        // order; an empty id_facility array throws ArrayIndexOutOfBoundsException.
        Map<String, String> barrierIdMap = barriersBean.getIdFacilityArray()[0];

        for (Map.Entry<String, String> idName : barrierIdMap.entrySet()) {

            String id = idName.getKey();
            String homeAddress = barriersBean.getHomeArray()[0].get(id);
            String cameraUrl = barriersBean.getCameraUrlArray()[0].get(id);
            String coords = barriersBean.getCoordsArray()[0].get(id);
            String openUrl = barriersBean.getOpenUrlArray()[0].get(id);
            String name = idName.getValue();
            // A barrier counts as a guest barrier only when its id has a non-null value in the
            // first guests map.
            String guestsString = barriersBean.getGuestsArray() != null ? barriersBean.getGuestsArray()[0].get(id) : null;
            boolean isGuestBarrier = guestsString != null;

            Barrier barrier = new Barrier(id, homeAddress, name, cameraUrl,
                    convertCoordsToLocation(coords), openUrl, isGuestBarrier);
            barriers.add(barrier);
        }

        return barriers;
    }

    /**
     * Parses "lat,lon": "55.75,37.61" gives latitude 55.75 and longitude 37.61; null or empty
     * input yields null.
     */
    private static Location convertCoordsToLocation(String coords) {
        if (coords == null || coords.isEmpty()) return null;

        String latitude;
        String longitude;

        String[] coordinatesArray = coords.split(",");

        // "1,2,3" splits into three parts and "1" into one, so both give null.
        if (coordinatesArray.length != 2) return null;

        // An empty part, as in ",37.61", or the literal False in either part gives null.
        if (!coordinatesArray[0].isEmpty() && !coordinatesArray[1].isEmpty() &&
                !coordinatesArray[0].equals("False") && !coordinatesArray[1].equals("False")) {
            latitude = coordinatesArray[0];
            longitude = coordinatesArray[1];
        } else {
            return null;
        }

        // A non-numeric part such as "abc" throws NumberFormatException, which is turned into
        // null.
        try {
            Location location = new Location("");
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
