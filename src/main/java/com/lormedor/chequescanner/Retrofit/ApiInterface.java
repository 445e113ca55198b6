package com.lormedor.chequescanner.Retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("getChequesForAccount")
    Call<JsonObject> getChequeDetails(@Query("accountId") String accountId);

    @GET("getChequeHistory")
    Call<JsonObject> getChequeHistory(@Query("accNo") String accNo, @Query("fromDate") String fromDate,
                                      @Query("toDate") String toDate);
}
