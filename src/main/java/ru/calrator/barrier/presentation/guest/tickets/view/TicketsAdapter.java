/*
 * Shows tickets in a RecyclerView as one flat list grouped by day: each day gives a date header
 * row followed by its tickets in creation-time order. Tickets are bucketed into a sorted map keyed
 * by the start of their day. Each row position is turned back into a day and an index within it by
 * walking the map in key order. getItemCount, getItemViewType and onBindViewHolder all rely on
 * that walk, so view types and holder casts agree. addTicket, addTickets and clear call no notify
 * method, and the fragment fills a new adapter before setting it.
 */
package ru.calrator.barrier.presentation.guest.tickets.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import ru.calrator.barrier.R;
import ru.calrator.barrier.domain.tickets.model.Ticket;
import ru.calrator.barrier.util.ResourceUtil;
import ru.calrator.barrier.util.StringUtil;

public class TicketsAdapter extends RecyclerView.Adapter<TicketsAdapter.TicketsViewHolder> {

    /**
     * View types returned by getItemViewType; any type other than TYPE_DATE inflates the ticket
     * row layout.
     */
    private static final int TYPE_DATE = 0;
    private static final int TYPE_TICKET = 1;

    private static final String DATE_HEADER_PATTERN = "dd MMMM yyyy";
    /**
     * Per-ticket label, for example 14:05 / 03.07 for five past two on 3 July.
     */
    private static final String DATE_TICKET_PATTERN = "HH:mm / dd.MM";

    /**
     * Keys are midnight Calendars, and groups appear in date order. Lookup relies on
     * Calendar.compareTo, so keys must be built the same way.
     */
    private final Map<Calendar, List<Ticket>> mTickets;
    /**
     * Russian locale, used for the month names in date headers and for the ticket time format.
     */
    private final Locale mRuLocale;

    public TicketsAdapter() {
        mTickets = new TreeMap<>();
        mRuLocale = new Locale("ru");
    }

