package com.lormedor.chequescanner;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;


import com.scanlibrary.APIList;
import com.scanlibrary.SharedPref;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BankServer;

/**
 * Each test gets a fresh bank server stand-in on a free port, and the values the sign-in leaves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected final BankServer bank = new BankServer();
    protected HttpServer server;
    protected DashBoard dashBoard;
    protected View form;

    @Before
    public void startBankAndSignIn() throws Exception {
        server = bank.start(0);
        APIList.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        signIn("N");
        // The device's id, which a device has and Robolectric leaves unset.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    @After
    public void stopBank() {
        server.stop(0);
    }

    /** Puts in the bank's place a server that gives every request this answer. */
    protected void bankAnswers(int status, String answer) throws IOException {
        server.stop(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        APIList.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    protected void signIn(String nonTuring) {
        SharedPref.putSharedPreferenceForString(context, SharedPref.JSONRESPONSE,
                "{\"response_code\":1,\"results\":[{\"accountNumber\":\"1001\"},{\"accountNumber\":\"1002\"}]}");
        SharedPref.putSharedPreferenceForString(context, SharedPref.CUSTOMER_ID, "C42");
        SharedPref.putSharedPreferenceForString(context, SharedPref.NON_TURING, nonTuring);
    }

    /** Starts DashBoard and taps Proceed, as a user would; returns the cheque entry form. */
    protected View openForm() {
        dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        dashBoard.findViewById(R.id.poceed_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form = dashBoard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_container).getView();
        return form;
    }

    /** Fills the form with a valid cheque of account 1001. */
    protected void fillForm(String chequeNo, String chequeDate) {
        ((Spinner) form.findViewById(R.id.activity_sp_account_number)).setSelection(1);
        type(R.id.ed_benefic_name, "Ravi Kumar");
        type(R.id.activity_cheque_date, chequeDate);
        type(R.id.activity_sp_cheque_number, chequeNo);
        type(R.id.activity_amount, "75000");
    }

    protected void type(int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Taps a view of the form; returns the latest toast. */
    protected String tap(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a date field of the form and picks the date in its picker. */
    protected void pickDate(int id, int year, int month, int day) {
        tap(id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime());
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("condition not reached");
    }
}
