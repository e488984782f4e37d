/*
 * Fragment page that renders the tickets screen for its presenter. It gets the presenter by
 * injection in onCreate, attaches itself in onStart and detaches in onStop. On attach it tells the
 * presenter whether this is a fresh screen, and on detach whether the activity is finishing. The
 * show methods toggle which of the progress bar, ticket list and empty message is visible, and
 * network errors go to the host activity through NavigationParent.
 */
package ru.calrator.barrier.presentation.guest.tickets.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import javax.inject.Inject;

import ru.calrator.barrier.R;
import ru.calrator.barrier.di.injector.TicketsInjector;
import ru.calrator.barrier.domain.tickets.model.Ticket;
import ru.calrator.barrier.presentation.barrierlist.view.NavigationParent;
import ru.calrator.barrier.presentation.guest.tickets.TicketsContract;
import ru.calrator.barrier.presentation.guest.view.PagerFragment;

public class TicketsFragment extends PagerFragment implements TicketsContract.View {

    public static final int TITLE_STRING_ID = R.string.title_tickets_fragment;

    @Inject
    TicketsContract.Presenter mPresenter;

    private NavigationParent mNavigationParent;

    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private TextView mNoTicketsMessage;

    /**
     * True only on a first creation; with saved state the presenter skips the connection
     * subscription and only reloads tickets.
     */
    private boolean mIsNewState = false;

    public static TicketsFragment newInstance() {
        return new TicketsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsNewState = savedInstanceState == null;

        // Injection has to happen before onStart, the first place mPresenter is used.
        TicketsInjector.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tickets, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mProgressBar = view.findViewById(R.id.progress_bar);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mNoTicketsMessage = view.findViewById(R.id.no_tickets_message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NavigationParent, otherwise this cast throws
        // ClassCastException.
        mNavigationParent = (NavigationParent) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onViewAttached(this, mIsNewState);
        // Later starts of this fragment, as after the app returns from the background, are not new.
        mIsNewState = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        // With no activity attached, the detach is treated as not finishing.
        boolean isFinishing = getActivity() != null && getActivity().isFinishing();
        mPresenter.onViewDetached(isFinishing);

        // Released only on a real finish, so a recreated fragment gets the same presenter.
        if (isFinishing) {
            TicketsInjector.cancelComponent();
        }
    }

    @Override
    public void showProgressBar() {
        mRecyclerView.setVisibility(View.GONE);
        mNoTicketsMessage.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoTicketsMessage() {
        mRecyclerView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mNoTicketsMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTickets(List<Ticket> tickets) {
        // A new adapter for each result replaces any previous rows instead of merging with them.
        TicketsAdapter adapter = new TicketsAdapter();
        adapter.addTickets(tickets);
        
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showNetworkError() {
        // Changes no visibility here; the host shows the message.
        mNavigationParent.showErrorMessage(getString(R.string.tickets_network_error_message));
    }

    @Override
    public void showTicketsRecyclerView() {
        mNoTicketsMessage.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        // mPresenter is null until onCreate injects it, so a refresh that arrives earlier is
        // ignored.
        if (mPresenter != null) {
            mPresenter.onRefresh();
        }
    }

    @Override
    public int getTitleId() {
        return TITLE_STRING_ID;
    }
}
