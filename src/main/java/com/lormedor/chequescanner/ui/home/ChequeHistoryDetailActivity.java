/*
 * Loads and lists the cheque history for one account and date range passed in through the
 * launching Intent. onCreate calls init to read the extras, find the views and create the Retrofit
 * service, then calls getChequeDetailsHistory, which shows a progress dialog and enqueues the
 * request. The callback parses the JSON reply into ChequeHistoryModel rows and hands them to
 * setChequeHistoryAdapter, or switches linearMain and linearNoresults to show the empty panel.
 * showProgressDialog and dismissDialog share one static dialog reference. Both Back and Up lead to
 * DashBoard.
 */
package com.lormedor.chequescanner.ui.home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormedor.chequescanner.Adapter.ChequeHistoryDetailAdapter;
import com.lormedor.chequescanner.DashBoard;
import com.lormedor.chequescanner.ModelClass.ChequeHistoryModel;
import com.lormedor.chequescanner.R;
import com.lormedor.chequescanner.Retrofit.ApiInterface;
import com.lormedor.chequescanner.Retrofit.ApiList;
import com.lormedor.chequescanner.Utilities.CustomDividerDecorator;
import com.scanlibrary.ProgressDialogFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ChequeHistoryDetailActivity extends AppCompatActivity {
    /**
     * Static, so every instance of this activity shares one dialog reference; showProgressDialog
     * replaces it and dismissDialog closes whichever dialog it holds.
     */
    private static ProgressDialogFragment progressDialogFragment;
    Toolbar toolbar;
    RecyclerView recyclerView;
    ApiInterface apiInterface;
    ChequeHistoryDetailAdapter chequeHistoryDetailAdapter;
    /**
     * Rebuilt from scratch on each successful non-empty reply and stays null until then.
     */
    ArrayList<ChequeHistoryModel> chequeHistoryList;
    /**
     * Filled in init from the Intent extras "accno", "fromDate" and "toDate"; the dates arrive as
     * dd-MM-yyyy text and are passed to the API unchanged.
     */
    String accountNo, fromDate, toDate;
    /**
     * linearMain holds the list and linearNoresults the empty-state panel; each path in the
     * callback that changes them sets one VISIBLE and the other GONE.
     */
    LinearLayout linearMain, linearNoresults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheque_history_detail);
        // init must run first because it reads the extras and creates apiInterface, and the
        // request below uses both.
        init();
        Log.d("accountDetails", accountNo + " " + fromDate + " " + toDate);
        getChequeDetailsHistory(accountNo, fromDate, toDate);
    }

    private void init() {
        accountNo = getIntent().getStringExtra("accno");
        fromDate = getIntent().getStringExtra("fromDate");
        toDate = getIntent().getStringExtra("toDate");
        linearNoresults = findViewById(R.id.linearNoresults);
        linearMain = findViewById(R.id.linearMain);
        recyclerView = findViewById(R.id.recyclerView);
        apiInterface = ApiList.getApClient().create(ApiInterface.class);

        //setting portrait orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The Up arrow enabled here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.history_details);
        toolbar = findViewById(R.id.toolbar);
    }

    /**
     * Builds a fresh adapter over chequeHistoryList and attaches it; the response callback calls
     * it only after the list is filled, and every call adds another divider decoration to the
     * RecyclerView.
     */
    public void setChequeHistoryAdapter() {
        chequeHistoryDetailAdapter = new ChequeHistoryDetailAdapter(getApplicationContext(), chequeHistoryList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.addItemDecoration(new CustomDividerDecorator(getApplicationContext()));
        recyclerView.setAdapter(chequeHistoryDetailAdapter);
        chequeHistoryDetailAdapter.notifyDataSetChanged();

    }

    /**
     * Runs the request asynchronously: the dialog is shown before enqueueing and closed from
     * onResponse or onFailure, and on Android Retrofit delivers these callbacks on the main
     * thread, so views are touched directly.
     */
    private void getChequeDetailsHistory(String accNo, String fromDate, String toDate) {
        Call<JsonObject> mService = apiInterface.getChequeHistory(accNo, fromDate, toDate);
        showProgressDialog(getResources().getString(R.string.loading));
        mService.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An HTTP error status comes without a body and is told as a failure.
                if (response.body() == null) {
                    // Routing through onFailure reuses its network-error toast and its dialog
                    // dismissal.
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("ChequeHistoryResponse", new Gson().toJson(response.body()));
                try {
                    // The body is re-parsed from its string form so the org.json accessors below
                    // can be used. Any missing required key throws JSONException, and the catch at
                    // the end shows the no-results panel.
                    JSONObject jsonObjResponce = new JSONObject(response.body().toString());
                    dismissDialog();
                    // org.json's getString turns a numeric 1 into "1", so either a string or a
                    // number passes; any other code shows the server's response_message.
                    if (jsonObjResponce.getString("response_code").equalsIgnoreCase("1")) {
                        // If action is not getChequeHistory, or results is absent, neither panel's
                        // visibility is changed.
                        if (jsonObjResponce.getString("action").equalsIgnoreCase("getChequeHistory")) {
                            if (jsonObjResponce.has("results")) {
                                // results is parsed again from its string form here only so it can
                                // be logged.
                                Log.d("AccountResults", new JSONArray(jsonObjResponce.getString("results")).toString());
                                JSONArray jsonArrayResults = jsonObjResponce.getJSONArray("results");
                                // An empty array such as [] shows the no-results panel instead of
                                // the list.
                                if (jsonArrayResults.length() > 0) {
                                    linearMain.setVisibility(View.VISIBLE);
                                    linearNoresults.setVisibility(View.GONE);
                                    chequeHistoryList = new ArrayList<>();
                                    for (int i = 0; i < jsonArrayResults.length(); i++) {
                                        ChequeHistoryModel _model = new ChequeHistoryModel();
                                        JSONObject jsonObject = jsonArrayResults.getJSONObject(i);
                                        // chequeNo, amount, benfName and ppayStatus are required
                                        // for each row; if one is missing, the row throws and the
                                        // catch below drops the whole list in favour of the
                                        // no-results panel.
                                        _model.setChequeNo(jsonObject.getString("chequeNo"));
                                        if (jsonObject.has("chequeDate")) {
                                            _model.setChequeDate(jsonObject.getString("chequeDate"));
                                        } else {
                                            // A missing chequeDate is stored as the literal text
                                            // "Null", so every model gets a non-null date.
                                            _model.setChequeDate("Null");
                                        }
                                        _model.setAmount(jsonObject.getString("amount"));
                                        _model.setBeneficiaryName(jsonObject.getString("benfName"));
                                        _model.setPpayStatus(jsonObject.getString("ppayStatus"));
                                        chequeHistoryList.add(_model);
                                    }
                                    setChequeHistoryAdapter();
                                } else {
                                    linearMain.setVisibility(View.GONE);
                                    linearNoresults.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        dismissDialog();
                        linearMain.setVisibility(View.GONE);
                        linearNoresults.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), jsonObjResponce.getString("response_message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    linearMain.setVisibility(View.GONE);
                    linearNoresults.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" for the log.
                Log.d("Failure", String.valueOf(t.getLocalizedMessage()));
                Toast.makeText(getApplicationContext(), "Network Issue...! Please Try Again", Toast.LENGTH_SHORT).show();
                dismissDialog();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is treated the same as Back.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always starts DashBoard and finishes this screen instead of returning to the
        // previous activity, which the history fragment finished when it opened this screen.
        Intent intent = new Intent(getApplicationContext(), DashBoard.class);
        startActivity(intent);
        finish();
    }

    protected synchronized void showProgressDialog(String message) {
        // Only a visible previous dialog is dismissed; the new one then replaces the shared
        // reference, so dismissDialog targets it.
        if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
            progressDialogFragment.dismissAllowingStateLoss();
        }
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
    }

    protected synchronized void dismissDialog() {
        // dismissAllowingStateLoss lets this run even after the activity's state has been saved,
        // for example when the reply arrives while the screen is in the background.
        progressDialogFragment.dismissAllowingStateLoss();
    }
}
