/*
 * Checks the barrier-list rules with Robolectric: BarriersBeanConverter turning a server answer
 * into Barrier objects, the distance and open-count comparators, Barrier equality,
 * RepositoryImpl's open counter, pruning and in-memory list, the presenter's choice between
 * dialling and opening, the camera poll, and the list adapter's recycled cards. Repository tests
 * share one in-memory Room database and a RemoteDataSource from AppTestSupport.fake whose answers
 * come from mRemoteAnswers, so a test changes what the server returns by replacing an entry before
 * the next call. The bean helper builds answers from a compact coords string, and ids sorts
 * results so checks ignore order.
 */
package ru.calrator.barrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.persistence.room.Room;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.calrator.barrier.data.RemoteDataSource;
import ru.calrator.barrier.data.RepositoryImpl;
import ru.calrator.barrier.data.local.LocalDataSourceImpl;
import ru.calrator.barrier.data.local.database.BarriersDatabase;
import ru.calrator.barrier.data.remote.bean.BarriersBean;
import ru.calrator.barrier.data.remote.bean.converter.BarriersBeanConverter;
import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.domain.barrierlist.BarrierListInteractor;
import ru.calrator.barrier.domain.barrierlist.model.Barrier;
import ru.calrator.barrier.domain.barrierlist.model.BarrierImage;
import ru.calrator.barrier.domain.barrierlist.model.RegistrationData;
import ru.calrator.barrier.domain.barrierlist.model.comparator.BarriersDistanceToUserComparator;
import ru.calrator.barrier.domain.barrierlist.model.comparator.BarriersOpenTimesComparator;
import ru.calrator.barrier.domain.connection.ConnectionInteractor;
import ru.calrator.barrier.presentation.barrierlist.BarrierListContract;
import ru.calrator.barrier.presentation.barrierlist.presenter.BarrierListPresenter;
import ru.calrator.barrier.presentation.barrierlist.view.adapter.BarrierListDiffAdapter;
import ru.calrator.barrier.util.RxUtilsImpl;

/**
 * The rules the barrier list rests on: reading the server's barriers, the two orders, the open
 * counter and pruning in RepositoryImpl, and which open URLs the presenter uses.
 */
@RunWith(RobolectricTestRunner.class)
public class BarrierRulesTest {
    /**
     * Registration data passed to every repository call in these tests.
     */
    private static final RegistrationData USER = new RegistrationData("79161234567", "key");

    private BarriersDatabase mDatabase;
    private LocalDataSourceImpl mLocal;
    /**
     * Answers of the RemoteDataSource, keyed by method name; tests replace an entry before a call
     * to change what the server returns next, and localList overwrites the getBarriers entry.
     */
    private final Map<String, Object> mRemoteAnswers = new HashMap<>();

