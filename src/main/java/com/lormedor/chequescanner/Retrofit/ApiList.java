package com.lormedor.chequescanner.Retrofit;

import com.scanlibrary.APIList;

import retrofit2.Retrofit;

/**
 * The app's calls go to the same server as the scan library's.
 */
public class ApiList {

    public static Retrofit getApClient() {
        return APIList.getApClient();
    }
}
