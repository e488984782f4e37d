package ru.calrator.barrier.presentation.barrierlist.presenter;

import android.graphics.Bitmap;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.reactivestreams.Publisher;

import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.domain.barrierlist.AuthenticationException;
import ru.calrator.barrier.domain.barrierlist.BarrierListInteractor;
import ru.calrator.barrier.domain.barrierlist.model.Barrier;
import ru.calrator.barrier.domain.barrierlist.model.comparator.BarriersDistanceToUserComparator;
import ru.calrator.barrier.domain.barrierlist.model.comparator.BarriersOpenTimesComparator;
import ru.calrator.barrier.domain.connection.ConnectionInteractor;
import ru.calrator.barrier.presentation.barrierlist.BarrierListContract;
import ru.calrator.barrier.util.RxUtils;

public class BarrierListPresenter implements BarrierListContract.Presenter {

    /**
     * Payloads for partial row refreshes, so a row can redraw only the changed part.
     */
    public static final String PAYLOAD_IMAGE = "payload_image";
    public static final String PAYLOAD_OPEN_BUTTON = "payload_open_button";

    private static final String OPEN_URL_FALSE = "false";
    private static final String URL_NO_PATH = "no_path";
    private static final String CALL_CENTER_PHONE_NUMBER = "80000000000";

    /**
     * Seconds the open button stays in the opening state.
     */
    private static final long BARRIER_OPENING_INTERVAL_IN_SEC = 15;
    /**
     * Milliseconds, passed to getImage as the camera polling interval.
     */
    private static final long IMAGE_UPDATE_INTERVAL_IN_MS = 1000;

    private final AuthenticationInteractor mAuthenticationInteractor;
    private final BarrierListInteractor mBarrierListInteractor;
    private final ConnectionInteractor mConnectionInteractor;
    private final RxUtils mRxUtils;
    private final Timer mTimer;
    private final Repository mRepository;

    private final CompositeDisposable mCompositeDisposable;
    private final CompositeDisposable mImageCompositeDisposable;
    private final CompositeDisposable mTimerCompositeDisposable;

    private boolean mIsGpsTurnedOn = false;
    private boolean mIsLocationPermissionGranted = false;
    private boolean mIsConnected = true;
    private String mFilter;

    private BarrierListContract.View mView;

    public BarrierListPresenter(final AuthenticationInteractor authenticationInteractor,
            final BarrierListInteractor barrierListInteractor, final ConnectionInteractor connectionInteractor,
            final Repository repository, final RxUtils rxUtils) {

        mAuthenticationInteractor = authenticationInteractor;
        mBarrierListInteractor = barrierListInteractor;
        mConnectionInteractor = connectionInteractor;
        mRxUtils = rxUtils;

        mCompositeDisposable = new CompositeDisposable();
        mImageCompositeDisposable = new CompositeDisposable();
        mTimerCompositeDisposable = new CompositeDisposable();
        mTimer = new Timer(mRxUtils.getComputationScheduler());

        mRepository = repository;
    }

    // Public methods

    @Override
    public void onViewAttached(final BarrierListContract.View view, final boolean isFirstAttaching) {
        mView = view;

        // Re-registered on every attach; onViewDetached unsubscribes through the interactor.
        mConnectionInteractor.subscribeToConnectionChange()
                .observeOn(mRxUtils.getMainThreadScheduler())
                .subscribe(this::onConnectionChanged);

        startNewState();
    }

    /**
     * Initialize new state: check GPS, check permissions, load barrier list
     */
    private void startNewState() {
        checkGpsProvider();

        // Barriers load here only with permission; otherwise onPermissionGranted triggers the
        // load.
        mIsLocationPermissionGranted = mView.checkLocationPermission();
        if (mIsLocationPermissionGranted) {
            loadBarriers();
        }
    }

    /**
     * Start barriers loading. Refresh barrier list when get response
     */
    private void loadBarriers() {
        loadBarriers(mBarrierListInteractor.getBarriers());
    }

