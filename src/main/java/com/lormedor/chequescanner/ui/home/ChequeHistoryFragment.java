/*
 * Collects an account number and a from/to date range, then opens ChequeHistoryDetailActivity with
 * them. init wires everything up: the spinner is filled from account JSON kept in SharedPref, and
 * both date labels open a DatePickerDialog that shares one listener and one Calendar. toDateFlag
 * tells updateLabel which label to write. The submit button checks the three inputs in order and,
 * once all are present, passes them as Intent extras and finishes the host activity.
 */
package com.lormedor.chequescanner.ui.home;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lormedor.chequescanner.R;
import com.scanlibrary.SharedPref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChequeHistoryFragment extends Fragment {
    Button btnSubmit;
    Spinner activity_sp_account_number;
    String accountNumber;
    ArrayList<String> accountNumberList;
    /**
     * Holds the stored account reply, read as a response_code plus a results array of objects
     * carrying accountNumber.
     */
    String jsonResponse = "";
    TextView txt_from_date, txt_to_date;
    /**
     * Shared by both pickers, so each dialog opens at the date last picked in either one.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Set by a label's click just before its dialog opens; false writes the from label and true
     * writes the to label.
     */
    boolean toDateFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cheque_history, container, false);
        init(v);
        return v;
    }

    private void init(View v) {
        btnSubmit = v.findViewById(R.id.btn_submit);
        txt_from_date = v.findViewById(R.id.txt_from_date);
        txt_to_date = v.findViewById(R.id.txt_to_date);
        // One listener serves both pickers; monthOfYear is zero-based like Calendar.MONTH, so an
        // index of 2 is the third month and prints as 03.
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
        txt_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDateFlag = false;
                new DatePickerDialog(getContext(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        txt_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDateFlag = true;
                new DatePickerDialog(getContext(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        activity_sp_account_number = v.findViewById(R.id.activity_sp_account_number);
        jsonResponse = SharedPref.getSharedPreferenceForString(getContext(), SharedPref.JSONRESPONSE);
        Log.d("DetailScreen", jsonResponse);
        accountNumberList = new ArrayList<>();
        // Position 0 is a placeholder; the submit check compares against this exact text, leading
        // space included.
        accountNumberList.add(" Select A/C Number");
        try {
            JSONObject jsonobject = new JSONObject(jsonResponse);
            int responseCode = jsonobject.getInt("response_code");
            // With any other response_code, or if parsing throws, no adapter is set and the
            // spinner stays empty.
            if (responseCode == 1) {
                JSONArray results = jsonobject.getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject resultObject = results.getJSONObject(i);
                    // The field doubles as the loop variable, so after parsing it holds the last
                    // account until the selection listener overwrites it.
                    accountNumber = resultObject.getString("accountNumber");
                    accountNumberList.add(accountNumber);
                    Log.d("accountNumber", accountNumber);
                }
                ArrayAdapter arrayadapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, accountNumberList);
                arrayadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                activity_sp_account_number.setAdapter(arrayadapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity_sp_account_number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads back the selected entry, which may be the placeholder; the submit handler
                // rejects that value.
                accountNumber = activity_sp_account_number.getItemAtPosition(activity_sp_account_number.getSelectedItemPosition()).toString();
                if (accountNumber.equals(" Select A/C Number")) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure: account, then from date,
                // then to date.
                if (accountNumber == null || accountNumber.equals(" Select A/C Number")) {
                    Toast.makeText(getContext(), "Please Select Account number", Toast.LENGTH_LONG).show();
                } else if (txt_from_date.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Please Enter From Date", Toast.LENGTH_LONG).show();
                } else if (txt_to_date.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Please Enter To Date", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(v.getContext(), ChequeHistoryDetailActivity.class);
                    // These extra keys must match the ones ChequeHistoryDetailActivity.init reads.
                    intent.putExtra("accno", activity_sp_account_number.getSelectedItem().toString());
                    intent.putExtra("fromDate", txt_from_date.getText().toString());
                    intent.putExtra("toDate", txt_to_date.getText().toString());
                    v.getContext().startActivity(intent);
                    // The host activity is finished, so leaving the detail screen relies on that
                    // screen's own back handling, which opens DashBoard.
                    getActivity().finish();
                }
            }
        });


    }

    private void updateLabel() {
        // Locale.US keeps the digits and separators fixed whatever the device locale is, and this
        // text is sent to the history API as it stands.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        if (toDateFlag) {
            txt_to_date.setText(sdf.format(myCalendar.getTime()));
        } else {
            txt_from_date.setText(sdf.format(myCalendar.getTime()));
        }
    }
}
