package com.lormedor.chequescanner;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import com.scanlibrary.APIList;
import com.scanlibrary.SharedPref;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.BankServer;

/**
 * Each test gets a fresh bank server stand-in on a free port, and the values the sign-in leaves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected final BankServer bank = new BankServer();
    protected HttpServer server;

    @Before
    public void startBankAndSignIn() throws Exception {
        server = bank.start(0);
        APIList.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        signIn("N");
    }

    @After
    public void stopBank() {
        server.stop(0);
    }

    protected void signIn(String nonTuring) {
        SharedPref.putSharedPreferenceForString(context, SharedPref.JSONRESPONSE,
                "{\"response_code\":1,\"results\":[{\"accountNumber\":\"1001\"},{\"accountNumber\":\"1002\"}]}");
        SharedPref.putSharedPreferenceForString(context, SharedPref.CUSTOMER_ID, "C42");
        SharedPref.putSharedPreferenceForString(context, SharedPref.NON_TURING, nonTuring);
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
