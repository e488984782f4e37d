package ru.calrator.barrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import barrierserver.BarrierServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import ru.calrator.barrier.di.injector.AuthenticationInjector;
import ru.calrator.barrier.di.injector.BarrierListInjector;
import ru.calrator.barrier.di.injector.CheckSmsInjector;
import ru.calrator.barrier.di.injector.CreateTicketInjector;
import ru.calrator.barrier.di.injector.LoginInjector;
import ru.calrator.barrier.di.injector.SettingsInjector;
import ru.calrator.barrier.di.injector.TicketsInjector;
import ru.calrator.barrier.di.injector.ValidationInjector;

/**
 * Does the host's part for the tests: a fresh stand-in server per test, the app pointed at it,
 * the process-wide injectors reset as a new process would have them, and the main
 * looper run until a condition holds.
 */
public final class AppTestSupport {
    public static final String OWNER = "79161234567";
    public static final String NO_TICKETS_OWNER = "79167654321";
    public static final String GUEST = "79035550000";
    public static final String DEVICE_ID = "test-device";

    private static final List<ActivityController<? extends Activity>> sLaunched = new ArrayList<>();

    private AppTestSupport() {
    }

    public static BarrierServer startServer() throws IOException {
        BarrierServer server = new BarrierServer(0, "1", BarrierServer.defaultData());
        server.start();
        System.setProperty("barrier.api.url", server.url());
        resetProcess();
        return server;
    }

    public static void resetProcess() {
        AuthenticationInjector.cancelComponent();
        ValidationInjector.cancelComponent();
        LoginInjector.cancelComponent();
        CheckSmsInjector.cancelComponent();
        BarrierListInjector.cancelComponent();
        SettingsInjector.cancelComponent();
        CreateTicketInjector.cancelComponent();
        TicketsInjector.cancelComponent();
        // A new process has new Rx threads: none is left waiting on an earlier test's work.
        Schedulers.shutdown();
        Schedulers.start();
    }

    public static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "ru.calrator.barrier.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
    }

    /**
     * Signs the phone in on the stand-in with this device's key, and stores what the app stores
     * after a valid SMS code.
     */
    public static void signIn(BarrierServer server, String phone) throws IOException {
        signInOnServer(server, phone, DEVICE_ID);
        preferences().edit()
                .putString("api_version_preference", "1")
                .putString("UUID_preference", DEVICE_ID)
                .putString("user_phone_number_preference", phone)
                .putBoolean("user_auth_preference", true)
                .commit();
    }

    /**
     * Signs the phone in on the stand-in with the given device key, as the app's SMS check does.
     */
    public static void signInOnServer(BarrierServer server, String phone, String key) throws IOException {
        post(server, "auth", "auth_phone=" + phone + "&mobile_key=" + key + "&sms_code=none");
        post(server, "auth", "auth_phone=" + phone + "&mobile_key=" + key + "&sms_code=" + server.lastCode(phone));
    }

    public static String post(BarrierServer server, String method, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + method).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs the main looper, giving io threads time, until the condition holds or 40 s pass.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 40000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the activity as Android would.
     */
    public static Activity launch(Class<? extends Activity> activityClass, Intent intent) {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(activityClass, intent).setup();
        sLaunched.add(controller);
        return controller.get();
    }

    /**
     * Starts the activity from saved state, as Android does after it ended the app's process.
     */
    public static Activity restore(Class<? extends Activity> activityClass, Intent intent, Bundle savedState) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent)
                .create(savedState).start().restoreInstanceState(savedState).postCreate(savedState)
                .resume().visible();
        sLaunched.add(controller);
        return controller.get();
    }

    /**
     * The controller that launched the activity, to move it through its lifecycle as Android does.
     */
    public static ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> controller : sLaunched) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError("not launched: " + activity);
    }

    /**
     * Stops the test's activities, so that their presenters end their polling, then the server.
     */
    public static void finish(BarrierServer server) {
        for (ActivityController<? extends Activity> controller : sLaunched) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        sLaunched.clear();
        server.stop();
    }

    /**
     * Waits for the activity to start another screen of the app; intents without a component,
     * such as a permission request, are passed over.
     */
    public static Intent waitForNextActivity(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitFor(expected.getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            while (next[0] != null && next[0].getComponent() == null) {
                next[0] = shadowOf(from).getNextStartedActivity();
            }
            return next[0] != null;
        });
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Sets the connection state and broadcasts the change as Android does.
     */
    public static void setConnected(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A stand-in for an interface of the app: each call is recorded as its method name, and
     * answered from answers by that name (null when absent).
     */
    public static <T> T fake(Class<T> type, List<String> calls, Map<String, Object> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return answers.get(method.getName());
                }));
    }

    public static void collectVisibleTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectVisibleTexts(group.getChildAt(i), texts);
            }
        }
    }
}
