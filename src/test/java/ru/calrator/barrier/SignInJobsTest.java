/*
 * Drives the sign-in screens through Robolectric against a BarrierServer started before each test
 * and stopped after it. Each test launches an activity, acts on its views, then uses waitFor or
 * waitForNextActivity to run the main looper until the app's background work shows its result: a
 * stored preference, a visible message or the next screen started. Preferences survive within a
 * test, so resetProcess is called between launches in one test to make the next launch build its
 * components as a new process would.
 */
package ru.calrator.barrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.calrator.barrier.AppTestSupport.OWNER;
import static ru.calrator.barrier.AppTestSupport.launch;
import static ru.calrator.barrier.AppTestSupport.preferences;
import static ru.calrator.barrier.AppTestSupport.waitFor;
import static ru.calrator.barrier.AppTestSupport.waitForNextActivity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import barrierserver.BarrierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.calrator.barrier.presentation.checksms.view.CheckSmsActivity;
import ru.calrator.barrier.presentation.login.view.LoginActivity;
import ru.calrator.barrier.presentation.navigation.view.NavigationActivity;
import ru.calrator.barrier.presentation.validation.view.ValidationActivity;

/**
 * Jobs 1, 2, 3 and 10 from the app's own screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * A new server per test; it already holds the default data when each test begins.
     */
    private BarrierServer mServer;

    @Before
    public void setUp() throws IOException {
        // startServer also sets barrier.api.url and resets the injectors, so it has to run before
        // any activity is launched.
        mServer = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Activities go first so that their presenters stop polling before the server they poll is
        // stopped.
        AppTestSupport.finish(mServer);
    }

    @Test
    public void unreachableServerStillLeadsToLogin() throws IOException {
        // Binding port 0 picks a free local port; closing the socket at the end of the try leaves
        // nothing listening there, so every request to this URL fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            // This overrides the URL startServer set, and it takes effect because it is set before
            // the activity builds its components.
            System.setProperty("barrier.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        Activity validation = launch(ValidationActivity.class, null);
        waitForNextActivity(validation, LoginActivity.class);
    }

    @Test
    public void startUpCheckStoresVersionAndRoutes() throws IOException {
        Activity first = launch(ValidationActivity.class, null);
        waitForNextActivity(first, LoginActivity.class);
        // The first start has no stored version, so it stores the one the server reports, here
        // "1".
        assertEquals("1", preferences().getString("api_version_preference", ""));

        AppTestSupport.resetProcess();
        // A stored "0" differs from the server's version, so the start-up check stops on the error
        // text instead of routing.
        preferences().edit().putString("api_version_preference", "0").commit();
        Activity outdated = launch(ValidationActivity.class, null);
        View error = outdated.findViewById(R.id.api_version_error_text_view);
        waitFor("version error", error::isShown);
        // waitFor returns as soon as the error shows, so this confirms that no screen was started
        // up to that point.
        assertNull(shadowOf(outdated).getNextStartedActivity());

        AppTestSupport.resetProcess();
        // signIn registers DEVICE_ID for OWNER on the server and writes the same preferences the
        // SMS check writes, so the next start routes to the main screen.
        AppTestSupport.signIn(mServer, OWNER);
        Activity signedIn = launch(ValidationActivity.class, null);
        waitForNextActivity(signedIn, NavigationActivity.class);
    }

    @Test
    public void phoneNumberIsFormattedAndSent() {
        Activity login = launch(LoginActivity.class, null);
        EditText phone = login.findViewById(R.id.phone_number_edit_text);
        View check = login.findViewById(R.id.check_image_view);
        View send = login.findViewById(R.id.send_sms_button);

        // Three digits are an incomplete number: the check mark stays hidden and sending stays
        // disabled.
        phone.setText("916");
        assertFalse(check.isShown());
        assertFalse(send.isEnabled());

        // Ten digits with no country digit are formatted with +7, and the raw number passed on
        // becomes "79161234567".
        phone.setText("9161234567");
        assertEquals("+7(916) 123-45-67", phone.getText().toString());
        assertTrue(check.isShown());
        assertTrue(send.isEnabled());

        send.performClick();
        Intent next = waitForNextActivity(login, CheckSmsActivity.class);
        assertEquals(OWNER, next.getStringExtra(CheckSmsActivity.ARGUMENT_PHONE_NUMBER));
        assertEquals("+7(916) 123-45-67",
                next.getStringExtra(CheckSmsActivity.ARGUMENT_FORMATTED_PHONE_NUMBER));
        // The phone is saved in the background after the screen starts, so it is awaited rather
        // than asserted at once.
        waitFor("stored phone", () -> OWNER.equals(
                preferences().getString("user_phone_number_preference", "")));
    }

    @Test
    public void smsCodeIsCheckedWithTheServer() {
        // Stores the phone as LoginActivity does before it opens this screen.
        preferences().edit().putString("user_phone_number_preference", OWNER).commit();
        Activity check = launch(CheckSmsActivity.class, checkSmsIntent(OWNER));
        // lastCode turns non-null only once the server has received the send request the screen
        // makes on start.
        waitFor("code sent", () -> mServer.lastCode(OWNER) != null);
        TextView resend = check.findViewById(R.id.send_sms_text_view);
        assertTrue(resend.getText().toString().contains("60"));

        EditText code = check.findViewById(R.id.sms_code_edit_text);
        // Chooses a code sure to differ from the real one: "2222" if the server's code is "1111",
        // else "1111".
        String wrong = mServer.lastCode(OWNER).equals("1111") ? "2222" : "1111";
        // Setting the text alone triggers the check; there is no button to press.
        code.setText(wrong);
        waitFor("invalid code message", () -> snackbarShows(check, R.string.invalid_sms_code_error_message));
        assertFalse(preferences().getBoolean("user_auth_preference", false));

        code.setText(mServer.lastCode(OWNER));
        waitForNextActivity(check, NavigationActivity.class);
        // The flag may be written after the next screen starts, hence the wait.
        waitFor("authenticated", () -> preferences().getBoolean("user_auth_preference", false));
    }

    @Test
    public void smsScreenRestoredInANewProcessSendsCode() {
        // An empty Bundle as saved state stands for a process Android ended; the screen must still
        // send a code on this path.
        Activity check = AppTestSupport.restore(CheckSmsActivity.class, checkSmsIntent(OWNER), new android.os.Bundle());
        waitFor("code sent", () -> mServer.lastCode(OWNER) != null);
        assertTrue(((TextView) check.findViewById(R.id.send_sms_text_view)).getText().toString().contains("60"));
    }

    @Test
    public void unknownPhoneShowsSendError() {
        // The server rejects this phone, so the send fails and the error message is shown.
        Activity check = launch(CheckSmsActivity.class, checkSmsIntent("79990000000"));
        waitFor("send error", () -> snackbarShows(check, R.string.send_sms_error_message));
    }

    @Test
    public void logOutRemovesPhoneAndReturnsToLogin() throws IOException {
        AppTestSupport.signIn(mServer, OWNER);
        Activity navigation = launch(NavigationActivity.class, null);
        BottomNavigationView bar = navigation.findViewById(R.id.bottom_navigation);
        bar.setSelectedItemId(R.id.action_settings);
        // The logout button exists only once the settings page is shown, so it is awaited before
        // the click.
        waitFor("settings", () -> navigation.findViewById(R.id.logout_button) != null);
        navigation.findViewById(R.id.logout_button).performClick();

        Intent validation = waitForNextActivity(navigation, ValidationActivity.class);
        assertEquals("", preferences().getString("user_phone_number_preference", ""));
        // Relaunching with the intent the app started now routes to login, because the stored
        // phone was cleared.
        Activity restarted = launch(ValidationActivity.class, validation);
        waitForNextActivity(restarted, LoginActivity.class);
    }

    private static Intent checkSmsIntent(String phone) {
        // Both extras carry the raw phone; the tests here do not depend on the formatted text.
        return new Intent(RuntimeEnvironment.getApplication(), CheckSmsActivity.class)
                .putExtra(CheckSmsActivity.ARGUMENT_PHONE_NUMBER, phone)
                .putExtra(CheckSmsActivity.ARGUMENT_FORMATTED_PHONE_NUMBER, phone);
    }

    /**
     * Looks for the text among all visible TextViews of the window, so any visible view showing
     * the string counts, not only a snackbar.
     */
    private static boolean snackbarShows(Activity activity, int textId) {
        List<String> texts = new ArrayList<>();
        AppTestSupport.collectVisibleTexts(activity.getWindow().getDecorView(), texts);
        return texts.contains(activity.getString(textId));
    }
}
