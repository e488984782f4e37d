/*
 * Shows the SMS code entry screen and forwards its events to the injected presenter, which makes
 * every visible change through the View methods. onCreate reads the phone numbers from the intent
 * extras and hands them to the presenter before onStart attaches the activity. Attaching in
 * onStart and detaching in onStop tell the presenter whether this is a fresh start and whether the
 * activity is finishing; a valid code leads to the navigation screen and closes this one.
 */
package ru.calrator.barrier.presentation.checksms.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import javax.inject.Inject;

import ru.calrator.barrier.R;
import ru.calrator.barrier.di.injector.CheckSmsInjector;
import ru.calrator.barrier.presentation.checksms.CheckSmsContract;
import ru.calrator.barrier.presentation.navigation.view.NavigationActivity;

public class CheckSmsActivity extends AppCompatActivity implements CheckSmsContract.View {

    /**
     * Intent extra keys read in onCreate; a missing key yields an empty string.
     */
    public static final String ARGUMENT_PHONE_NUMBER = "argument_phone_number";

    public static final String ARGUMENT_FORMATTED_PHONE_NUMBER = "argument_formatted_phone_number";

    /**
     * True only from an onCreate without saved state until the first onStart, so later starts and
     * recreated instances attach as existing views.
     */
    private boolean isNewActivity;

    private CoordinatorLayout mContainerCoordinatorLayout;

    private EditText mSmsCodeEditText;

    private TextView mSendSmsTextView;

    private TextView mMessageTextView;

    private ProgressBar mSmsCodeProgress;

    /**
     * Copy of the last setSendSmsButtonEnabled value; the text view stays clickable, and the click
     * listener checks this flag instead.
     */
    private boolean mIsSendSmsTextViewEnabled = false;

    /**
     * Filled in onCreate by the CheckSmsInjector component; package-visible so the members
     * injector can write it.
     */
    @Inject
    CheckSmsContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_sms);

        // Injection comes before the extras are read, because they go straight to mPresenter.
        CheckSmsInjector.getCheckSmsComponent().inject(this);

        Bundle args = getIntent().getExtras();
        // Without extras the presenter keeps whatever numbers it already holds.
        if (args != null) {
            String phoneNumber = args.getString(ARGUMENT_PHONE_NUMBER, "");
            String formattedPhoneNumber = args.getString(ARGUMENT_FORMATTED_PHONE_NUMBER, "");
            mPresenter.onParameterReceived(phoneNumber, formattedPhoneNumber);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initViews();

        isNewActivity = savedInstanceState == null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Cleared after the first attach, so a start after onStop makes the presenter restore
        // state instead of sending another SMS.
        mPresenter.onViewAttached(this, isNewActivity);
        isNewActivity = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // isFinishing decides whether the presenter stops its timer.
        mPresenter.onViewDetached(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The component is released only when the activity is finishing, not when it is recreated.
        if (isFinishing()) {
            CheckSmsInjector.cancelComponent();
        }
    }

    @Override
    public void setTimerValue(long timerValue) {
        String text;
        // -1 is the presenter's finished-countdown value; any other value is put into the format
        // string as remaining seconds.
        if (timerValue == -1) {
            text = getString(R.string.send_sms_second_time);
        } else {
            text = getString(R.string.send_sms_second_time_with_seconds, timerValue);
        }

        SpannableString spannableText = new SpannableString(text);
        // The whole text is underlined in both forms.
        spannableText.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        mSendSmsTextView.setText(spannableText);
    }

    @Override
    public void setPhoneNumberMessage(String phoneNumber) {
        mMessageTextView.setText(getString(R.string.check_sms_message, phoneNumber));
    }

    @Override
    public void setSendSmsButtonEnabled(boolean isEnabled) {
        mIsSendSmsTextViewEnabled = isEnabled;
        // Only the color follows the flag; clicks are filtered in the listener.
        int color = isEnabled ? getResources().getColor(R.color.send_sms_text_view) :
                getResources().getColor(R.color.send_sms_text_view_disabled);
        mSendSmsTextView.setTextColor(color);
    }

    @Override
    public void setSmsCodeProgress(boolean isProgress) {
        // INVISIBLE keeps the bar's space in the layout, and the field is disabled so no new code
        // is typed during a check.
        mSmsCodeProgress.setVisibility(isProgress ? View.VISIBLE : View.INVISIBLE);
        mSmsCodeEditText.setEnabled(!isProgress);
    }

    @Override
    public void clearSmsCodeField() {
        // This fires the text watcher with an empty string, which reaches onSmsCodeChanged like
        // any other edit.
        mSmsCodeEditText.setText("");
    }

    @Override
    public void showSendSmsError() {
        Snackbar.make(mContainerCoordinatorLayout, R.string.send_sms_error_message,
                Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showUnableCheckSmsError() {
        Snackbar.make(mContainerCoordinatorLayout, R.string.unable_check_sms_code_error_message,
                Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showBarrierListScreen() {
        Intent intent = new Intent(this, NavigationActivity.class);
        startActivity(intent);
        // finish removes this screen so Back does not return to code entry.
        finish();
    }

    @Override
    public void showInvalidSmsCodeError() {
        Snackbar.make(mContainerCoordinatorLayout, R.string.invalid_sms_code_error_message,
                Snackbar.LENGTH_LONG)
                .show();
    }

    private void initViews() {
        mContainerCoordinatorLayout = findViewById(R.id.container_coordinator_layout);
        mSmsCodeEditText = findViewById(R.id.sms_code_edit_text);
        mSendSmsTextView = findViewById(R.id.send_sms_text_view);
        mMessageTextView = findViewById(R.id.message_text_view);
        mSmsCodeProgress = findViewById(R.id.sms_code_progress);

        // Each change forwards the full current text, so the presenter sees every intermediate
        // value.
        mSmsCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                mPresenter.onSmsCodeChanged(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Clicks are ignored while the flag is false, since the view itself is never disabled.
        mSendSmsTextView.setOnClickListener(view -> {
            if (mIsSendSmsTextViewEnabled) {
                mPresenter.onSendSmsButtonClick();
            }
        });
    }
}
