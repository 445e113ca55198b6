package com.scanlibrary;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIList {

    /**
     * The bank's server. Here the stand-in in stubs/ listens on this machine.
     */
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * Callbacks come on the main thread, where they toast and start activities.
     */
    public static Retrofit getApClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
