/*
 * Retrofit interface for the cheque upload. It sends a multipart POST to upload_cheque_details,
 * relative to the base URL of the client APIList builds. The request carries one file part, which
 * holds its own form name, and ten named text parts, and the reply is parsed as a Gson JsonObject.
 */
package com.scanlibrary;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface APIInterface {


    /**
     * The parameter named description fills the accountNo part.
     */
    @Multipart
    @POST("upload_cheque_details")
    Call<JsonObject> uploadChequeDetails(@Part MultipartBody.Part file, @Part("accountNo") RequestBody description,
                                         @Part("beneficiaryName") RequestBody beneficiaryName,
                                         @Part("chequeNo") RequestBody chequeNo,
                                         @Part("createdBy") RequestBody createdBy,
                                         @Part("amount") RequestBody amount,
                                         @Part("cheque_date") RequestBody cheque_date,
                                         @Part("shortacctno") RequestBody shortacctno,
                                         @Part("tc") RequestBody tc,
                                         @Part("micracctno") RequestBody micracctno,
                                         @Part("deviceId") RequestBody deviceId);
}
