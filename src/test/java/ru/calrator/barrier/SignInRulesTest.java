/*
 * Checks the rules under sign-in mostly without a server: PhoneNumberTextWatcher and PhoneUtil on
 * given strings, RemoteDataSourceImpl over a Retrofit whose OkHttp interceptor answers each
 * request itself, and presenters wired to an AuthenticationInteractor over a proxy Repository. The
 * proxy built by fake records each method name called and answers from a map, so a test sets only
 * the calls it needs and reads back which were made. Presenters are attached, detached and
 * reattached to check that routing happens once and that results reached while the view is away
 * are kept. The authentication check alone reads real SharedPreferences through
 * LocalDataSourceImpl.
 */
package ru.calrator.barrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.SpannableStringBuilder;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import ru.calrator.barrier.data.RepositoryImpl;
import ru.calrator.barrier.data.local.LocalDataSourceImpl;
import ru.calrator.barrier.data.remote.RemoteDataSourceImpl;
import ru.calrator.barrier.domain.authentication.AuthResponse;
import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.presentation.checksms.CheckSmsContract;
import ru.calrator.barrier.presentation.checksms.presenter.CheckSmsPresenter;
import ru.calrator.barrier.presentation.login.LoginContract;
import ru.calrator.barrier.presentation.login.presenter.LoginPresenter;
import ru.calrator.barrier.presentation.settings.SettingsContract;
import ru.calrator.barrier.presentation.settings.presenter.SettingsPresenter;
import ru.calrator.barrier.presentation.validation.ValidationContract;
import ru.calrator.barrier.presentation.validation.presenter.ValidationPresenter;
import ru.calrator.barrier.util.PhoneNumberTextWatcher;
import ru.calrator.barrier.util.PhoneUtil;
import ru.calrator.barrier.util.RxUtilsImpl;

