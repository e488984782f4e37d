/*
 * Shows the user's barriers in a list with search, pull-to-refresh, a GPS button and an open
 * button on each item, and passes each user action to an injected presenter. The presenter answers
 * through the view methods here to change what is shown. It is injected in onCreate, attached in
 * onStart and detached in onStop, so it drives the views only between those calls. List changes
 * reach a diffing adapter either as a whole new list or as a payload update to one item. Errors go
 * to the host activity through NavigationParent, and the location permission result goes back to
 * the presenter.
 */
package ru.calrator.barrier.presentation.barrierlist.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.List;

import javax.inject.Inject;

import ru.calrator.barrier.R;
import ru.calrator.barrier.di.injector.BarrierListInjector;
import ru.calrator.barrier.domain.barrierlist.model.Barrier;
import ru.calrator.barrier.presentation.barrierlist.BarrierListContract;
import ru.calrator.barrier.presentation.barrierlist.view.adapter.BarrierListDiffAdapter;
import ru.calrator.barrier.presentation.login.view.LoginActivity;

public class BarrierListFragment extends Fragment implements BarrierListContract.View {
    /**
     * Request code for the location permission, matched again in onRequestPermissionsResult to
     * pick out this request's answer.
     */
    private static final int PERMISSION_ACCESS_FINE_LOCATION = 1;

    @Inject
    BarrierListContract.Presenter mPresenter;

    private FrameLayout mProgressContainer;
    private RecyclerView mBarriersRecyclerView;
    private RelativeLayout mGpsContainer;
    private ConstraintLayout mContentContainer;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EditText mSearchEditText;
    private NavigationParent mNavigationParent;
    private BarrierListDiffAdapter mBarrierListAdapter;

    /**
     * True only for a fragment created without saved state; sent to the presenter on the first
     * onStart only. A rotation restores state, so the new instance sends false.
     */
    private boolean isNewFragment = false;

    public static BarrierListFragment newInstance() {
        return new BarrierListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement NavigationParent, otherwise this cast throws
        // ClassCastException on attach.
        mNavigationParent = (NavigationParent) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BarrierListInjector.getComponent().inject(this);
        // Null saved state means a fresh start rather than a recreation after a configuration
        // change.
        isNewFragment = savedInstanceState == null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barrier_list, container, false);

        initViews(view);

        return view;
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews(View view) {
        mProgressContainer = view.findViewById(R.id.progress_container_frame_layout);
        mContentContainer = view.findViewById(R.id.content_container_frame_layout);
        mBarriersRecyclerView = view.findViewById(R.id.barriers_recycler_view);
        mGpsContainer = view.findViewById(R.id.gps_container);
        mSearchEditText = view.findViewById(R.id.search_edit_text);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        mSwipeRefreshLayout.setOnRefreshListener(() -> mPresenter.onBarrierListRefresh());
        mSearchEditText.addTextChangedListener(new SearchTextWatcher());
        mGpsContainer.setOnClickListener(clickedView -> mPresenter.onGpsButtonClick());

        mBarriersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Items count as the same barrier by id, and as unchanged only when equals holds, so an
        // edited barrier keeps its row and gets only a change animation.
        DiffUtil.ItemCallback<Barrier> diffCallBack = new DiffUtil.ItemCallback<Barrier>() {
            @Override
            public boolean areItemsTheSame(Barrier oldItem, Barrier newItem) {
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(Barrier oldItem, Barrier newItem) {
                return oldItem.equals(newItem);
            }
        };

        mBarrierListAdapter = new BarrierListDiffAdapter(diffCallBack);
        mBarriersRecyclerView.setAdapter(mBarrierListAdapter);
        mBarrierListAdapter.setOpenButtonClickListener(barrier -> mPresenter.onOpenButtonClick(barrier));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The flag is cleared right after use, so returning from the background calls
        // onViewAttached with false.
        mPresenter.onViewAttached(this, isNewFragment);
        isNewFragment = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        // A stop with a finishing activity is final; a stop for backgrounding or rotation leaves
        // the injector component in place for the next start.
        boolean isFinishing = (getActivity() != null) && getActivity().isFinishing();
        mPresenter.onViewDetached(isFinishing);

        if (isFinishing) {
            BarrierListInjector.cancelComponent();
        }
    }

    @Override
    public void showLoginScreen() {
        startActivity(new Intent(getContext(), LoginActivity.class));
        // The list activity is closed so Back from the login screen does not return to it.
        getActivity().finish();
    }

    @Override
    public void setProgressVisibility(boolean isShowProgress) {
        // Progress and content are always shown opposite to each other, never both.
        mProgressContainer.setVisibility(isShowProgress ? View.VISIBLE : View.GONE);
        mContentContainer.setVisibility(isShowProgress ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshBarrierListView(List<Barrier> barriers) {
        mBarrierListAdapter.submitList(barriers);
        // The swipe spinner is stopped on every full-list update, including ones that were not
        // started by a swipe.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshBarrierListView(Barrier barrier, String payload) {
        mBarrierListAdapter.refreshBarrier(barrier, payload);
    }

    @Override
    public void refreshBarrierListView(String barrierId, String payload) {
        // The item is found by id; the payload selects the partial rebind in the adapter.
        mBarrierListAdapter.notifyItemWithIdChanged(barrierId, payload);
    }

    @Override
    public void showCheckAuthenticationError() {
        // Without a host nothing is shown and no switch to the login screen happens.
        if (mNavigationParent != null) {
            mNavigationParent.showErrorMessage(getString(R.string.check_auth_error_message));

            // таймаут для отображения ошибки перед переходом на экран входа; the main thread keeps
            // running meanwhile, so the message is drawn.
            mContentContainer.postDelayed(() -> {
                // The fragment may be detached within the 2000 ms delay; then nothing is done.
                if (getActivity() != null) {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }, 2000);
        }
    }

    @Override
    public void showLoadBarriersError() {
        if (mNavigationParent != null) {
            mNavigationParent.showErrorMessage(getString(R.string.barriers_load_error));
        }
    }

    @Override
    public void setGpsContainerVisibility(boolean isVisible) {
        mGpsContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean checkLocationPermission() {
        // When the permission is missing, it is requested and false is returned at once; the
        // user's answer comes later through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSION_ACCESS_FINE_LOCATION);

            return false;
        }

        return true;
    }

    @Override
    public void openDialer(String contactPhone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        intent.setData(Uri.parse("tel:" + contactPhone));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_ACCESS_FINE_LOCATION) {
            // An empty result array, as when the request is cancelled, counts as denied.
            boolean isGranted = (grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            mPresenter.onPermissionGranted(isGranted);
        }
    }

    /**
     * Only afterTextChanged is used; it sends the whole current text, so clearing the field sends
     * an empty string.
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mPresenter.onSearchTextChanged(s.toString());
        }
    }
}
