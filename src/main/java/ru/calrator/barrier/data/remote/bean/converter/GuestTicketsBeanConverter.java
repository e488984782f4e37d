/*
 * Converts the guest tickets response into Ticket domain objects, one per entry of the first
 * guest_tickets map. The key becomes the ticket number, the status string is uppercased into a
 * Ticket.Status constant, and the creation date is parsed by TimeUtil and moved to the device's
 * default time zone.
 */
package ru.calrator.barrier.data.remote.bean.converter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import ru.calrator.barrier.data.remote.bean.GuestTicketsBean;
import ru.calrator.barrier.data.remote.bean.TicketBean;
import ru.calrator.barrier.domain.tickets.model.Ticket;
import ru.calrator.barrier.util.TimeUtil;

public class GuestTicketsBeanConverter {

    public static List<Ticket> convert(GuestTicketsBean bean) {
        List<Ticket> tickets = new ArrayList<>();
        Map<String, TicketBean>[] ticketMaps = bean.getGuestTicketsArray();

        // An empty array yields an empty list.
        if (ticketMaps.length == 0) return tickets;

        Map<String, TicketBean> ticketMap = ticketMaps[0];

        for (Map.Entry<String, TicketBean> entry : ticketMap.entrySet()) {

            String number = entry.getKey();
            TicketBean ticketBean = entry.getValue();

            Ticket ticket = new Ticket(number);

            String status = ticketBean.getStatus();
            if (status != null && !status.isEmpty()) {
                // "active" becomes "ACTIVE", which must match a Ticket.Status constant name or
                // valueOf throws IllegalArgumentException; a null or empty status keeps the Ticket
                // default.
                ticket.setStatus(Ticket.Status.valueOf(status.toUpperCase()));
            }

            Calendar calendar = TimeUtil.parseCalendar(ticketBean.getCreateDate());
            // Keeps the same instant and only changes the zone the calendar fields are computed
            // in.
            calendar.setTimeZone(TimeZone.getDefault());
            ticket.setCreateTime(calendar);

            ticket.setGuestPhone(ticketBean.getGuestPhone());
            ticket.setFacility(ticketBean.getFacility());

            tickets.add(ticket);
        }

        return tickets;
    }

}
