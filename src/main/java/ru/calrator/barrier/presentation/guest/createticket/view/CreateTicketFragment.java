/*
 * Implements the create-ticket view as a fragment: it switches visibility among a progress bar, a
 * message container and a data container, fills a spinner with barrier labels, and shows errors
 * through the hosting NavigationParent. User input flows one way into the injected presenter:
 * phone text through PhoneNumberTextWatcher, spinner choices as barrier ids, and button clicks.
 * The presenter is injected in onCreate, attached in onStart with a flag saying whether the views
 * are new, and detached in onStop with whether the activity is finishing.
 */
package ru.calrator.barrier.presentation.guest.createticket.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.calrator.barrier.R;
import ru.calrator.barrier.di.injector.CreateTicketInjector;
import ru.calrator.barrier.domain.barrierlist.model.Barrier;
import ru.calrator.barrier.presentation.barrierlist.view.NavigationParent;
import ru.calrator.barrier.presentation.guest.createticket.CreateTicketContract;
import ru.calrator.barrier.presentation.guest.view.PagerFragment;
import ru.calrator.barrier.util.PhoneNumberTextWatcher;

public class CreateTicketFragment extends PagerFragment implements
        CreateTicketContract.View {

    /**
     * Resource id of the page title, returned by getTitleId.
     */
    public static final int TITLE_STRING_ID = R.string.title_create_ticket_fragment;

    private LinearLayout mMessageContainer;
    private ConstraintLayout mDataContainer;
    private ProgressBar mProgressBar;
    private Button mCreateTicketButton;
    private EditText mPhoneNumberEditText;

    /**
     * Package-private so the members injector in the same package can assign it directly.
     */
    @Inject
    CreateTicketContract.Presenter mPresenter;

    /**
     * True from creation until the first start, also when restored from saved state, since the
     * views are new then. It tells the presenter whether to start its checks.
     */
    private boolean mIsNewFragment;
    private Spinner mBarriersSpinner;
    /**
     * Barriers behind the spinner rows, in the same order, so a row position maps straight to a
     * barrier.
     */
    private List<Barrier> mOwnBarriers;
    /**
     * The hosting activity, cast in onAttach; it must implement NavigationParent or the cast
     * throws ClassCastException.
     */
    private NavigationParent mNavigationParent;

    public CreateTicketFragment(){

        mIsNewFragment = false;
    }

    public static CreateTicketFragment newInstance() {

        return new CreateTicketFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored fragment is new too: the presenter kept from before must fill its new views.
        mIsNewFragment = true;

        // Injection happens before onCreateView so the presenter exists when the listeners built
        // in initViews fire and when onStart attaches it.
        CreateTicketInjector.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the returned view is added to the container by the
        // fragment framework, not here.
        View view = inflater.inflate(
                R.layout.fragment_create_ticket, container, false);


        initViews(view);

        return view;
    }

    private void initViews(View view) {

        mProgressBar = view.findViewById(R.id.progress_bar);
        mMessageContainer = view.findViewById(R.id.message_container_linear_layout);
        mDataContainer = view.findViewById(R.id.data_container_constraint_layout);
        mCreateTicketButton = view.findViewById(R.id.create_ticket_button);
        mCreateTicketButton.setOnClickListener(clickedView ->
                mPresenter.onCreateTicketButtonClick());

        mPhoneNumberEditText = view.findViewById(R.id.phone_number_edit_text);
        // Only the phone number from the watcher callback is passed on; the format argument is
        // ignored.
        PhoneNumberTextWatcher phoneNumberTextWatcher = new PhoneNumberTextWatcher(
                (phoneNumber, format) ->
                        mPresenter.onPhoneNumberChanged(phoneNumber));
        mPhoneNumberEditText.addTextChangedListener(phoneNumberTextWatcher);

        mBarriersSpinner = view.findViewById(R.id.address_spinner);
        mBarriersSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {

                        // Positions past the end of the barrier list belong to the placeholder row
                        // added for an empty list, so they are not reported; e.g. with no barriers
                        // the single row at position 0 fails 0 < 0.
                        if (position < mOwnBarriers.size()) {
                            mPresenter.onBarrierSelected(mOwnBarriers.get(position)
                                    .getId());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mNavigationParent = (NavigationParent) context;
    }

    @Override
    public void onStart() {
        super.onStart();

        mPresenter.onViewAttached(this, mIsNewFragment);
        // Later starts of this fragment, as after the app returns from the background, are not new.
        mIsNewFragment = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        // A null activity counts as not finishing.
        boolean isFinishing = (getActivity() != null && getActivity().isFinishing());
        mPresenter.onViewDetached(isFinishing);

        // The injector component is cancelled only in the finishing case, the same case in which
        // the presenter clears its subscriptions.
        if (isFinishing) {
            CreateTicketInjector.cancelComponent();
        }
    }

    @Override
    public void showCanNotCreateTicketMessage() {

        // Each of the three layout-switching show methods leaves exactly one of progress bar,
        // message container and data container visible.
        mProgressBar.setVisibility(View.GONE);
        mDataContainer.setVisibility(View.GONE);
        mMessageContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCreateTicketScreen() {

        mProgressBar.setVisibility(View.GONE);
        mMessageContainer.setVisibility(View.GONE);
        mDataContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBarriersInTheSpinner(List<Barrier> barriersList) {

        mOwnBarriers = barriersList;

        List<String> addresses = new ArrayList<>();
        for (Barrier barrier : barriersList) {

            // Each row reads as address then description in parentheses, e.g. address "North gate"
            // and description "Entrance" give "North gate (Entrance)".
            addresses.add(barrier.getAddress() + " (" + barrier.getDescription() + ")");
        }

        if (addresses.isEmpty()) {
            // An empty list still gets one row with the no-addresses text so the spinner is not
            // blank.
            addresses.add(getString(R.string.no_addresses));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getContext(),
                R.layout.address_spinner_item,
                addresses);

        // The closed spinner uses the app's row layout, the opened list the platform's standard
        // dropdown row.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBarriersSpinner.setAdapter(adapter);
    }

    @Override
    public void enableCreateTicketButton() {

        mCreateTicketButton.setEnabled(true);
    }

    @Override
    public void disableCreateTicketButton() {

        mCreateTicketButton.setEnabled(false);
    }

    @Override
    public void showTicketCreatedDialog() {

        // Shown through the activity's support fragment manager under the tag "dialog".
        new TicketCreatedDialog().show(getActivity().getSupportFragmentManager(), "dialog");
    }

    @Override
    public void showProgressBar() {

        mMessageContainer.setVisibility(View.GONE);
        mDataContainer.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTicketCreatingError() {

        // Errors are shown by the hosting activity rather than in this fragment's layout.
        mNavigationParent.showErrorMessage(getString(R.string.ticket_creating_error));
    }

    @Override
    public void showNetworkError() {

        mNavigationParent.showErrorMessage(getString(R.string.create_ticket_network_error));
    }

    @Override
    public int getTitleId() {
        return TITLE_STRING_ID;
    }

    @Override
    public void refresh() {

        // The null check makes a refresh that comes before injection in onCreate do nothing.
        if (mPresenter != null) {
            mPresenter.onRefresh();
        }
    }
}
