/*
 * Runs the settings screen, which has one log-out button whose clicks go to the injected
 * presenter. The presenter is injected in onCreate, attached in onStart with a flag telling
 * whether the fragment is fresh rather than restored, and detached in onStop. When the presenter
 * calls showLoginScreen, the fragment opens ValidationActivity and finishes its host activity.
 */
package ru.calrator.barrier.presentation.settings.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import javax.inject.Inject;

import ru.calrator.barrier.R;
import ru.calrator.barrier.di.injector.SettingsInjector;
import ru.calrator.barrier.presentation.settings.SettingsContract;
import ru.calrator.barrier.presentation.validation.view.ValidationActivity;

public class SettingsFragment extends Fragment implements SettingsContract.View {

    @Inject
    SettingsContract.Presenter mPresenter;
    private boolean mIsNewFragment = false;

    private Button mLogOutButton;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onCreateView and onStart read mPresenter.
        SettingsInjector.getComponent().inject(this);
        // A null bundle means a first creation; a bundle means the fragment is being recreated
        // from saved state.
        mIsNewFragment = savedInstanceState == null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        mLogOutButton = view.findViewById(R.id.logout_button);
        mLogOutButton.setOnClickListener(v -> mPresenter.onLogOutButtonClick());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onViewAttached(this, mIsNewFragment);
        // The flag is cleared after the first attach, so a later onStart, such as after returning
        // from the background, reports the view as not new.
        mIsNewFragment = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter is told whether the host activity is finishing for good; with no activity
        // attached this passes false.
        mPresenter.onViewDetached(getActivity() != null && getActivity().isFinishing());
    }

    @Override
    public void showLoginScreen() {
        startActivity(new Intent(getContext(), ValidationActivity.class));
        // getActivity() is null once the fragment is detached, and then only the new activity is
        // started.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