    /**
     * Load barrier list from flowable source
     *
     * @param barrierListFlowable - flowable, which get barrier list
     */
    private void loadBarriers(final Flowable<List<Barrier>> barrierListFlowable) {
        // Drops any earlier list subscription and its image polling so only the latest filter or
        // cache mode reaches the view.
        mCompositeDisposable.clear();
        mImageCompositeDisposable.clear();

        // The filter is captured now; a later text change needs a new load, as onSearchTextChanged
        // does.
        AddressFilterPredicate filterPredicate = new AddressFilterPredicate(mFilter);

        // Sorting runs before observeOn, on the source's thread. Filtering and image subscription
        // run on the main thread, before the list reaches the view.
        final Disposable disposable = barrierListFlowable
                .map(sortBarriers())
                .observeOn(mRxUtils.getMainThreadScheduler())
                .flatMap(filterBarriers(filterPredicate))
                .flatMap(subscribeToImageUpdate())
                .subscribeWith(new BarriersSubscriber());

        mCompositeDisposable.add(disposable);
    }

    /**
     * Get function which map barrier list to the barrier list, ordered by some condition (by distance to user or by barrier state)
     *
     * @return mapping function
     */
    private Function<List<Barrier>, List<Barrier>> sortBarriers() {
        return barrierList -> {
            // Chosen per emission, so it reflects GPS and permission state when the list arrives.
            final Comparator<Barrier> comparator = getSuitableBarriersComparator();
            // Sorts the emitted list in place, so the source's own list object is reordered.
            Collections.sort(barrierList, comparator);

            return barrierList;
        };
    }

    /**
     * Get function which filter barriers by address from text filter
     *
     * @param filterPredicate - predicate which filter barriers by address
     * @return mapping function
     */
    private Function<List<Barrier>, Publisher<List<Barrier>>> filterBarriers(Predicate<Barrier> filterPredicate) {
        return barrierList -> Flowable.fromIterable(barrierList)
                .filter(filterPredicate)
                .toList()
                .toFlowable();
    }

    /**
     * Get function to subscribe image update for barrier list
     *
     * @return mapping function
     */
    private Function<List<Barrier>, Publisher<List<Barrier>>> subscribeToImageUpdate() {
        return barrierList -> Flowable.fromIterable(barrierList)
                .map(barrier -> {
                    // Side effect: starts image polling for each barrier that passed the filter.
                    subscribeImageUpdate(barrier);
                    return barrier;
                })
                .toList()
                .toFlowable();
    }

    @Override public void onViewDetached(final boolean isFinishing) {
        // Callbacks that outlive the view check mView for null before touching it.
        mView = null;

        // Image polling stops on any detach. Opening timers keep running across rotation so
        // buttons still reset, and they are cleared only when finishing.
        mImageCompositeDisposable.clear();
        mConnectionInteractor.unsubscribeFromConnectionChange();

        // Detect that activity is finish in result, not on rotation for example
        if (isFinishing) {
            mTimerCompositeDisposable.clear();
        }
    }

    @Override
    public void onGpsButtonClick() {
        mBarrierListInteractor.turnOnGpsProvider();
    }

    @Override
    public void onOpenButtonClick(final Barrier barrier) {
        // Taps while opening are ignored, so the timer and request are not started twice.
        if (barrier.getState() == Barrier.BarrierState.OPENING) {
            return;
        }

        openBarrier(barrier);
    }

    @Override
    public void onSearchTextChanged(final String filter) {
        mFilter = filter;
        loadBarriers();
    }

    @Override
    public void onPermissionGranted(final boolean isGranted) {
        mIsLocationPermissionGranted = isGranted;
        // Loads even when permission is denied; sorting then falls back to open times.
        loadBarriers();
    }

    @Override
    public void onBarrierListRefresh() {
        loadBarriersWithCacheInvalidate();
    }

    // Private methods

    /**
     * Method on changed connection state
     */
    private void onConnectionChanged(final boolean isConnected) {
        // Reloads only on an offline-to-online transition. mIsConnected starts true, so an initial
        // "connected" event does not reload.
        if (isConnected && !mIsConnected) {
            loadBarriers();
        }

        mIsConnected = isConnected;
    }

