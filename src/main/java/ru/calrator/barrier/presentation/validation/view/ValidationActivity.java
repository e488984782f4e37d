/*
 * Start screen that shows a progress bar while the presenter runs its checks. It then either
 * replaces the bar with an API version error text or starts LoginActivity or NavigationActivity
 * and finishes itself. The presenter is injected in onCreate after the layout is set, attached in
 * onStart and detached in onStop with isFinishing(). A finishing destroy calls
 * ValidationInjector.cancelComponent.
 */
package ru.calrator.barrier.presentation.validation.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import javax.inject.Inject;

import ru.calrator.barrier.R;
import ru.calrator.barrier.di.injector.ValidationInjector;
import ru.calrator.barrier.presentation.login.view.LoginActivity;
import ru.calrator.barrier.presentation.navigation.view.NavigationActivity;
import ru.calrator.barrier.presentation.validation.ValidationContract;

public class ValidationActivity extends AppCompatActivity implements ValidationContract.View {

    @Inject
    ValidationContract.Presenter mPresenter;
    private boolean isNewActivity = false;

    private TextView mApiVersionErrorMessage;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById only searches the content
        // view.
        setContentView(R.layout.activity_validation);
        ValidationInjector.getComponent().inject(this);
        initViews();
        // The flag is true only for a first creation; it is never reset here, so every later
        // onStart passes the same value.
        isNewActivity = savedInstanceState == null;
    }

    private void initViews() {
        mProgressBar = findViewById(R.id.progress_bar);
        mApiVersionErrorMessage = findViewById(R.id.api_version_error_text_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onViewAttached(this, isNewActivity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onViewDetached(isFinishing());
    }

    @Override
    public void showApiVersionError() {
        // The screen stays open with the message and no further navigation.
        mProgressBar.setVisibility(View.GONE);
        mApiVersionErrorMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRegistrationScreen() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes this screen from the back stack, so Back from the login screen does
        // not return here.
        finish();
    }

    @Override
    public void showBarrierListScreen() {
        startActivity(new Intent(this, NavigationActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // isFinishing() is false when the activity is destroyed for recreation, such as on
        // rotation, so the component is kept for the new instance.
        if (isFinishing()) {
            ValidationInjector.cancelComponent();
        }
    }
}