    @Before
    public void setUp() {
        // Main-thread queries are allowed because the tests block on repository results on the
        // test thread, and the database lives in memory so each test starts empty.
        mDatabase = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BarriersDatabase.class)
                .allowMainThreadQueries().build();
        // The repository writes through this local source, and the tests also use it directly to
        // seed barriers and to read back what was stored.
        mLocal = new LocalDataSourceImpl(RuntimeEnvironment.getApplication(),
                AppTestSupport.preferences(), null, mDatabase, null);
    }

    @After
    public void tearDown() {
        // Closing drops the in-memory data, so no test sees rows from another.
        mDatabase.close();
    }

    @Test
    public void coordinatesAreReadOnlyFromTwoNumbers() {
        // Entry 1 holds two numbers; entry 2 starts with a word, 3 has one number, 4 has two words
        // and 5 is empty, and each of these must give a null location rather than an error.
        List<Barrier> barriers = BarriersBeanConverter.convert(bean(
                "\"1\":\"55.75,37.62\",\"2\":\"False,37.62\",\"3\":\"55.75\",\"4\":\"north,east\",\"5\":\"\"", null));
        Location location = barrier(barriers, "1").getLocation();
        assertEquals(55.75, location.getLatitude(), 1e-9);
        assertEquals(37.62, location.getLongitude(), 1e-9);
        for (String id : new String[]{"2", "3", "4", "5"}) {
            assertNull(id, barrier(barriers, id).getLocation());
        }
        // bean fills the address as "address <id>" and the name as "name <id>", so these checks
        // show which answer sections feed the address and the description.
        assertEquals("address 1", barrier(barriers, "1").getAddress());
        assertEquals("name 1", barrier(barriers, "1").getDescription());
        // With no guests section at all, the barrier is not a guest one.
        assertFalse(barrier(barriers, "1").isGuest());
    }

    @Test
    public void barrierIsGuestOnlyWithAGuestsEntry() {
        // Both barriers have empty coords; only id 2 appears in the guests map, so only it is a
        // guest.
        List<Barrier> barriers = BarriersBeanConverter.convert(bean("\"1\":\"\",\"2\":\"\"", "{\"2\":\"79035550000\"}"));
        assertFalse(barrier(barriers, "1").isGuest());
        assertTrue(barrier(barriers, "2").isGuest());
    }

    @Test
    public void distanceOrderNeedsBothLocations() {
        Barrier near = new Barrier("1", "a", "n", "no_path", location(55.76, 37.64), "u", false);
        Barrier far = new Barrier("2", "a", "n", "no_path", location(55.70, 37.50), "u", false);
        Barrier nowhere = new Barrier("3", "a", "n", "no_path", null, "u", false);
        // The user stands exactly at near's point, so near is at distance zero and far lies
        // farther away.
        BarriersDistanceToUserComparator byDistance = new BarriersDistanceToUserComparator(location(55.76, 37.64));
        assertTrue(byDistance.compare(near, far) < 0);
        assertTrue(byDistance.compare(far, near) > 0);
        // A barrier without a location compares equal to any other, and so does every pair when
        // the user location is null.
        assertEquals(0, byDistance.compare(near, nowhere));
        assertEquals(0, new BarriersDistanceToUserComparator(null).compare(near, far));

        near.setOpenCounter(3);
        far.setOpenCounter(1);
        // The count comparator puts the barrier with fewer opens first: 1 against 3 gives a
        // negative result.
        assertTrue(new BarriersOpenTimesComparator().compare(far, near) < 0);
        assertTrue(new BarriersOpenTimesComparator().compare(near, far) > 0);
        assertEquals(0, new BarriersOpenTimesComparator().compare(near, near));
    }

    @Test
    public void barriersEqualApartFromOpenCountHashAlike() {
        Barrier opened = new Barrier("1", "a", "n", "no_path", null, "u", false);
        opened.setOpenCounter(2);
        Barrier stored = new Barrier("1", "a", "n", "no_path", null, "u", false);
        // Equality ignores the open counter, and the hash code must agree, which the HashSet
        // lookup checks.
        assertEquals(opened, stored);
        assertTrue(new HashSet<>(Collections.singletonList(opened)).contains(stored));
    }

    @Test
    public void openCounterGrowsOnAnyAnswerAndSurvivesRefresh() {
        RepositoryImpl repository = repository();
        mLocal.addBarrier(new Barrier("1", "a", "n", "no_path", null, "u", false));

        // The server answers true, then false, then fails; the counter rises for both answers but
        // not for the failure, so it ends at 2.
        mRemoteAnswers.put("openBarrier", Single.just(true));
        repository.openBarrier(USER, "1").blockingGet();
        mRemoteAnswers.put("openBarrier", Single.just(false));
        repository.openBarrier(USER, "1").blockingGet();
        mRemoteAnswers.put("openBarrier", Single.error(new IOException("offline")));
        // The failure reaches blockingGet as a RuntimeException; catching it lets the test check
        // the counter afterwards.
        try {
            repository.openBarrier(USER, "1").blockingGet();
        } catch (RuntimeException expected) {
            // the counter stays
        }
        assertEquals(2, mLocal.getBarrierById("1").getOpenCounter());

        // A refresh from the server carries no counter, yet both the emitted list and the stored
        // row keep the local count of 2.
        mRemoteAnswers.put("getBarriers", Single.just(bean("\"1\":\"\"", null)));
        List<Barrier> refreshed = repository.getBarriersWithCacheInvalidate(USER).blockingFirst();
        assertEquals(2, refreshed.get(0).getOpenCounter());
        assertEquals(2, mLocal.getBarrierById("1").getOpenCounter());
    }

    @Test
    public void barriersMissingFromServerAreDeleted() {
        mLocal.addBarrier(new Barrier("1", "a", "n", "no_path", null, "u", false));
        mLocal.addBarrier(new Barrier("2", "a", "n", "no_path", null, "u", false));
        // Local has 1 and 2, the server has 1 and 3: after the refresh 2 is deleted and 3
        // inserted.
        mRemoteAnswers.put("getBarriers", Single.just(bean("\"1\":\"\",\"3\":\"\"", null)));

        repository().getBarriersWithCacheInvalidate(USER).blockingFirst();
        assertEquals(Arrays.asList("1", "3"), ids(mLocal.getBarrierList()));
    }

    @Test
    public void listInMemoryFollowsServerAndIsCleared() {
        RepositoryImpl repository = repository();
        mLocal.addBarrier(new Barrier("1", "a", "n", "no_path", null, "u", false));
        mLocal.addBarrier(new Barrier("2", "a", "n", "no_path", null, "u", false));
        mRemoteAnswers.put("getBarriers", Single.just(bean("\"1\":\"\",\"3\":\"\"", null)));
        // blockingLast waits for the server's list, which comes after the local one, so the
        // in-memory list is filled from the answer with 1 and 3.
        repository.getBarriers(USER).blockingLast();
        assertEquals(Arrays.asList("1", "3"), ids(localList(repository)));

        mRemoteAnswers.put("getBarriers", Single.just(bean("\"1\":\"\",\"3\":\"\",\"4\":\"\"", null)));
        // A refresh with an extra id 4 must reach the list kept in memory, which localList then
        // reads.
        repository.getBarriersWithCacheInvalidate(USER).blockingFirst();
        List<Barrier> shown = localList(repository);
        assertEquals(Arrays.asList("1", "3", "4"), ids(shown));

        // Clearing the cache leaves the list already handed out intact, still with 3 items.
        repository.clearBarrierListCache().blockingAwait();
        assertEquals(3, shown.size());
        mRemoteAnswers.put("getBarriers", Single.just(bean("\"5\":\"\"", null)));
        // With the cache cleared, getBarriers emits exactly one list, the server's, so none of the
        // earlier ids comes first.
        List<List<Barrier>> lists = repository.getBarriers(USER).toList().blockingGet();
        assertEquals(1, lists.size());
        assertEquals(Arrays.asList("5"), ids(lists.get(0)));
    }

    @Test
    public void falseOrNoPathOpenUrlCallsTheCentre() {
        List<String> calls = new ArrayList<>();
        Map<String, Object> viewAnswers = new HashMap<>();
        viewAnswers.put("checkLocationPermission", false);
        BarrierListContract.View view = AppTestSupport.fake(BarrierListContract.View.class, calls, viewAnswers);
        // Startup calls answer with sources that never emit, so none of the presenter's startup
        // requests ever produces a value.
        Map<String, Object> never = new HashMap<>();
        never.put("getUserPhoneNumber", Single.never());
        never.put("getUniqueDeviceId", Single.never());
        never.put("checkGpsProviderEnabled", Single.never());
        never.put("subscribeToConnectionChange", io.reactivex.Observable.never());
        Repository repository = AppTestSupport.fake(Repository.class, new ArrayList<>(), never);
        BarrierListPresenter presenter = new BarrierListPresenter(new AuthenticationInteractor(repository),
                new BarrierListInteractor(repository), new ConnectionInteractor(repository), repository,
                new RxUtilsImpl());
        presenter.onViewAttached(view, true);

        // The literal "false" and a URL containing no_path must both lead to the dialer; only the
        // plain gate URL must refresh the list instead.
        for (String url : new String[]{"false", "http://gate/no_path/1", "http://gate/1"}) {
            calls.clear();
            presenter.onOpenButtonClick(new Barrier("1", "a", "n", "no_path", null, url, false));
            assertEquals(url, !url.equals("http://gate/1"), calls.contains("openDialer"));
            assertEquals(url, url.equals("http://gate/1"), calls.contains("refreshBarrierListView"));
        }
        // Two clicks on the same barrier with calls cleared between them: the second must dial
        // again, so the first leaves nothing behind that suppresses the next.
        Barrier noUrl = new Barrier("1", "a", "n", "no_path", null, "false", false);
        presenter.onOpenButtonClick(noUrl);
        calls.clear();
        presenter.onOpenButtonClick(noUrl);
        assertTrue(calls.contains("openDialer"));
        presenter.onViewDetached(true);
    }

    @Test
    public void cameraIsPolledOncePerBarrierAndAFailureIsPassedOver() {
        AtomicInteger polls = new AtomicInteger();
        List<String> calls = new ArrayList<>();
        Map<String, Object> viewAnswers = new HashMap<>();
        viewAnswers.put("checkLocationPermission", true);
        BarrierListContract.View view = AppTestSupport.fake(BarrierListContract.View.class, calls, viewAnswers);
        Map<String, Object> answers = new HashMap<>();
        answers.put("getUserPhoneNumber", Single.just("79161234567"));
        answers.put("getUniqueDeviceId", Single.just("key"));
        answers.put("checkGpsProviderEnabled", Single.never());
        answers.put("subscribeToConnectionChange", io.reactivex.Observable.never());
        answers.put("getBarriers", Flowable.just(Collections.singletonList(
                new Barrier("1", "a", "n", "http://cam/1", null, "u", false))));
        // getImage never emits; polls rises on subscribe and falls on cancel, so it counts live
        // image subscriptions.
        answers.put("getImage", Flowable.<BarrierImage>never()
                .doOnSubscribe(subscription -> polls.incrementAndGet())
                .doOnCancel(polls::decrementAndGet));
        Repository repository = AppTestSupport.fake(Repository.class, new ArrayList<>(), answers);
        BarrierListPresenter presenter = new BarrierListPresenter(new AuthenticationInteractor(repository),
                new BarrierListInteractor(repository), new ConnectionInteractor(repository), repository,
                new RxUtilsImpl());
        List<Throwable> errors = new ArrayList<>();
        // Errors that no subscriber can take go to this handler instead of crashing the thread,
        // and the list is checked at the end.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            presenter.onViewAttached(view, true);
            // Attaching loads the one barrier with a camera URL, which starts one image
            // subscription.
            AppTestSupport.waitFor("first poll", () -> polls.get() == 1);
            presenter.onSearchTextChanged("a");
            AppTestSupport.waitFor("list shown twice", () -> Collections.frequency(calls, "refreshBarrierListView") == 2);
            presenter.onSearchTextChanged("");
            AppTestSupport.waitFor("list shown three times", () -> Collections.frequency(calls, "refreshBarrierListView") == 3);
            // Two search changes redrew the list twice more but the poll count is still 1:
            // filtering neither starts a second poll nor cancels the running one.
            assertEquals(1, polls.get());

            // From here any new getImage subscription fails at once.
            answers.put("getImage", Flowable.error(new IOException("camera offline")));
            presenter.onSearchTextChanged("a");
            AppTestSupport.waitFor("list shown again", () -> Collections.frequency(calls, "refreshBarrierListView") == 4);
            // Running pending main-thread work first lets any error posted there reach the handler
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            // Resetting the handler keeps it from affecting later tests; detaching pairs with the
            // attach above.
            RxJavaPlugins.setErrorHandler(null);
            presenter.onViewDetached(true);
        }
    }

    @Test
    public void recycledCardWaitingForPictureShowsNoOtherPicture() {
        // Items match by id and contents by Barrier.equals, which ignores the open counter.
        BarrierListDiffAdapter adapter = new BarrierListDiffAdapter(new DiffUtil.ItemCallback<Barrier>() {
            @Override
            public boolean areItemsTheSame(Barrier oldItem, Barrier newItem) {
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(Barrier oldItem, Barrier newItem) {
                return oldItem.equals(newItem);
            }
        });
        Barrier pictured = new Barrier("1", "a", "n", "http://cam/1", null, "u", false);
        // Only barrier 1 has a picture; barrier 2 has a camera URL but no bitmap yet.
        pictured.setImage(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        adapter.submitList(Arrays.asList(pictured, new Barrier("2", "a", "n", "http://cam/2", null, "u", false)));
        // The theme wrapper lets the card layout resolve the app theme's attributes when inflated.
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> raw = (RecyclerView.Adapter) adapter;
        RecyclerView.ViewHolder holder = raw.createViewHolder(parent, 0);
        raw.bindViewHolder(holder, 0);
        ImageView camera = holder.itemView.findViewById(R.id.camera_image_view);
        assertNotNull(camera.getDrawable());

        // Rebinding the same holder to barrier 2 must drop barrier 1's picture and show the
        // progress view while the picture is awaited.
        raw.bindViewHolder(holder, 1);
        assertNull(camera.getDrawable());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.image_progress).getVisibility());
    }

    /**
     * The list that getBarriers takes from memory or the database, before the server answers.
     */
    private List<Barrier> localList(RepositoryImpl repository) {
        // A server answer that never comes leaves only the memory or database emission, which
        // blockingFirst takes; callers must put a fresh getBarriers answer before the next server
        // call.
        mRemoteAnswers.put("getBarriers", Single.never());
        return repository.getBarriers(USER).blockingFirst();
    }

    private static List<String> ids(List<Barrier> barriers) {
        List<String> ids = new ArrayList<>();
        for (Barrier barrier : barriers) {
            ids.add(barrier.getId());
        }
        // Natural-order sorting makes comparisons independent of emission order.
        ids.sort(null);
        return ids;
    }

    private RepositoryImpl repository() {
        // Each repository gets a new RemoteDataSource but shares mRemoteAnswers and mLocal, so
        // answers put later still apply.
        RemoteDataSource remote = AppTestSupport.fake(RemoteDataSource.class, new ArrayList<>(), mRemoteAnswers);
        return new RepositoryImpl(mLocal, remote, new RxUtilsImpl());
    }

    /**
     * A get_facility answer for the barriers whose ids and coords are given as JSON map entries.
     */
    private static BarriersBean bean(String coords, String guests) {
        // Gson reads a raw Map into a map that keeps insertion order, so ids come out in the same
        // order in every section.
        Map<String, String> coordsMap = new Gson().fromJson("{" + coords + "}", Map.class);
        StringBuilder home = new StringBuilder();
        StringBuilder names = new StringBuilder();
        StringBuilder urls = new StringBuilder();
        for (String id : coordsMap.keySet()) {
            // The separator is empty only before the first id, keeping each built object valid
            // JSON.
            String separator = home.length() == 0 ? "" : ",";
            home.append(separator).append('"').append(id).append("\":\"address ").append(id).append('"');
            names.append(separator).append('"').append(id).append("\":\"name ").append(id).append('"');
            urls.append(separator).append('"').append(id).append("\":\"http://gate/").append(id).append('"');
        }
        // Example: coords "1":"" gives home [{"1":"address 1"}], id_facility [{"1":"name 1"}] and
        // the same gate URL under both camera and open_url; guests is added as a one-element array
        // only when given.
        String json = "{\"home\":[{" + home + "}],\"id_facility\":[{" + names + "}],\"camera\":[{" + urls
                + "}],\"coords\":[{" + coords + "}],\"open_url\":[{" + urls + "}]"
                + (guests == null ? "" : ",\"guests\":[" + guests + "]") + "}";
        return new Gson().fromJson(json, BarriersBean.class);
    }

    private static Barrier barrier(List<Barrier> barriers, String id) {
        for (Barrier barrier : barriers) {
            if (barrier.getId().equals(id)) {
                return barrier;
            }
        }
        // Failing with the id gives a clear message instead of a NullPointerException later.
        throw new AssertionError("no barrier " + id);
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
