/*
 * Maps a ticket status to the string and color resources used to show it. EXPECTING, OUT and
 * CANCELLED each have their own pair; any other status yields 0 for both.
 */
package ru.calrator.barrier.util;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

import ru.calrator.barrier.R;
import ru.calrator.barrier.domain.tickets.model.Ticket;

public final class ResourceUtil {

    private ResourceUtil() {
        // cant instantiate
    }


    @StringRes
    public static int getStatusStringId(Ticket.Status status) {
        // A null status throws NullPointerException here, as switching on a null enum does.
        switch (status) {
            case EXPECTING:
                return R.string.ticket_status_expecting;
            case OUT:
                return R.string.ticket_status_out;
            case CANCELLED:
                return R.string.ticket_status_cancelled;
            // 0 is not a valid Android resource id, so callers must check for it before using the
            // result.
            default:
                return 0;
        }
    }

    @ColorRes
    public static int getStatusColorId(Ticket.Status status) {
        switch (status) {
            case EXPECTING:
                return R.color.ticket_status_expected;
            case OUT:
                return R.color.ticket_status_out;
            case CANCELLED:
                return R.color.ticket_status_cancelled;
            default:
                return 0;
        }
    }
}
