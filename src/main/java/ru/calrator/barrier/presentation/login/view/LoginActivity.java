/*
 * Login screen that forwards phone text changes and send taps to an injected presenter and carries
 * out its view commands. The presenter is attached in onStart and detached in onStop, and is told
 * whether this is a fresh launch. Opening the SMS check screen passes both number forms as extras
 * and closes this activity.
 */
package ru.calrator.barrier.presentation.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import javax.inject.Inject;

import ru.calrator.barrier.R;
import ru.calrator.barrier.di.injector.LoginInjector;
import ru.calrator.barrier.presentation.checksms.view.CheckSmsActivity;
import ru.calrator.barrier.presentation.login.LoginContract;
import ru.calrator.barrier.util.PhoneNumberTextWatcher;

public class LoginActivity extends AppCompatActivity implements LoginContract.View {

  @Inject LoginContract.Presenter mPresenter;

  private Button mSendSmsButton;
  private ImageView mCheckImageView;
  private TextInputEditText mPhoneNumberEditText;

  private boolean isNewActivity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection runs first so that mPresenter is set before any lifecycle or listener code can use
    // it.
    LoginInjector.getComponent().inject(this);

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);

    // True only for a launch without saved state; an activity recreated after a configuration
    // change starts with false.
    isNewActivity = savedInstanceState == null;

    initViews();
  }

  @Override
  protected void onStart() {
    super.onStart();

    mPresenter.onViewAttached(this, isNewActivity);
    // Cleared so that later onStart calls, such as on return from the background, report an
    // existing activity.
    isNewActivity = false;
  }

  @Override
  protected void onStop() {
    super.onStop();

    mPresenter.onViewDetached(isFinishing());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The component is released only when the activity is really finishing, not when it is
    // destroyed to be recreated.
    if (isFinishing()) {
      LoginInjector.cancelComponent();
    }
  }

  @Override
  public void setCheckSignVisibility(boolean visible) {
    mCheckImageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    mCheckImageView.invalidate();
  }

  @Override
  public void setSendSmsButtonEnabled(boolean enabled) {
    mSendSmsButton.setEnabled(enabled);
  }

  @Override
  public void showSmsCheckScreen(final String phoneNumber, final String formattedPhoneNumber) {
    Intent intent = new Intent(this, CheckSmsActivity.class);
    intent.putExtra(CheckSmsActivity.ARGUMENT_PHONE_NUMBER, phoneNumber);
    intent.putExtra(CheckSmsActivity.ARGUMENT_FORMATTED_PHONE_NUMBER, formattedPhoneNumber);

    startActivity(intent);
    // Finishing takes the login screen off the back stack, so pressing back on the SMS check
    // screen does not return here.
    finish();
  }

  private void initViews() {
    mPhoneNumberEditText = findViewById(R.id.phone_number_edit_text);
    mSendSmsButton = findViewById(R.id.send_sms_button);
    mCheckImageView = findViewById(R.id.check_image_view);

    mSendSmsButton.setOnClickListener(view -> mPresenter.onSendSmsButtonClick());

    PhoneNumberTextWatcher phoneNumberEditTextWatcher = new PhoneNumberTextWatcher(
        (phoneNumber, formattedPhoneNumber) ->
            mPresenter.onPhoneNumberChanged(phoneNumber, formattedPhoneNumber)
    );
    mPhoneNumberEditText.addTextChangedListener(phoneNumberEditTextWatcher);
  }
}
