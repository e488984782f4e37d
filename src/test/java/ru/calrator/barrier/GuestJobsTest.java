/*
 * Drives the guest tab of NavigationActivity end to end against a BarrierServer started for each
 * test: AppTestSupport signs a phone in, launches the activity and waits for conditions, while
 * post sends requests straight to the server to seed or inspect its state. Tests cover creating a
 * ticket for an owned barrier, the form surviving lifecycle changes and recreation, the messages
 * for residents without rights or tickets, and the dated ticket list with its reload rules. Reload
 * checks read the server's per-endpoint request counter only once it has stopped changing.
 */
package ru.calrator.barrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.calrator.barrier.AppTestSupport.GUEST;
import static ru.calrator.barrier.AppTestSupport.NO_TICKETS_OWNER;
import static ru.calrator.barrier.AppTestSupport.OWNER;
import static ru.calrator.barrier.AppTestSupport.launch;
import static ru.calrator.barrier.AppTestSupport.post;
import static ru.calrator.barrier.AppTestSupport.waitFor;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import barrierserver.BarrierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ru.calrator.barrier.presentation.guest.view.PagerFragment;
import ru.calrator.barrier.presentation.navigation.view.NavigationActivity;

/**
 * Jobs 8 and 9 on the guest tab, signed in against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class GuestJobsTest {
    /**
     * Started before and finished after every test, so server state such as a removed barrier
     * never carries over.
     */
    private BarrierServer mServer;

    @Before
    public void setUp() throws IOException {
        mServer = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish(mServer);
    }

    @Test
    public void ticketIsCreatedForOwnBarrier() throws IOException {
        Activity activity = openGuestTab(OWNER);
        View form = activity.findViewById(R.id.data_container_constraint_layout);
        waitFor("ticket form", form::isShown);
        // The tickets title must be visible on the first pager page.
        assertTrue(visibleTexts(activity).contains(activity.getString(R.string.title_tickets_fragment)));
        Spinner spinner = activity.findViewById(R.id.address_spinner);
        // The spinner lists three entries for this owner, and entry 1 is the barrier with id 102,
        // as the server check below shows.
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("ул. Лесная, 7 (Ворота паркинга)", spinner.getAdapter().getItem(1));

        View create = activity.findViewById(R.id.create_ticket_button);
        spinner.setSelection(1);
        // An empty phone field leaves the button enabled; three digits disable it and ten digits
        // enable it again.
        waitFor("button enabled for an empty phone", create::isEnabled);
        EditText phone = form.findViewById(R.id.phone_number_edit_text);
        phone.setText("903");
        assertFalse(create.isEnabled());
        phone.setText("9035550000");
        assertTrue(create.isEnabled());

        create.performClick();
        // Success is a dialog fragment tagged "dialog" whose dialog is actually showing, not just
        // added.
        waitFor("created dialog", () -> {
            DialogFragment dialog = (DialogFragment) ((AppCompatActivity) activity)
                    .getSupportFragmentManager().findFragmentByTag("dialog");
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
        });
        // The ticket is checked on the server, where it must pair the guest phone with facility
        // 102.
        String tickets = post(mServer, "get_tickets", "auth_phone=" + OWNER + "&mobile_key=" + AppTestSupport.DEVICE_ID);
        assertTrue(tickets, tickets.contains("\"guest_phone\":\"" + GUEST + "\",\"facility\":102"));

        // With the barrier gone on the server, the same request must fail and the app must show
        // the ticket creating error text.
        mServer.removeBarrier("102");
        create.performClick();
        waitFor("refusal", () -> visibleTexts(activity).contains(activity.getString(R.string.ticket_creating_error)));
    }

    @Test
    public void formOutlivesBackgroundAndRecreationAndItsPagesEndWithTheTab() throws IOException {
        Activity activity = openGuestTab(OWNER);
        View form = activity.findViewById(R.id.data_container_constraint_layout);
        waitFor("ticket form", form::isShown);
        ActivityController<? extends Activity> controller = AppTestSupport.controller(activity);
        // A full background cycle keeps the same form view on screen.
        controller.pause().stop().restart().resume();
        assertTrue(form.isShown());

        ((EditText) form.findViewById(R.id.phone_number_edit_text)).setText("903");
        // Text is typed before recreation; the test then checks only that the form returns on the
        // recreated activity once the guest tab is reselected.
        controller.recreate();
        Activity recreated = controller.get();
        BottomNavigationView navigation = recreated.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.action_guest);
        waitFor("ticket form after recreation", () -> {
            View newForm = recreated.findViewById(R.id.data_container_constraint_layout);
            return newForm != null && newForm.isShown();
        });

        // Leaving the tab and running main-thread work must remove every PagerFragment, so the
        // pages do not outlive their tab.
        navigation.setSelectedItemId(R.id.action_home);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : ((AppCompatActivity) recreated).getSupportFragmentManager().getFragments()) {
            assertFalse(fragment.toString(), fragment instanceof PagerFragment);
        }
    }

    @Test
    public void residentWithoutTicketRightsSeesMessage() throws IOException {
        Activity activity = openGuestTab(NO_TICKETS_OWNER);
        // For a phone without ticket rights the message container shows and the form stays hidden.
        waitFor("message", () -> activity.findViewById(R.id.message_container_linear_layout).isShown());
        assertFalse(activity.findViewById(R.id.data_container_constraint_layout).isShown());
    }

    @Test
    public void ticketsAreListedByDayWithStatus() throws IOException {
        // The guest is registered with its own device key so it can open a barrier itself.
        AppTestSupport.signInOnServer(mServer, GUEST, "guest");
        AppTestSupport.signIn(mServer, OWNER);
        String owner = "auth_phone=" + OWNER + "&mobile_key=" + AppTestSupport.DEVICE_ID;
        // Two tickets from the owner: barrier 101 for the guest, who then opens it, and barrier
        // 102 for another phone, which stays unused.
        post(mServer, "create_guest", owner + "&uid=101&guest_num=" + GUEST);
        post(mServer, "create_guest", owner + "&uid=102&guest_num=79161112233");
        post(mServer, "open", "auth_phone=" + GUEST + "&uid=101&mobile_key=guest");

        Activity activity = openGuestTab(OWNER);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView tickets = activity.findViewById(R.id.recycler_view);
        // Three rows are one day header and the two tickets.
        waitFor("three rows", () -> tickets.isShown() && tickets.getChildCount() == 3);

        // The header shows today's day, month name and year in Russian.
        String today = new SimpleDateFormat("dd MMMM yyyy", new Locale("ru")).format(new Date());
        assertEquals(today, ((TextView) tickets.getChildAt(0)).getText().toString());
        List<String> rows = visibleTexts(tickets);
        assertTrue(rows.toString(), rows.contains("+7 (903) 555-00-00"));
        assertTrue(rows.toString(), rows.contains(activity.getString(R.string.ticket_status_out)));
        assertTrue(rows.toString(), rows.contains(activity.getString(R.string.ticket_status_expecting)));
        // The opened ticket's status text uses the out colour.
        TextView out = statusView(tickets, activity.getString(R.string.ticket_status_out));
        assertEquals(activity.getResources().getColor(R.color.ticket_status_out), out.getCurrentTextColor());

        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        // Waiting for requests to settle gives a baseline that the tab switch must then exceed.
        int shown = settledTicketRequests();
        navigation.setSelectedItemId(R.id.action_home);
        navigation.setSelectedItemId(R.id.action_guest);
        waitFor("tickets loaded for the tab shown again", () -> mServer.requestCount("get_tickets") > shown);
        int loads = settledTicketRequests();
        // Going offline and back must cause exactly one more get_tickets request.
        AppTestSupport.setConnected(false);
        AppTestSupport.setConnected(true);
        waitFor("tickets reloaded when back online", () -> mServer.requestCount("get_tickets") > loads);
        assertEquals(loads + 1, settledTicketRequests());
    }

    /**
     * The count of get_tickets requests once no new one has come for half a second.
     */
    private int settledTicketRequests() {
        // Samples the count, waits half a second while idling the main looper, and returns when no
        // request came in between; it keeps looping while requests keep arriving.
        while (true) {
            int count = mServer.requestCount("get_tickets");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (mServer.requestCount("get_tickets") == count) {
                return count;
            }
        }
    }

    @Test
    public void residentWithoutTicketsSeesNoTicketsMessage() throws IOException {
        Activity activity = openGuestTab(NO_TICKETS_OWNER);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // A resident with no tickets sees the no-tickets message on the second page.
        waitFor("no tickets", () -> activity.findViewById(R.id.no_tickets_message).isShown());
    }

    /**
     * Signs the phone in, opens NavigationActivity, selects the guest tab and returns once its
     * view pager exists.
     */
    private Activity openGuestTab(String phone) throws IOException {
        AppTestSupport.signIn(mServer, phone);
        Activity activity = launch(NavigationActivity.class, null);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation))
                .setSelectedItemId(R.id.action_guest);
        waitFor("guest tab", () -> activity.findViewById(R.id.view_pager) != null);
        return activity;
    }

    private static TextView statusView(RecyclerView tickets, String status) {
        for (int i = 0; i < tickets.getChildCount(); i++) {
            // Day header rows have no status view, hence the null check.
            TextView view = tickets.getChildAt(i).findViewById(R.id.status_text_view);
            if (view != null && view.getText().toString().equals(status)) {
                return view;
            }
        }
        throw new AssertionError("no row with " + status);
    }

    private static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * Collects visible texts through AppTestSupport, starting from the given view.
     */
    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        AppTestSupport.collectVisibleTexts(view, texts);
        return texts;
    }
}