/**
 * The rules that sign-in rests on: phone formatting and validity, the mapping of the server's
 * auth replies, and what counts as authenticated.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    @Test
    public void phoneIsFormattedWhateverTheFirstDigit() {
        // A leading 7 or 8 is read as the country digit, so the first three inputs give the same
        // text.
        assertEquals("+7(916) 123-45-67", typed("79161234567"));
        assertEquals("+7(916) 123-45-67", typed("89161234567"));
        assertEquals("+7(916) 123-45-67", typed("9161234567"));
        // Digits past the eleventh are dropped when the input starts with the country digit.
        assertEquals("+7(916) 123-45-67", typed("7916123456789"));
        // Partial input is formatted only as far as it goes: no closing bracket until a fourth
        // digit arrives.
        assertEquals("+7(916", typed("916"));
        // With no country digit, an eleventh digit is kept and lands in the last group.
        assertEquals("+7(916) 123-45-678", typed("91612345678"));
    }

    @Test
    public void onlyElevenDigitsStartingWithSevenAreValid() {
        assertTrue(PhoneUtil.isPhoneNumberValid("79161234567"));
        // Formatting accepts a leading 8 but validity does not: only exactly eleven digits
        // starting with 7 pass.
        assertFalse(PhoneUtil.isPhoneNumberValid("89161234567"));
        assertFalse(PhoneUtil.isPhoneNumberValid("7916123456"));
        assertFalse(PhoneUtil.isPhoneNumberValid("791612345678"));
    }

    @Test
    public void authRepliesAreMapped() {
        assertEquals(AuthResponse.SMS_SENDED, checkSms("sms_sended"));
        // The reply text is matched exactly, spaces included; any other text maps to UNKNOWN.
        assertEquals(AuthResponse.RESIDENT_NOT_FOUND, checkSms("resident not found"));
        assertEquals(AuthResponse.VALID_SMS, checkSms("valid_sms"));
        assertEquals(AuthResponse.INVALID_SMS, checkSms("invalid_sms"));
        assertEquals(AuthResponse.UNKNOWN, checkSms("something else"));
        // sendSMS yields true only for the sms_sended reply and false for the resident-not-found
        // reply.
        assertTrue(remote("sms_sended", new AtomicInteger()).sendSMS("79161234567", "key").blockingGet());
        assertFalse(remote("resident not found", new AtomicInteger()).sendSMS("79161234567", "key").blockingGet());
    }

    @Test
    public void blankArgumentsMakeNoRequest() {
        AtomicInteger requests = new AtomicInteger();
        // The reply would be valid_sms, so a result other than false or UNKNOWN below would show a
        // request was made.
        RemoteDataSourceImpl remote = remote("valid_sms", requests);
        assertFalse(remote.sendSMS("", "key").blockingGet());
        assertFalse(remote.sendSMS("79161234567", null).blockingGet());
        assertEquals(AuthResponse.UNKNOWN, remote.checkSMS(null, "key", "1234").blockingGet());
        assertEquals(AuthResponse.UNKNOWN, remote.checkSMS("79161234567", "", "1234").blockingGet());
        // The interceptor counts every request, so zero proves that each blank or null phone or
        // key was refused before any network call.
        assertEquals(0, requests.get());
    }

    @Test
    public void startUpCheckRoutesOnceWhenTheScreenReturnsMidway() {
        // A SingleSubject keeps the version check pending until the test completes it, so the
        // attach, detach and reattach all happen while it runs.
        SingleSubject<Boolean> version = SingleSubject.create();
        Map<String, Object> answers = new HashMap<>();
        answers.put("checkApiVersion", version);
        answers.put("getUserPhoneNumber", Single.just("79161234567"));
        answers.put("checkAuthentication", Single.just(true));
        List<String> calls = new ArrayList<>();
        // Given no answers, each view method returns null and only its name is recorded.
        ValidationContract.View view = AppTestSupport.fake(ValidationContract.View.class, calls, new HashMap<>());
        ValidationPresenter presenter = new ValidationPresenter(interactor(answers, new ArrayList<>()), new RxUtilsImpl());

        presenter.onViewAttached(view, true);
        presenter.onViewDetached(false);
        presenter.onViewAttached(view, false);
        // Completing the check once must route once, however many times the view was attached
        // meanwhile.
        version.onSuccess(true);
        // Lets the work delivered to the main looper run before the calls are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(calls, "showBarrierListScreen"));
    }

    @Test
    public void validCodeWhileScreenIsAwayStillMarksUserAuthenticated() {
        Map<String, Object> answers = new HashMap<>();
        answers.put("getUniqueDeviceId", Single.just("key"));
        answers.put("sendSMS", Single.just(true));
        answers.put("checkSMS", Single.just(AuthResponse.VALID_SMS));
        answers.put("setUserAuthenticated", Completable.complete());
        List<String> repositoryCalls = new ArrayList<>();
        List<String> calls = new ArrayList<>();
        CheckSmsContract.View view = AppTestSupport.fake(CheckSmsContract.View.class, calls, new HashMap<>());
        CheckSmsPresenter presenter = new CheckSmsPresenter(interactor(answers, repositoryCalls), new RxUtilsImpl());
        // The phone is given before the first attach, which is when the code is sent to it.
        presenter.onParameterReceived("79161234567", "+7(916) 123-45-67");

        presenter.onViewAttached(view, true);
        presenter.onViewDetached(false);
        // Four digits are entered while the view is detached, and the answer VALID_SMS arrives
        // with no view to show it.
        presenter.onSmsCodeChanged("1234");
        shadowOf(Looper.getMainLooper()).idle();
        // The repository is told the user is authenticated even though no view was attached.
        assertTrue(repositoryCalls.contains("setUserAuthenticated"));
        presenter.onViewAttached(view, false);
        // The routing kept while the view was away is delivered on reattach.
        assertTrue(calls.contains("showBarrierListScreen"));
        // Passing true ends the presenter for good, unlike the earlier detach.
        presenter.onViewDetached(true);
    }

    @Test
    public void failedPhoneSaveOrLogOutIsPassedOver() {
        Map<String, Object> answers = new HashMap<>();
        // Both storage writes fail with an IOException, to show that neither failure reaches the
        // screens or the error handler.
        answers.put("saveUserPhoneNumber", Completable.error(new IOException("storage")));
        answers.put("logOut", Completable.error(new IOException("storage")));
        AuthenticationInteractor interactor = interactor(answers, new ArrayList<>());
        List<String> calls = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        // Errors Rx cannot deliver go to this handler, so an empty list means each failure was
        // consumed by the presenters.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            LoginPresenter login = new LoginPresenter(interactor);
            login.onViewAttached(AppTestSupport.fake(LoginContract.View.class, calls, new HashMap<>()), true);
            login.onPhoneNumberChanged("79161234567", "+7(916) 123-45-67");
            login.onSendSmsButtonClick();
            // The SMS screen still opens although saving the phone failed.
            assertTrue(calls.contains("showSmsCheckScreen"));

            SettingsPresenter settings = new SettingsPresenter(interactor, new RxUtilsImpl());
            settings.onViewAttached(AppTestSupport.fake(SettingsContract.View.class, calls, new HashMap<>()), true);
            settings.onLogOutButtonClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A failed logout keeps the user where they are rather than showing login.
            assertFalse(calls.contains("showLoginScreen"));
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            // Restores the default handler so later tests are not affected.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void authenticatedNeedsBothPhoneAndFlag() {
        // Authentication needs both a stored phone and the flag; either alone is not enough.
        assertFalse(authenticated(null, true));
        assertFalse(authenticated("79161234567", false));
        assertTrue(authenticated("79161234567", true));
    }

    private static String typed(String text) {
        List<String> formatted = new ArrayList<>();
        SpannableStringBuilder editable = new SpannableStringBuilder(text);
        // The watcher rewrites the editable in place and reports the digits and the formatted text
        // through the callback.
        new PhoneNumberTextWatcher((digits, format) -> formatted.add(format)).afterTextChanged(editable);
        // The first reported text must equal what the field ends up showing.
        assertEquals(editable.toString(), formatted.get(0));
        return editable.toString();
    }

    private static AuthenticationInteractor interactor(Map<String, Object> answers, List<String> calls) {
        // Methods with no answer in the map return null.
        return new AuthenticationInteractor(AppTestSupport.fake(Repository.class, calls, answers));
    }

    private static AuthResponse checkSms(String reply) {
        // Phone, key and code are all non-blank, so a request is made and the mapped reply is
        // returned.
        return remote(reply, new AtomicInteger()).checkSMS("79161234567", "key", "1234").blockingGet();
    }

    /**
     * RemoteDataSourceImpl over a Retrofit whose every request is answered with this message.
     */
    private static RemoteDataSourceImpl remote(String message, AtomicInteger requests) {
        // Answers every request in place, so nothing leaves the process, and counts it for
        // blankArgumentsMakeNoRequest.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            requests.incrementAndGet();
            // The body is a JSON array with one object whose message is the given text, inserted
            // as is, so the text must not contain a quote.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"),
                            "[{\"message\":\"" + message + "\"}]"))
                    .build();
        }).build();
        // The base URL is required by Retrofit but never contacted, as the interceptor answers
        // first.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return new RemoteDataSourceImpl(retrofit, null);
    }

    private static boolean authenticated(String phone, boolean flag) {
        android.content.SharedPreferences preferences = AppTestSupport.preferences();
        // Clearing first keeps earlier tests' values out; a null phone leaves the phone key
        // absent.
        preferences.edit().clear().putBoolean("user_auth_preference", flag).commit();
        if (phone != null) {
            preferences.edit().putString("user_phone_number_preference", phone).commit();
        }
        LocalDataSourceImpl local = new LocalDataSourceImpl(
                RuntimeEnvironment.getApplication(), preferences, null, null, null);
        return new AuthenticationInteractor(new RepositoryImpl(local, null, new RxUtilsImpl()))
                .checkAuthentication().blockingGet();
    }
}
