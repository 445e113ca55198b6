/*
 * Collects cheque details on a home screen, checks them, and hands them on as intent extras to a
 * scanning activity or to a detail screen. On creation it reads saved preferences: a flag that
 * shows extra MICR, short-account and transaction-code fields when it equals "Y", a token, and a
 * stored JSON response whose results fill the account spinner. It also asks for camera and storage
 * permissions on Android 6.0 and later. The scan button runs its checks in a fixed order and stops
 * with a toast at the first one that fails. Only when the checks pass, the date is within maxdays
 * and a network is connected does it open a Capture/Skip dialog. The click handler fills shared
 * fields such as accountNumber, micrCode, shrtAccount, transactionCode and amountValue, and the
 * dialog buttons read them later, so the dialog must only open after the handler has set them.
 */
package com.lormedor.chequescanner.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormedor.chequescanner.ModelClass.ChequeNumberModel;
import com.lormedor.chequescanner.R;
import com.lormedor.chequescanner.Retrofit.ApiInterface;
import com.lormedor.chequescanner.Retrofit.ApiList;
import com.lormedor.chequescanner.Utilities.CommonFunctions;
import com.lormedor.chequescanner.Utilities.DigitsInputFilter;
import com.scanlibrary.DetailScreen;
import com.scanlibrary.ProgressDialogFragment;
import com.scanlibrary.ScanActivity;
import com.scanlibrary.SharedPref;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; the two
     * must stay equal, or the switch there ignores the result.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 7;
    /**
     * These values are carried from the scan handler into the intent extras. accountNumber is also
     * written by the parsing loop and by the spinner listener. non_turing_bank is read once at
     * creation and compared with "Y" both for the layout and for validation.
     */
    String customerId, accountNumber,micrCode,shrtAccount,transactionCode,non_turing_bank;
    /**
     * Index 0 always holds the placeholder " Select A/C Number". Validation compares against that
     * exact text, including the leading space.
     */
    ArrayList<String> accountNumberList;
    Spinner activity_sp_account_number;
    EditText activity_sp_cheque_number;
    EditText ed_micr_code,ed_transaction_code,ed_short_account_no,activity_amount,ed_benefic_name;
    LinearLayout non_turing_banks_feture;
    ImageView bnk_cheque_image;
    String empId = "";
    Button scanBtn;
    /**
     * Static, so the token read from preferences is shared by every instance of this fragment and
     * outlives any single view.
     */
    static String token = "";
    TextView activity_cheque_date;
    /**
     * Replaced with a fresh list each time the cheque-details callback gets a successful response
     * with results.
     */
    ArrayList<ChequeNumberModel> chequeNumberList ;
    /**
     * Static handle to the current progress dialog. showProgressDialog replaces it and
     * dismissDialog dereferences it, so a dismiss must come after a show.
     */
    private static ProgressDialogFragment progressDialogFragment;
    /**
     * The saved response as a raw string. It is parsed here for account numbers and forwarded
     * unchanged as the "jsonObject" extra.
     */
    String jsonResponse = "";
    /**
     * amount holds the parsed number for the minimum check; amountValue keeps the raw typed text,
     * which is what goes out as the "amount" extra.
     */
    double amount=0.0;
    String amountValue = "";
    ApiInterface apiInterface;

    //global params
   public static  long maxdays = 90;

    /**
     * Builds the view, fills the spinner, wires the listeners and starts the permission check.
     * maxdays above is public and static, so changing it changes the date limit for every
     * instance.
     */
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        apiInterface = ApiList.getApClient().create(ApiInterface.class);
        non_turing_banks_feture = root.findViewById(R.id.non_turing_banks_feture);
        customerId = SharedPref.getSharedPreferenceForString(getContext(), SharedPref.CUSTOMER_ID);

        bnk_cheque_image = root.findViewById(R.id.bnk_cheque_image);



        // The flag comes back as a string, and equals("Y") is case-sensitive. Any other value, "y"
        // included, leaves the extra fields hidden and optional.
        non_turing_bank = SharedPref.getSharedPreferenceForString(getContext(), SharedPref.NON_TURING);
        Log.d("non_turing_bank_Status",non_turing_bank);

        // Only "Y" makes the extra-field section visible and swaps the sample cheque image;
        // otherwise the layout defaults stay.
        if (non_turing_bank.equals("Y"))
        {
            non_turing_banks_feture.setVisibility(View.VISIBLE);
            bnk_cheque_image.setImageResource(R.drawable.akola_cheque);
        }


        jsonResponse = SharedPref.getSharedPreferenceForString(getContext(), SharedPref.JSONRESPONSE);
        activity_sp_account_number = root.findViewById(R.id.activity_sp_account_number);
        activity_sp_cheque_number = root.findViewById(R.id.activity_sp_cheque_number);
        token = SharedPref.getSharedPreferenceForString(getContext(), SharedPref.TOKEN);
        scanBtn = root.findViewById(R.id.scan_btn);


        Log.d("DetailScreen",jsonResponse);

        accountNumberList = new ArrayList<>();
        // The placeholder goes in first so that position 0 never maps to a real account.
        accountNumberList.add(" Select A/C Number");

        // fill account numbers from the saved response


        try {
            // If the saved string is not valid JSON or lacks response_code, the JSONException
            // jumps to the catch and the spinner never gets an adapter. With no selection events,
            // accountNumber is only changed by entries the loop managed to parse before the
            // failure, so with no parsed entries it stays null and the scan check rejects it.
            JSONObject jsonObject = new JSONObject(jsonResponse);
            //get response code
            int responseCode = jsonObject.getInt("response_code");
            // Any response_code other than 1 also leaves the spinner without an adapter.
            if (responseCode == 1) {
                //get results array
                JSONArray results = jsonObject.getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject resultObject = results.getJSONObject(i);
                    // accountNumber doubles as the loop variable, so after the loop it holds the
                    // last parsed number until the spinner listener overwrites it. Example:
                    // results [A, B] give the list [placeholder, A, B] and leave accountNumber as
                    // B.
                    accountNumber = resultObject.getString("accountNumber");
                    accountNumberList.add(accountNumber);
                    Log.d("accountNumber", accountNumber);
                }
                // spinner_item is used for the closed spinner and simple_dropdown_item_1line for
                // the open list.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, accountNumberList);
                adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                activity_sp_account_number.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


//bussiness params
        ed_micr_code = root.findViewById(R.id.ed_micr_code);
        ed_transaction_code = root.findViewById(R.id.ed_transaction_code);
        ed_short_account_no = root.findViewById(R.id.ed_short_account_no);
        activity_cheque_date = root.findViewById(R.id.activity_cheque_date);
        activity_amount = root.findViewById(R.id.activity_amount);
        activity_amount.setFilters(new InputFilter[]{new DigitsInputFilter( 9,2, Integer.MAX_VALUE)});

        ed_benefic_name = root.findViewById(R.id.ed_benefic_name);

        if (getArguments() != null) {
            // If arguments exist but lack "empId", Bundle.getString returns null, so empId becomes
            // null rather than keeping its empty default.
            empId = getArguments().getString("empId");
        }


        activity_sp_account_number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the text of the selected entry, placeholder included. Choosing position 0
                // therefore puts the placeholder back, and the scan check rejects it.
                accountNumber =  activity_sp_account_number.getItemAtPosition(activity_sp_account_number.getSelectedItemPosition()).toString();


                if (!accountNumber.equals(" Select A/C Number")){


                }else{

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The label text as written by updateLabel in dd-MM-yyyy form, or empty if no date
                // has been picked yet.
                String chequeDate = activity_cheque_date.getText().toString();

                // Get the date today using Calendar object.
                Date today = Calendar.getInstance().getTime();
                // Using DateFormat format method we can create a string
                // representation of a date with the defined format.
                System.out.println("Current time => " + today);

                // Today's date is formatted with the same dd-MM-yyyy pattern, so both strings
                // reach getDiffBetnDates in one layout.
                @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String reportDate = df.format(today);

                // When parsing fails, amount is 0.0, so unparsable text fails the minimum amount
                // check; blank input is caught first by its own check.
                amountValue = activity_amount.getText().toString();
                 // Parsing runs before the checks so that amount is ready for the minimum rule.
                 // Example: "75000.5" gives 75000.5 and passes, while "49999.99" fails.
                 try {
                    amount = Double.parseDouble(amountValue);
                } catch (NumberFormatException e) { amount = 0.0; }

                // Only the first failing check shows a toast; the later ones are not evaluated.
                // accountNumber is null here only when nothing has ever assigned it.
                if (accountNumber == null || accountNumber.equals(" Select A/C Number"))
                {
                    Toast.makeText(getContext(),"Please Select Account number",Toast.LENGTH_LONG).show();
                }
                else if (ed_benefic_name.getText().toString().isEmpty())
                {
                    Toast.makeText(getContext(),"Please Enter Beneficiary Name", Toast.LENGTH_LONG).show();
                }
                else if (activity_cheque_date.getText().toString().isEmpty())
                {
                    Toast.makeText(getContext(),"Please Enter Cheque Date",Toast.LENGTH_LONG).show();
                }
                else if (activity_sp_cheque_number.getText().toString().isEmpty())
                {
                    Toast.makeText(getContext(),"Please Enter Cheque Number",Toast.LENGTH_LONG).show();
                }
                else if (activity_sp_cheque_number.getText().toString().length()<6)
                {
                    // Any cheque number shorter than 6 characters is rejected, for example
                    // "12345"; lengths of 6 or more pass this check.
                    Toast.makeText(getContext(),"Please Enter 6 Digit Cheque Number",Toast.LENGTH_LONG).show();
                }
                else if (activity_amount.getText().toString().isEmpty())
                {
                    Toast.makeText(getContext(),"Please Enter amount",Toast.LENGTH_LONG).show();
                }
                else if (amount < 50000)
                {
                    // The boundary is inclusive: exactly 50000 passes, and anything below it,
                    // including 0.0 from unparsable text, lands here.
                    Log.d("amount", String.valueOf(amount));
                    Toast.makeText(getContext(), "Amount should be greater than or equal to 50000", Toast.LENGTH_LONG).show();
                }
                else {

                    // With the flag "Y", the three extra fields are mandatory and have minimum
                    // lengths. Otherwise they are optional and "NA" replaces any that are blank.
                    if (non_turing_bank.equals("Y"))
                    {
                        if (ed_micr_code.getText().toString().isEmpty())
                        {
                            Toast.makeText(getContext(),"Please Enter MICR Code",Toast.LENGTH_LONG).show();
                        }
                        else if (ed_micr_code.getText().toString().length()<9)
                        {
                            // Fewer than 9 characters is rejected; an 8-character MICR such as
                            // "40001200" stops here.
                            Toast.makeText(getContext(),"Please Enter 9 Digit MICR Code",Toast.LENGTH_LONG).show();
                        }
                        else if (ed_short_account_no.getText().toString().isEmpty())
                        {
                            Toast.makeText(getContext(),"Please Enter Short Account Number ",Toast.LENGTH_LONG).show();

                        }
                        else if (ed_short_account_no.getText().toString().length()<6)
                        {
                            // Fewer than 6 characters is rejected; nothing here checks an upper
                            // length.
                            Toast.makeText(getContext(),"Please Enter 6 or 7 Digit Short Account Number",Toast.LENGTH_LONG).show();

                        }
                        else if (ed_transaction_code.getText().toString().isEmpty())
                        {
                            Toast.makeText(getContext(),"Please Enter Transaction Code",Toast.LENGTH_LONG).show();
                        }
                        else if (ed_transaction_code.getText().toString().length()<2)
                        {
                            // The transaction code needs at least 2 characters.
                            Toast.makeText(getContext(),"Please Enter 2 Digit Transaction Code",Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // The three fields are copied only after every check has passed, so
                            // the dialog buttons read values that were already checked.
                            micrCode = ed_micr_code.getText().toString();
                            shrtAccount = ed_short_account_no.getText().toString();
                            transactionCode = ed_transaction_code.getText().toString();


                            Log.d("getDiffBetnDates", String.valueOf(CommonFunctions.getDiffBetnDates(chequeDate, reportDate)));


                            // getDiffBetnDates runs again rather than reusing the logged value. A
                            // result above maxdays blocks the flow, and a result exactly equal to
                            // maxdays passes.
                            if (CommonFunctions.getDiffBetnDates(chequeDate, reportDate) > maxdays) {

                                Toast.makeText(getContext(), "please select less than 90 Days", Toast.LENGTH_LONG).show();

                            } else {
                                // Connectivity is checked last, just before the dialog. When
                                // offline, nothing is launched and the entered values stay in the
                                // fields.
                                if (isNetworkConnected()) {

                                    // ask whether to capture the cheque or skip
                                    popUpDialogue();

                                } else {
                                    Toast.makeText(getContext(), "No Internet Connection ? Please check..!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }
                    else
                    {

                        // Blank optional fields become "NA", so each of these extras always
                        // carries a non-empty string.
                        if (ed_micr_code.getText().toString().isEmpty())
                        {
                            micrCode = "NA";

                        }
                        else
                        {
                            micrCode = ed_micr_code.getText().toString();
                        }

                        if (ed_short_account_no.getText().toString().isEmpty())
                        {
                            shrtAccount = "NA";

                        }
                        else
                        {
                            shrtAccount = ed_short_account_no.getText().toString();
                        }

                        if (ed_transaction_code.getText().toString().isEmpty())
                        {
                            transactionCode = "NA";
                        }
                        else
                        {
                            transactionCode = ed_transaction_code.getText().toString();
                        }

                        //date condition
                        Log.d("getDiffBetnDates", String.valueOf(CommonFunctions.getDiffBetnDates(chequeDate, reportDate)));


                        // The same date rule as the "Y" branch: a result above maxdays blocks, and
                        // equal passes.
                        if (CommonFunctions.getDiffBetnDates(chequeDate, reportDate) > maxdays) {

                            Toast.makeText(getContext(), "please select less than 90 Days", Toast.LENGTH_LONG).show();

                        } else {
                            if (isNetworkConnected()) {

                                // ask whether to capture the cheque or skip
                                popUpDialogue();

                            } else {
                                Toast.makeText(getContext(), "No Internet Connection ? Please check..!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // DatePicker months and Calendar.MONTH are both zero-based, so monthOfYear is stored as it
        // comes. updateLabel then writes the new date to the label.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        activity_cheque_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The picker opens at myCalendar's date: today on the first open, and the last
                // picked date after that.
                new DatePickerDialog(getContext(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Runs on every view creation, so permissions that were denied earlier are asked for again
        // whenever the view is rebuilt.
        checkAndroidVersion();


        return root;
    }

    /**
     * Called only from the scan handler after validation. Both buttons read the shared fields that
     * the handler set just before.
     */
    private void popUpDialogue()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("Cheque Upload Confirmation...");
        alertDialog.setMessage("For Cheque Upload click on Capture or Skip");

        alertDialog.setIcon(R.drawable.bank_logo);
        alertDialog.setPositiveButton("Capture", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Capture starts ScanActivity for a result with request code 99 and carries the
                // same values as Skip, plus "selectContent" set to 4.
                Intent intent = new Intent(getActivity(), ScanActivity.class);
                intent.putExtra("jsonObject", jsonResponse);
                intent.putExtra("accNo", accountNumber);
                intent.putExtra("cheNo",activity_sp_cheque_number.getText().toString());
                intent.putExtra("micrCode",micrCode);
                intent.putExtra("accId",shrtAccount);
                intent.putExtra("tranCode",transactionCode);
                intent.putExtra("chequeDate",activity_cheque_date.getText().toString());
                intent.putExtra("amount",amountValue);
                intent.putExtra("benName",ed_benefic_name.getText().toString());
                intent.putExtra("selectContent",4);

                startActivityForResult(intent, 99);
            }
        });

        //set negative button Skip
        alertDialog.setNegativeButton("Skip", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Skip opens DetailScreen directly and passes an empty "BitmapImage" string where
                // a captured image would go.
                Intent intent = new Intent(getActivity(), DetailScreen.class);
                intent.putExtra("BitmapImage", "");
                intent.putExtra("jsonObject", jsonResponse);
                intent.putExtra("accId",shrtAccount);
                intent.putExtra("accNo",accountNumber);
                intent.putExtra("cheNo",activity_sp_cheque_number.getText().toString());
                intent.putExtra("micrCode",micrCode);
                intent.putExtra("tranCode",transactionCode);
                intent.putExtra("chequeDate",activity_cheque_date.getText().toString());
                intent.putExtra("amount",amountValue);
                intent.putExtra("benName",ed_benefic_name.getText().toString());

                startActivity(intent);
                // The dialog is cancelled after the activity is launched.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the same extras as the Skip button but without a dialog. The shared fields must
     * already be set by the scan handler, or stale or null values go out.
     */
    private void DirectlyDetailScreen()
    {
        Intent intent = new Intent(getActivity(), DetailScreen.class);
        intent.putExtra("BitmapImage", "");
        intent.putExtra("jsonObject", jsonResponse);
        intent.putExtra("accId",shrtAccount);
        intent.putExtra("accNo",accountNumber);
        intent.putExtra("cheNo",activity_sp_cheque_number.getText().toString());
        intent.putExtra("micrCode",micrCode);
        intent.putExtra("tranCode",transactionCode);
        intent.putExtra("chequeDate",activity_cheque_date.getText().toString());
        intent.putExtra("amount",amountValue);
        intent.putExtra("benName",ed_benefic_name.getText().toString());
        startActivity(intent);
    }



    /**
     * The progress dialog is shown before the asynchronous call is queued, and each callback path
     * is expected to dismiss it.
     */
    private void getChequeDetails(String accountId) {



        Call<JsonObject> call = apiInterface.getChequeDetails(accountId);
        showProgressDialog(getResources().getString(R.string.loading));
        call.enqueue(new Callback<JsonObject>() {
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // An HTTP error status comes without a body and is told as a failure.
                if (response.body() == null) {
                    // A null body, which is what Retrofit gives for a non-2xx status, is sent to
                    // onFailure wrapped in an HttpException. That path logs, shows the network
                    // toast and dismisses the dialog.
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("ChequeResponse", new Gson().toJson(response.body()));
                try {
                    // The Gson JsonObject is converted to org.json through its string form, so the
                    // rest of the parsing uses the org.json API.
                    JSONObject jsonObjResponse = new JSONObject(response.body().toString());
                    dismissDialog();

                    // response_code is read as text and compared with "1" ignoring case. Any other
                    // value goes to the else branch, which shows response_message.
                    if (jsonObjResponse.getString("response_code").equalsIgnoreCase("1")) {
                        String itemAction = jsonObjResponse.getString("action");
                        // Only the action "getChequesForAccount", in any letter case, is
                        // processed; a successful response with any other action does nothing
                        // further.
                        if (!itemAction.equalsIgnoreCase("getChequesForAccount")) {

                        } else {
                            if (jsonObjResponse.has("results")) {
                                // "results" is read twice: once re-parsed from its string for the
                                // log, and once as an array to build the list.
                                JSONArray chequeResults = new JSONArray(jsonObjResponse.getString("results"));
                                Log.d("AccountResults", chequeResults.toString());
                                JSONArray chequeResultArray = jsonObjResponse.getJSONArray("results");
                                chequeNumberList = new ArrayList<>();
                                for (int i = 0; i < chequeResultArray.length(); i++) {
                                    ChequeNumberModel chequeNumberModel = new ChequeNumberModel();
                                    JSONObject chequeObject = chequeResultArray.getJSONObject(i);
                                    // getInt and getString throw JSONException when a key is
                                    // missing or has the wrong type. The catch then ends the loop,
                                    // and the list keeps only the entries added so far.
                                    chequeNumberModel.setChequeNo(chequeObject.getInt("chequeNo"));
                                    chequeNumberModel.setMicrCode(chequeObject.getString("micrCode"));
                                    chequeNumberModel.setChequeStatusDate(chequeObject.getString("chequeStatusDate"));
                                    chequeNumberModel.setTransactionCode(chequeObject.getInt("transactionCode"));
                                    chequeNumberList.add(chequeNumberModel);
                                }
                                // adapter is built but not attached to any view
                                ArrayAdapter<ChequeNumberModel> chequeNumberAdapter = new ArrayAdapter<>(
                                        getActivity(), android.R.layout.simple_spinner_dropdown_item, chequeNumberList);
                                chequeNumberAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

                            }
                        }
                    } else {
                        // The server's response_message becomes the toast text, so a response
                        // without that key throws into the catch after the dialog has already been
                        // dismissed.
                        dismissDialog();
                        //show failed response
                        Toast.makeText(getContext(), jsonObjResponse.getString("response_message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // String.valueOf turns a null message into "null", because Log.d needs a non-null
                // message.
                Log.d("Failure", String.valueOf(t.getLocalizedMessage()));

                Toast.makeText(getContext(), "Network Issue...! Please Try Again", Toast.LENGTH_SHORT).show();
                //calling a method to dismiss a progress dailog
                dismissDialog();
            }
        });


    }

    private void displayUserData(ChequeNumberModel chequeNumberModel) {
        // The prefix "Name: " goes in front of the model's cheque status for the toast.
        String name = "Name: " + chequeNumberModel.getChequeStatus();
        Toast.makeText(getContext(), name, Toast.LENGTH_LONG).show();
    }

    /**
     * Instance field initializers run before onCreateView, so myCalendar is ready for the
     * listeners even though it is declared further down. It starts at the moment the fragment is
     * created.
     */
    final Calendar myCalendar = Calendar.getInstance();

    private void updateLabel() {
        // Locale.US fixes the digits and separators, so the label always has the dd-MM-yyyy form
        // that the scan handler reads back as chequeDate.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        activity_cheque_date.setText(sdf.format(myCalendar.getTime()));
    }




    /* Method: checkAndroidVersion
     * Description: Checks the version of android
     * */
    private void checkAndroidVersion() {
        //check the android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //if marshmallow version so check permissions
            checkAndRequestPermissions();
        }
    }

    /* Method: checkAndRequestPermissions
     * Description: Checks the required permission and asks for it if it hasn't already been granted
     * */
    private boolean checkAndRequestPermissions() {
        // All three permissions are checked each time. Only the ones not yet granted are
        // requested, in the order write, camera, read.
        int cameraPermission = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int readPermission = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writePermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.CAMERA);

        if (readPermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (!listPermissionsNeeded.isEmpty()) {
            // The request is asynchronous: false means the answer will arrive later in
            // onRequestPermissionsResult, and true means all three were already granted.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /* Method: onRequestPermissionsResult
     * Description: Checks if the permissions have been granted
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Log.d("in fragment on request", "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // The map starts with all three permissions marked granted, and only the requested
                // ones are overwritten. A permission left out of the request because it was
                // already granted therefore counts as granted. Example: only CAMERA requested and
                // denied makes CAMERA the single failing entry.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // permissions and grantResults are indexed together; when the request is
                    // interrupted and grantResults is empty, nothing happens.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for all permissions
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    ) {
                        Log.d("in fragment on request", "CAMERA & WRITE_EXTERNAL_STORAGE READ_EXTERNAL_STORAGE permission granted");

                        //else any of the permissions is not granted
                    } else {
                        // A rationale dialog is shown if the system allows one for any of the
                        // three permissions; otherwise the user is sent to settings.
                        Log.d("in fragment on request", "Some permissions are not granted ask again ");

                        //permission is denied (when "never ask again" is not checked) so ask again explaining the usage of permission
                        // shouldShowRequestPermissionRationale will return true
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)

                        ) {
                            // OK calls checkAndRequestPermissions again, which requests only what
                            // is still missing. Cancel shares the same listener, but the switch
                            // acts only on BUTTON_POSITIVE, so Cancel just closes the dialog.
                            showDialogOK("Camera and Storage Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                            }
                                        }
                                    });
                        }
                        //permission is denied (and never ask again is  checked)
                        //shouldShowRequestPermissionRationale will return false
                        else {
                            // Reached when every rationale check returns false, which the comments
                            // above tie to "never ask again" being checked. No new request is made
                            // from here.
                            Toast.makeText(getContext(), "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
        }

    }

    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        // Both buttons get the same listener, and the callback tells them apart by the which
        // argument.
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }


    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns false when no network is active. A network that is present but not yet connected
        // also counts as offline.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    //progress bar fragment
    protected synchronized void showProgressDialog(String message) {
        // Show Progress Dialog
        if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
            // Any visible earlier dialog is closed before the static field is replaced, so
            // showProgressDialog leaves at most one of its own dialogs on screen.
            // dismissAllowingStateLoss avoids an exception if the activity state is already saved.
            progressDialogFragment.dismissAllowingStateLoss();
        }
        progressDialogFragment = new ProgressDialogFragment(message);
        // Shown through the activity's fragment manager, so the dialog belongs to the host
        // activity rather than to this fragment's child manager.
        progressDialogFragment.show(getActivity().getSupportFragmentManager(), "ProgressDialogFragment");
    }

    protected synchronized void dismissDialog() {

        // Precondition: showProgressDialog must have run at least once, because
        // progressDialogFragment is dereferenced here without a null check.
        progressDialogFragment.dismissAllowingStateLoss();

    }


}
