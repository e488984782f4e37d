package ru.calrator.barrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.calrator.barrier.data.remote.bean.GuestTicketsBean;
import ru.calrator.barrier.data.remote.bean.converter.GuestTicketsBeanConverter;
import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.connection.ConnectionInteractor;
import ru.calrator.barrier.domain.createticket.CreateTicketInteractor;
import ru.calrator.barrier.domain.tickets.model.Ticket;
import ru.calrator.barrier.presentation.guest.createticket.CreateTicketContract;
import ru.calrator.barrier.presentation.guest.createticket.presenter.CreateTicketPresenter;
import ru.calrator.barrier.presentation.guest.tickets.view.TicketsAdapter;
import ru.calrator.barrier.util.RxUtilsImpl;
import ru.calrator.barrier.util.StringUtil;

/**
 * The rules the guest tickets rest on: reading the server's tickets, the day-grouped rows, the
 * guest phone's format and when a ticket may be created.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketRulesTest {
    private final TimeZone mDefaultZone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefaultZone);
    }

    @Test
    public void ticketsAreReadWithStatusInAnyCaseAndLocalTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        List<Ticket> tickets = GuestTicketsBeanConverter.convert(bean("[{"
                + "\"1\":{\"status\":\"OUT\",\"create_date\":\"2026-12-17 14:05:00\",\"guest_phone\":\"79035550000\",\"facility\":101},"
                + "\"2\":{\"status\":\"Expecting\",\"create_date\":\"2026-12-17 23:30:00\",\"guest_phone\":\"\",\"facility\":102},"
                + "\"3\":{\"status\":\"cancelled\",\"create_date\":\"2026-12-18 00:00:00\",\"guest_phone\":\"\",\"facility\":102}}]"));

        assertEquals(Ticket.Status.OUT, tickets.get(0).getStatus());
        assertEquals(Ticket.Status.EXPECTING, tickets.get(1).getStatus());
        assertEquals(Ticket.Status.CANCELLED, tickets.get(2).getStatus());
        Calendar created = tickets.get(0).getCreateTime();
        assertEquals(TimeZone.getTimeZone("Europe/Moscow"), created.getTimeZone());
        assertEquals(17, created.get(Calendar.HOUR_OF_DAY));
        assertEquals(18, tickets.get(1).getCreateTime().get(Calendar.DAY_OF_MONTH));
        assertEquals("79035550000", tickets.get(0).getGuestPhone());
        assertEquals(101, tickets.get(0).getFacility());
        assertEquals("1", tickets.get(0).getBarrierUid());

        assertTrue(GuestTicketsBeanConverter.convert(bean("[]")).isEmpty());
    }

    @Test
    public void rowsAreEachDayHeaderFollowedByItsTickets() {
        TicketsAdapter adapter = new TicketsAdapter();
        adapter.addTickets(Arrays.asList(ticket(2026, 19, 8), ticket(2026, 18, 9), ticket(2026, 17, 9),
                ticket(2026, 19, 10), ticket(2026, 18, 12), ticket(2026, 19, 7)));
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        // Header 0, ticket 1; the days come in date order: 17 (1 ticket), 18 (2), 19 (3).
        assertEquals(Arrays.asList(0, 1, 0, 1, 1, 0, 1, 1, 1), types);
    }

    @Test
    public void guestPhoneIsFormattedOnlyWithElevenDigits() {
        assertEquals("+7 (916) 123-45-67", StringUtil.getFormattedPhoneNumber("79161234567"));
        assertEquals("", StringUtil.getFormattedPhoneNumber("7916123456"));
        assertEquals("", StringUtil.getFormattedPhoneNumber("791612345678"));
    }

    @Test
    public void createButtonNeedsBarrierAndValidOrEmptyPhone() {
        List<String> calls = new ArrayList<>();
        CreateTicketContract.View view = AppTestSupport.fake(CreateTicketContract.View.class, calls, new HashMap<>());
        Repository repository = AppTestSupport.fake(Repository.class, new ArrayList<>(), new HashMap<>());
        CreateTicketPresenter presenter = new CreateTicketPresenter(new CreateTicketInteractor(repository),
                new ConnectionInteractor(repository), new RxUtilsImpl());
        presenter.onViewAttached(view, false);

        presenter.onPhoneNumberChanged("");
        assertEquals("disableCreateTicketButton", last(calls));
        presenter.onBarrierSelected("101");
        assertEquals("enableCreateTicketButton", last(calls));
        presenter.onPhoneNumberChanged("7903555");
        assertEquals("disableCreateTicketButton", last(calls));
        presenter.onPhoneNumberChanged("79035550000");
        assertEquals("enableCreateTicketButton", last(calls));
    }

    private static String last(List<String> calls) {
        return calls.get(calls.size() - 1);
    }

    private static GuestTicketsBean bean(String tickets) {
        return new Gson().fromJson("{\"guest_tickets\":" + tickets + "}", GuestTicketsBean.class);
    }

    private static Ticket ticket(int year, int day, int hour) {
        Calendar created = Calendar.getInstance();
        created.set(year, Calendar.DECEMBER, day, hour, 0, 0);
        Ticket ticket = new Ticket(day + ":" + hour);
        ticket.setCreateTime(created);
        return ticket;
    }
}
