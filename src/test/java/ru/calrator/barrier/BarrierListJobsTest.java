/*
 * Robolectric tests of the home tab's barrier list, run against a local test server. Each test
 * signs a phone in, launches NavigationActivity and polls three things: the RecyclerView's
 * attached cards, the Room table behind the list, and the server's request counters. setUp starts
 * a fresh server, grants fine location and turns GPS on. tearDown finishes the launched activities
 * and stops the server, so no state carries between tests. Private helpers read card addresses and
 * texts by view id, and start a refresh through the swipe layout's private listener.
 */
package ru.calrator.barrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.calrator.barrier.AppTestSupport.GUEST;
import static ru.calrator.barrier.AppTestSupport.OWNER;
import static ru.calrator.barrier.AppTestSupport.launch;
import static ru.calrator.barrier.AppTestSupport.post;
import static ru.calrator.barrier.AppTestSupport.waitFor;
import static ru.calrator.barrier.AppTestSupport.waitForNextActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import barrierserver.BarrierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.calrator.barrier.data.local.database.BarriersDatabase;
import ru.calrator.barrier.data.local.database.entity.BarrierEntity;
import ru.calrator.barrier.presentation.barrierlist.view.BarrierListFragment;
import ru.calrator.barrier.presentation.login.view.LoginActivity;
import ru.calrator.barrier.presentation.navigation.view.NavigationActivity;