    @NonNull
    @Override
    public TicketsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TicketsViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_DATE) {
            View view = inflater.inflate(R.layout.ticket_date_item, parent, false);
            viewHolder = new DateViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.ticket_item, parent, false);
            viewHolder = new TicketItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TicketsViewHolder holder, int position) {
        CategoryPosition categoryPosition = getCategoryPosition(position);

        if (categoryPosition.isDateHeader()) {
            // The casts hold because getItemViewType derived this holder's type from the same
            // position through getCategoryPosition.
            bindDateItem((DateViewHolder) holder, categoryPosition.getCalendar());
        } else {
            List<Ticket> categoryTickets = mTickets.get(categoryPosition.getCalendar());

            if (categoryTickets != null) {
                Ticket ticket = categoryTickets.get(categoryPosition.getTicketPosition());
                bindTicketItem((TicketItemViewHolder) holder, ticket);
            }
        }
    }

    private void bindDateItem(DateViewHolder holder, Calendar calendar) {
        // A new formatter is built for each bind and uses the key's own time zone, so the header
        // shows the same calendar day the tickets were grouped under.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_HEADER_PATTERN, mRuLocale);
        dateFormat.setTimeZone(calendar.getTimeZone());

        String formattedDate = dateFormat.format(calendar.getTime());
        holder.mDateTextView.setText(formattedDate);
    }

    private void bindTicketItem(TicketItemViewHolder holder, Ticket ticket) {
        SimpleDateFormat timeFormat = new SimpleDateFormat(DATE_TICKET_PATTERN, mRuLocale);
        Calendar createTime = ticket.getCreateTime();
        // Formats in the ticket's own time zone, taken from its creation Calendar.
        timeFormat.setTimeZone(createTime.getTimeZone());

        String formattedTime = timeFormat.format(createTime.getTime());
        Context context = holder.mDateTextView.getContext();
        // The formatted time is inserted into the ticket_date_format string resource.
        String formattedTicketInfo = context.getString(R.string.ticket_date_format, formattedTime);
        holder.mDateTextView.setText(formattedTicketInfo);

        String formattedPhoneNumber = StringUtil.getFormattedPhoneNumber(ticket.getGuestPhone());
        holder.mPhoneNumberTextView.setText(formattedPhoneNumber);

        // Status text and colour are both looked up from the ticket status through ResourceUtil.
        int statusTextId = ResourceUtil.getStatusStringId(ticket.getStatus());
        int statusColorId = ResourceUtil.getStatusColorId(ticket.getStatus());

        holder.mStatusTextView.setText(statusTextId);
        holder.mStatusTextView.setTextColor(context.getResources().getColor(statusColorId));
    }

    @Override
    public int getItemCount() {
        // Counts one header per day plus that day's tickets: two days with 2 and 1 tickets give 5
        // rows.
        int countItems = 0;

        for (Map.Entry<Calendar, List<Ticket>> entry : mTickets.entrySet()) {
            countItems++;
            countItems += entry.getValue().size();
        }

        return countItems;
    }

    @Override
    public int getItemViewType(int position) {
        CategoryPosition categoryPosition = getCategoryPosition(position);

        return categoryPosition.isDateHeader() ? TYPE_DATE : TYPE_TICKET;
    }

    /**
     * Walks the days in key order and subtracts each day's block size (tickets plus one header)
     * until the position falls inside a block; offset 0 is the header and offset k is ticket k-1.
     * For position 4 with blocks of 3 and 2, 4 is not below 3, which leaves 1; 1 is below 2 and
     * not 0, so the result is ticket 0 of the second day.
     */
    private CategoryPosition getCategoryPosition(int position) {
        int currentPosition = position;
        int categoryTicketsSize;

        for (Map.Entry<Calendar, List<Ticket>> entry : mTickets.entrySet()) {
            categoryTicketsSize = entry.getValue().size();

            if (currentPosition < categoryTicketsSize + 1) {
                if (currentPosition == 0) {
                    return CategoryPosition.newDateHeaderPosition(entry.getKey());
                } else {
                    return CategoryPosition.newTicketItemPosition(entry.getKey(), currentPosition - 1);
                }
            }

            currentPosition -= (categoryTicketsSize + 1);
        }

        // An index past the last row returns the shared header position, whose Calendar is the
        // moment the class was initialized.
        return CategoryPosition.getDefaultCategoryPosition();
    }

    public void addTicket(Ticket ticket) {
        // Truncation happens in the device's default time zone, because the result comes from
        // Calendar.getInstance, so grouping follows the local calendar day.
        Calendar calendar = getCalendarWithoutTime(ticket.getCreateTime());
        List<Ticket> tickets = mTickets.get(calendar);

        if (tickets == null) {
            mTickets.put(calendar, new ArrayList<>());
        }

        // Re-read so a newly created group and an existing one are appended to in the same way.
        tickets = mTickets.get(calendar);
        tickets.add(ticket);

        // The whole day group is re-sorted after every insert, which keeps its tickets in
        // ascending creation time.
        Collections.sort(tickets, new TicketsComparator());
    }

    private Calendar getCalendarWithoutTime(Calendar orig) {
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(orig.getTimeInMillis());
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);

        return result;
    }

    public void addTickets(List<Ticket> tickets) {
        for (Ticket ticket : tickets) {
            addTicket(ticket);
        }
    }

    public void clear() {
        mTickets.clear();
    }

    /**
     * Orders by creation instant, since Calendar.compareTo compares time values.
     */
    private static class TicketsComparator implements Comparator<Ticket> {

        @Override
        public int compare(Ticket o1, Ticket o2) {
            return o1.getCreateTime().compareTo(o2.getCreateTime());
        }
    }

    /**
     * Maps a flat row index to a day key plus either a ticket index or the header marker -1.
     */
    private static class CategoryPosition {

        private static final int DATE_HEADER_POSITION = -1;

        /**
         * Shared fallback for out-of-range positions; its Calendar is fixed when the class is
         * first loaded.
         */
        private static final CategoryPosition DEFAULT_CATEGORY_POSITION
                = new CategoryPosition(Calendar.getInstance(), DATE_HEADER_POSITION);

        private Calendar mCalendar;
        private int mTicketPosition;

        public static CategoryPosition newDateHeaderPosition(Calendar calendar) {
            return new CategoryPosition(calendar, DATE_HEADER_POSITION);
        }

        public static CategoryPosition newTicketItemPosition(Calendar calendar, int ticketPosition) {
            return new CategoryPosition(calendar, ticketPosition);
        }

        public static CategoryPosition getDefaultCategoryPosition() {
            return DEFAULT_CATEGORY_POSITION;
        }

        private CategoryPosition(Calendar calendar, int ticketPosition) {
            mCalendar = calendar;
            mTicketPosition = ticketPosition;
        }

        public Calendar getCalendar() {
            return mCalendar;
        }

        public int getTicketPosition() {
            return mTicketPosition;
        }

        public boolean isDateHeader() {
            return mTicketPosition == DATE_HEADER_POSITION;
        }
    }

    /**
     * Common base type, so onCreateViewHolder can return either holder; it binds nothing itself.
     */
    public class TicketsViewHolder extends RecyclerView.ViewHolder {
        public TicketsViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class DateViewHolder extends TicketsViewHolder {

        final TextView mDateTextView;

        public DateViewHolder(View itemView) {
            super(itemView);
            mDateTextView = itemView.findViewById(R.id.date_text_view);
        }
    }

    public class TicketItemViewHolder extends TicketsViewHolder {

        /**
         * Receives the formatted creation-time label in bindTicketItem.
         */
        final TextView mDateTextView;
        final TextView mPhoneNumberTextView;
        final TextView mStatusTextView;

        public TicketItemViewHolder(View itemView) {
            super(itemView);
            mDateTextView = itemView.findViewById(R.id.date_time_text_view);
            mPhoneNumberTextView = itemView.findViewById(R.id.phone_number_text_view);
            mStatusTextView = itemView.findViewById(R.id.status_text_view);
        }
    }
}