    /**
     * Start barriers loading with cache invalidate. Refresh barrier list when get response
     */
    private void loadBarriersWithCacheInvalidate() {
        loadBarriers(mBarrierListInteractor.getBarriersWithCacheInvalidate());
    }

    /**
     * Get suitable barrier list comparator for sorting list
     *
     * @return - appropriate comparator
     */
    private Comparator<Barrier> getSuitableBarriersComparator() {
        // Distance ordering needs both GPS and permission.
        if (mIsGpsTurnedOn && mIsLocationPermissionGranted) {
            return new BarriersDistanceToUserComparator(mBarrierListInteractor.getUserLocation());
        } else {
            return new BarriersOpenTimesComparator();
        }
    }

    /**
     * Check GPS provider state
     */
    private void checkGpsProvider() {
        mBarrierListInteractor.checkGpsProviderEnabled()
                .observeOn(mRxUtils.getMainThreadScheduler())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(final Boolean isGpsTurnedOn) {
                        // Arrives asynchronously. A list sorted before this callback uses the
                        // previous value, false on a fresh presenter.
                        mIsGpsTurnedOn = isGpsTurnedOn;

                        if (mView != null) {
                            mView.setGpsContainerVisibility(!isGpsTurnedOn);
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (mView != null) {
                            // On failure the GPS prompt is shown, but mIsGpsTurnedOn is left
                            // unchanged.
                            mView.setGpsContainerVisibility(true);
                        }
                    }
                });
    }

    /**
     * Subscribe to refresh barrier image
     *
     * @param barrier - barrier to subscribe
     */
    private void subscribeImageUpdate(final Barrier barrier) {
        final String barrierCameraUrl = barrier.getCameraUrl();

        // The camera URL must be non-null; "no_path" means the barrier has no camera.
        if (!barrierCameraUrl.equals(URL_NO_PATH)) {
            final Disposable disposable = mBarrierListInteractor.getImage(barrierCameraUrl, IMAGE_UPDATE_INTERVAL_IN_MS)
                    .observeOn(mRxUtils.getMainThreadScheduler())
                    .subscribe(barrierImage -> {
                        barrier.setImage(barrierImage.getBitmap());

                        if (mView != null) {
                            mView.refreshBarrierListView(barrier.getId(), PAYLOAD_IMAGE);
                        }
                    }, throwable -> {
                        // A failed picture ends this barrier's polling; the card keeps what it has.
                    });

            mImageCompositeDisposable.add(disposable);
        } else {
            // Empty image
            barrier.setImage(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }
    }

    /**
     * Open barrier. Method which choice way to open barrier.
     *
     * @param barrier - barrier to open.
     */
    private void openBarrier(final Barrier barrier) {
        // Set before the connectivity check, so further taps are ignored until the opening timer
        // ends or the dialer opens.
        barrier.setState(Barrier.BarrierState.OPENING);

        if (mIsConnected && hasValidUrl(barrier)) {
            if (mView != null) {
                mView.refreshBarrierListView(barrier, PAYLOAD_OPEN_BUTTON);
            }

            // The button returns to normal only when this timer completes, whatever the open
            // request returns.
            startOpeningTimer(barrier);
            openBarrierByMethod(barrier);
        } else {
            // No timer runs here, so the barrier is ready to be opened again.
            barrier.setState(Barrier.BarrierState.NONE);
            if (mView != null) {
                mView.openDialer(CALL_CENTER_PHONE_NUMBER);
            }
        }
    }

    /**
     * Open barrier by method
     */
    private void openBarrierByMethod(Barrier barrier) {
        // The result is ignored; the button state depends only on the opening timer.
        mBarrierListInteractor.openBarrier(barrier.getId())
                .observeOn(mRxUtils.getMainThreadScheduler())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isOpened) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Open barrier by URL request
     *
     * @param barrier - barrier to open
     */
    private void openBarrierByUrl(Barrier barrier) {
        if (mIsConnected && hasValidUrl(barrier)) {
            mBarrierListInteractor.openBarrierByUrl(barrier.getOpenUrl(), barrier.getId())
                    .observeOn(mRxUtils.getMainThreadScheduler())
                    .subscribe(isOpened -> {
                    }, throwable -> {
                    });
        } else {
            if (mView != null) {
                mView.openDialer(CALL_CENTER_PHONE_NUMBER);
            }
        }
    }

    /**
     * Check that rest url is valid to open barrier
     *
     * @param barrier - barrier with url
     * @return - true if url is valid, else - false
     */
    private boolean hasValidUrl(final Barrier barrier) {
        // The open URL must be non-null. "false" must match exactly, while "no_path" rejects the
        // URL anywhere in the string.
        return !barrier.getOpenUrl().equals(OPEN_URL_FALSE)
                && !(barrier.getOpenUrl().contains(URL_NO_PATH));
    }

    /**
     * Reset barrier open button state
     *
     * @param barrier - barrier to reset
     */
    private void resetBarrierOpenState(final Barrier barrier) {
        barrier.setState(Barrier.BarrierState.NONE);

        if (mView != null) {
            mView.refreshBarrierListView(barrier.getId(), PAYLOAD_OPEN_BUTTON);
        }
    }

    /**
     * Start timer with BARRIER_OPENING_INTERVAL_IN_SEC opening interval. After end this timer
     * will be reset button to its normal view
     *
     * @param barrier - barrier to reset.
     */
    private void startOpeningTimer(final Barrier barrier) {
        // With (0, 15) this completes after about 16 s, then resets the button.
        final Disposable disposable = mTimer.startTimer(0, BARRIER_OPENING_INTERVAL_IN_SEC)
                .observeOn(mRxUtils.getMainThreadScheduler())
                .subscribeWith(new DisposableSubscriber<Long>() {
                    @Override public void onNext(final Long timeLeft) {
                        // Stub
                    }

                    @Override public void onError(final Throwable e) {
                        // Stub
                    }

                    @Override public void onComplete() {
                        resetBarrierOpenState(barrier);
                    }
                });
        mTimerCompositeDisposable.add(disposable);
    }

    // Private DisposableSubscribers

    private class BarriersSubscriber extends DisposableSubscriber<List<Barrier>> {

        /**
         * The progress indicator is hidden on the first emission. The subscription stays open, so
         * later emissions refresh the list again.
         */
        @Override public void onNext(final List<Barrier> barrierList) {
            if (mView != null) {
                mView.setProgressVisibility(false);
                mView.refreshBarrierListView(barrierList);
            }
        }

        /**
         * After an error this subscription ends; nothing updates until another load.
         */
        @Override public void onError(final Throwable e) {
            if (e instanceof AuthenticationException) {
                // The cached list is cleared before routing to login.
                mBarrierListInteractor.clearBarrierListCache();

                if (mView != null) {
                    mView.showLoginScreen();
                }

            } else {
                if (mView != null) {
                    mView.showLoadBarriersError();
                }
            }
        }

        @Override public void onComplete() {
            // Stub
        }
    }

    /**
     * Simple predicate which filter barriers by address from text filter.
     * Address and filter are compared in lower case
     */
    private class AddressFilterPredicate implements Predicate<Barrier> {
        private String mFilter;

        /**
         * Constructor.
         *
         * @param filter - filter for barriers address. Will be converted to lower case
         */
        public AddressFilterPredicate(String filter) {
            if (filter != null) {
                // Lower-cased with the default locale; a null filter stays null and matches
                // everything.
                this.mFilter = filter.toLowerCase();
            }
        }

        @Override
        public boolean test(Barrier barrier) throws Exception {
            // If filter is empty - test passed
            if (mFilter == null || mFilter.isEmpty()) {
                return true;
            }

            // Prefix match on the lower-cased address. A null address never matches a non-empty
            // filter.
            return barrier.getAddress() != null
                    && barrier.getAddress().toLowerCase().startsWith(mFilter);
        }
    }
}