/**
 * Jobs 4, 5, 6, 7 and 11 on the home tab, signed in against the stand-in server. The screen is
 * tall enough to show all three cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BarrierListJobsTest {
    /**
     * The tests tie these card addresses to server ids: 101 is LESNAYA_5, 102 is LESNAYA_7 and 103
     * is SADOVAYA_12.
     */
    private static final String LESNAYA_5 = "ул. Лесная, 5";
    private static final String LESNAYA_7 = "ул. Лесная, 7";
    private static final String SADOVAYA_12 = "Садовая ул., 12";

    /**
     * A new instance for each test; startServer also points the app at it and resets the
     * injectors.
     */
    private BarrierServer mServer;
    private Application mApp;

    /**
     * Permission and GPS are set before any activity starts, so the list screen sees them from its
     * first check; a test that needs them off changes both before launching.
     */
    @Before
    public void setUp() throws IOException {
        mServer = AppTestSupport.startServer();
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setGps(true);
    }

    @After
    public void tearDown() {
        AppTestSupport.finish(mServer);
    }

    @Test
    public void barriersAreShownSortedStoredAndPictured() throws Exception {
        // The last-known fix is set before the app starts; the refresh at the end checks the order
        // that results from it.
        Location user = new Location(LocationManager.GPS_PROVIDER);
        user.setLatitude(55.7601);
        user.setLongitude(37.6402);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, user);
        AppTestSupport.signIn(mServer, OWNER);

        Activity activity = launch(NavigationActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.barriers_recycler_view);
        // waitFor idles the main looper between polls, so the background load and the adapter
        // binding both get to run.
        waitFor("three cards", () -> addresses(list).size() == 3);
        View card = card(list, LESNAYA_5);
        assertEquals("Шлагбаум въезд", text(card, R.id.description_text_view));
        // isShown is false if the view or any of its ancestors is not visible, so this checks that
        // the guest label stays hidden for the owner.
        assertFalse(card.findViewById(R.id.guest_ticket_label).isShown());
        assertFalse(activity.findViewById(R.id.gps_container).isShown());
        assertEquals(3, storedBarriers().size());

        waitFor("camera picture", () -> {
            // The card is looked up again on each poll because RecyclerView may rebind or replace
            // its child views while the picture loads.
            View camera = card(list, LESNAYA_5);
            return ((ImageView) camera.findViewById(R.id.camera_image_view)).getDrawable() != null
                    && !camera.findViewById(R.id.image_progress).isShown();
        });
        // requestCount counts the requests the server received, by method name.
        assertTrue(mServer.requestCount("camera") > 0);

        // The first list may be sorted before the GPS check answers; later loads know it.
        pullToRefresh(activity.findViewById(R.id.swipe_refresh_layout));
        waitFor("nearest first", () -> addresses(list).get(0).equals(LESNAYA_7));
    }

    @Test
    public void guestWithoutPermissionAndGpsSeesListAndGpsPrompt() throws IOException {
        shadowOf(mApp).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setGps(false);
        // The owner signs in under a separate key; in this test the app itself runs only as the
        // guest.
        AppTestSupport.signInOnServer(mServer, OWNER, "owner");
        // uid=101 links the guest to barrier 101, which is the single card the guest then sees.
        post(mServer, "create_guest", "auth_phone=" + OWNER + "&mobile_key=owner&uid=101&guest_num=" + GUEST);
        AppTestSupport.signIn(mServer, GUEST);

        NavigationActivity activity = (NavigationActivity) launch(NavigationActivity.class, null);
        BarrierListFragment fragment = (BarrierListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // The test answers the permission request itself by passing a denial to the fragment's
        // callback.
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        RecyclerView list = activity.findViewById(R.id.barriers_recycler_view);
        waitFor("guest card", () -> addresses(list).size() == 1);
        assertTrue(card(list, LESNAYA_5).findViewById(R.id.guest_ticket_label).isShown());
        // Unlike the owner's list in the first test, the guest's list leaves the table empty.
        assertEquals(0, storedBarriers().size());

        View gps = activity.findViewById(R.id.gps_container);
        assertTrue(gps.isShown());
        // performClick runs the listener at once, so the settings intent is already in the
        // application's record of started activities.
        gps.performClick();
        Intent settings = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    /**
     * The query differs from the two matching addresses only in letter case, so getting two cards
     * shows that the filter ignores case; clearing the text brings all three back.
     */
    @Test
    public void searchKeepsAddressesStartingWithText() throws IOException {
        AppTestSupport.signIn(mServer, OWNER);
        Activity activity = launch(NavigationActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.barriers_recycler_view);
        waitFor("three cards", () -> addresses(list).size() == 3);
        EditText search = activity.findViewById(R.id.search_edit_text);

        search.setText("УЛ. ЛЕС");
        waitFor("two cards", () -> addresses(list).size() == 2);
        assertFalse(addresses(list).contains(SADOVAYA_12));
        search.setText("");
        waitFor("three cards again", () -> addresses(list).size() == 3);
    }

    @Test
    public void refreshDropsBarriersTheServerNoLongerLists() throws Exception {
        AppTestSupport.signIn(mServer, OWNER);
        Activity activity = launch(NavigationActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.barriers_recycler_view);
        waitFor("three cards", () -> addresses(list).size() == 3);

        // The server alone changes here; the app learns of the removal only on its next load.
        mServer.removeBarrier("102");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        // Turning the spinner on by hand, as the gesture would, lets the wait below also require
        // the app to turn it off when the load ends.
        swipe.setRefreshing(true);
        pullToRefresh(swipe);
        waitFor("two cards", () -> addresses(list).size() == 2 && !swipe.isRefreshing());
        assertFalse(addresses(list).contains(LESNAYA_7));
        // The database delete can finish after the list has updated, so it gets its own wait.
        waitFor("102 deleted", () -> storedBarriers().size() == 2);
    }

    @Test
    public void openButtonOpensBarrierOrCallsCentre() throws IOException {
        AppTestSupport.signIn(mServer, OWNER);
        Activity activity = launch(NavigationActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.barriers_recycler_view);
        waitFor("three cards", () -> addresses(list).size() == 3);

        card(list, LESNAYA_5).findViewById(R.id.open_button).performClick();
        // While the open request runs, the button is disabled and shows the opening text.
        waitFor("opening", () -> !card(list, LESNAYA_5).findViewById(R.id.open_button).isEnabled());
        assertEquals(activity.getString(R.string.opening_message),
                text(card(list, LESNAYA_5), R.id.open_button));
        waitFor("server opened 101", () -> mServer.openCount("101") == 1);
        waitFor("counter stored", () -> storedBarrier("101").getOpenCounter() == 1);

        // On SADOVAYA_12 the button starts a dial intent instead of an open request, as the zero
        // open count for 103 confirms.
        card(list, SADOVAYA_12).findViewById(R.id.open_button).performClick();
        // Other started intents are skipped until the dial intent appears; null means no dial
        // intent was started.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(dial);
        assertEquals("tel:80000000000", dial.getData().toString());
        assertEquals(0, mServer.openCount("103"));

        // The first card's button is re-enabled with its normal label only after the app's opening
        // timer, so this wait comes last.
        waitFor("button back after the opening timer",
                () -> card(list, LESNAYA_5).findViewById(R.id.open_button).isEnabled());
        assertEquals(activity.getString(R.string.open), text(card(list, LESNAYA_5), R.id.open_button));
    }

    @Test
    public void signInOnAnotherDeviceClearsListAndOpensLogin() throws Exception {
        AppTestSupport.signIn(mServer, OWNER);
        Activity activity = launch(NavigationActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.barriers_recycler_view);
        waitFor("three cards", () -> addresses(list).size() == 3);
        waitFor("stored", () -> storedBarriers().size() == 3);

        // Signing the same phone in under another key replaces this device's session on the
        // server; the next refresh must open LoginActivity and empty the table.
        AppTestSupport.signInOnServer(mServer, OWNER, "other");
        pullToRefresh(activity.findViewById(R.id.swipe_refresh_layout));
        waitForNextActivity(activity, LoginActivity.class);
        waitFor("list cleared", () -> storedBarriers().isEmpty());
    }

    @Test
    public void authCheckErrorIsShownBeforeLogin() throws IOException {
        AppTestSupport.signIn(mServer, OWNER);
        Activity activity = launch(NavigationActivity.class, null);
        BarrierListFragment fragment = (BarrierListFragment) ((NavigationActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // Called directly on the fragment, so the error shows without making the server fail.
        fragment.showCheckAuthenticationError();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        AppTestSupport.collectVisibleTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.contains(activity.getString(R.string.check_auth_error_message)));
        assertFalse(activity.isFinishing());
        // idleFor moves the looper clock forward 2 s so that delayed messages run; the isFinishing
        // checks before and after show that login opens only after this delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForNextActivity(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listReloadsWhenConnectionReturns() throws IOException {
        AppTestSupport.signIn(mServer, OWNER);
        Activity activity = launch(NavigationActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.barriers_recycler_view);
        waitFor("three cards", () -> addresses(list).size() == 3);
        // Taken after the first load, so the wait needs a new request rather than the initial one.
        int loads = mServer.requestCount("get_facility");

        // Each call broadcasts a connectivity change and idles the main looper; the reload must
        // follow the reconnect.
        AppTestSupport.setConnected(false);
        AppTestSupport.setConnected(true);
        waitFor("new get_facility", () -> mServer.requestCount("get_facility") > loads);
    }

    private LocationManager locationManager() {
        return (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
    }

    private void setGps(boolean enabled) {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
    }

    /**
     * The pull gesture's end: SwipeRefreshLayout hands it to its listener.
     */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // mListener is the layout's private field that holds the OnRefreshListener; calling the
        // listener runs the app's refresh without simulating touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private List<BarrierEntity> storedBarriers() {
        // Opens a separate Room handle by the same database name, allows main-thread queries
        // because waitFor polls on the main thread, and closes the handle after every read so that
        // no connection is left open.
        BarriersDatabase database = Room.databaseBuilder(mApp, BarriersDatabase.class, "BarriersDB")
                .allowMainThreadQueries().build();
        try {
            return database.barrierDao().getBarrierList();
        } finally {
            database.close();
        }
    }

    /**
     * Returns null when no row has the id; a caller that uses the result directly then throws
     * NullPointerException, which fails the test at once instead of timing out.
     */
    private BarrierEntity storedBarrier(String id) {
        for (BarrierEntity entity : storedBarriers()) {
            if (entity.getId().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    private static List<String> addresses(RecyclerView list) {
        // Reads only the attached child views, in layout order, so index 0 is the top card; a card
        // outside the screen would be missed.
        List<String> addresses = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            addresses.add(text(list.getChildAt(i), R.id.address_text_view));
        }
        return addresses;
    }

    private static View card(RecyclerView list, String address) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.address_text_view).equals(address)) {
                return list.getChildAt(i);
            }
        }
        // An AssertionError here fails the test at once, even inside a waitFor poll.
        throw new AssertionError("no card for " + address);
    }

    private static String text(View parent, int id) {
        // Assumes the id names a TextView inside the card; a missing view throws
        // NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
