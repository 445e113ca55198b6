/*
 * Activity that shows a scanned cheque image and uploads it to the server along with cheque
 * details. The image path and the cheque fields arrive as intent extras, and the account list for
 * the spinner comes from JSON stored in SharedPref. onCreate compresses the image into fileToSend
 * and wraps it in the multipart part fileToUpload. The rotate button steps angle in 90-degree
 * turns, and the submit button checks size and network before calling UploadBtn. UploadBtn
 * re-renders the file through SaveImage when rotated, then hands every field to uploadCheque,
 * which shows a progress dialog and opens SuccessActivity with a success or failure code.
 */
package com.scanlibrary;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DetailScreen extends AppCompatActivity {

    private static final String TAG = "Dimensions";

    APIInterface apiInterface;

    String jsonObjectResponse = "";

    String jsonResponse, prefEmpId;

    Spinner activity_sp_account_number;

    ImageView rotate_click;
    String chequeDate;
    String accId;
    String tranCode;
    String micrCode;
    String cheNo;
    String amount = "";
    String benName;

    ImageView imageView;
    /**
     * Degrees the preview and the uploaded image are turned by, kept at 0, 90, 180, 270 or 360.
     */
    int angle = 0;
    Button submitBtn;
    EditText activity_amount;
    TextView activity_cheque_date;
    EditText activity_cheque_number;

    Uri fileUri;
    /**
     * Compressed image on disk; it is written by onCreate and rewritten by SaveImage, and the
     * submit size check reads its length.
     */
    File fileToSend;
    String accountNumber;
    String accNumber;
    ArrayList<String> accountNumberList;

    /**
     * Shared by the date picker, both for its starting values and for updateLabel, so reopening
     * the picker starts from the last chosen date.
     */
    final Calendar myCalendar = Calendar.getInstance();

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 7;

    /**
     * Multipart part sent as the file; it stays null when no image path was given.
     */
    MultipartBody.Part fileToUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_screen);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        checkAndroidVersion();
        // init has to run before the code below, since it binds the views and loads prefEmpId,
        // jsonObjectResponse and apiInterface.
        init();

        // An empty path means details-only mode, with no image to show or send.
        String imagePath = getIntent().getStringExtra("BitmapImage");
        Log.d("ImagePath", imagePath);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            accNumber = extras.getString("accNo");
            cheNo = extras.getString("cheNo");
            accId = extras.getString("accId");
            micrCode = extras.getString("micrCode");
            tranCode = extras.getString("tranCode");
            chequeDate = extras.getString("chequeDate");
            amount = extras.getString("amount");
            benName = extras.getString("benName");
            Log.d("DetailsUploading", cheNo + " " + accId + " " + tranCode + " " + chequeDate + " " + amount+" "+micrCode+" "+accNumber);
        }

        Log.d("isNetworkConnected", String.valueOf(isNetworkConnected()));

        fileUri = Uri.parse(imagePath);

        if (!imagePath.equals("")) {

            imageView.setImageBitmap(BitmapFactory.decodeFile(fileUri.getPath()));

            accountNumberList = new ArrayList<>();

            // Placeholder at position 0; UploadBtn counts only positions above 0 as a real pick.
            accountNumberList.add(" Select A/C Number");


            try {
                // With nothing stored, SharedPref returns "ON", which is not JSON, so parsing
                // throws, the catch logs it and the spinner gets no adapter.
                JSONObject orgJsonObj = new JSONObject(jsonObjectResponse);
                int code = orgJsonObj.getInt("response_code");
                // The account list is filled only when response_code is 1.
                if (code == 1) {
                    JSONArray resultArray = orgJsonObj.getJSONArray("results");
                    for (int x = 0; x < resultArray.length(); x++) {
                        JSONObject resultObject = resultArray.getJSONObject(x);
                        accountNumber = resultObject.getString("accountNumber");
                        accountNumberList.add(accountNumber);
                        Log.d("accountNumber", accountNumber);
                    }


                    ArrayAdapter dataAdapter = new ArrayAdapter(DetailScreen.this, R.layout.spinner_item, accountNumberList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    activity_sp_account_number.setAdapter(dataAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Resolves the content Uri to a file path so Compressor can read the file.
            fileToSend = new File(FileUtiles.getRealPathFromURI_API19(DetailScreen.this, fileUri));
            Log.v("File", "File to Send = " + fileToSend);
            Log.d("fileLength", "Before compression = " + fileToSend.length() / 1024);

            // Compressor returns a new file at quality 20; on IOException fileToSend keeps
            // pointing at the uncompressed original.
            try {
                fileToSend = new Compressor(DetailScreen.this)
                        .setQuality(20)
                        .compressToFile(fileToSend);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.d("fileLength", "After compression = " + fileToSend.length() / 1024);
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            fileToSend
                    );

            // The form name "document" travels inside the part itself, since the interface gives
            // the file parameter no name.
            fileToUpload = MultipartBody.Part.createFormData("document", fileToSend.getName(), requestFile);
        } else {
            // Details-only mode hides the preview and relabels the button.
            imageView.setVisibility(View.GONE);
            submitBtn.setText("Upload Details");
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!imagePath.equals("")) {
                    // Size is measured in whole KB by integer division, so 512,000 bytes gives 500
                    // and passes, while 513,024 bytes gives 501 and is refused.
                    if (fileToSend.length() / 1024 > 500) {
                        Toast.makeText(DetailScreen.this, "File is too Large to upload. Click Once again", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isNetworkConnected()) {
                            UploadBtn();
                        } else {
                            Toast.makeText(DetailScreen.this, "No Internet Connection ? Please check..!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (isNetworkConnected()) {
                        UploadBtn();
                    } else {
                        Toast.makeText(DetailScreen.this, "No Internet Connection ? Please check..!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        rotate_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap goes 0→90→180→270→360→0. At 360 the image looks upright again, but
                // angle is still above 0, so UploadBtn still runs SaveImage.
                angle = (angle >= 360 ? 0 : angle + 90);

                Log.d("Rotation", "" + (imageView.getRotation() + 90));
                Log.d("angleOne", "" + angle);

                imageView.setRotation(angle);
            }
        });
    }

    /**
     * Counts the device as online only when an active network exists and reports itself connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * SaveImage runs only when rotated, so an unturned upload keeps the part built in onCreate.
     */
    public void UploadBtn() {
        if (angle > 0) {
            SaveImage();
        }

        // Sends the account picked in the spinner, stored in accountNumber, or accNumber from the
        // intent while none is picked.
        RequestBody accountNumber = RequestBody.create(MediaType.parse("text/plain"), activity_sp_account_number.getSelectedItemPosition() > 0 ? this.accountNumber : accNumber);
        RequestBody chequeNo = RequestBody.create(MediaType.parse("text/plain"), cheNo);
        RequestBody beneficiaryName = RequestBody.create(MediaType.parse("text/plain"), benName);
        RequestBody amount = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(this.amount));
        // prefEmpId comes from CUSTOMER_ID in SharedPref, and is "ON" if nothing was stored.
        RequestBody createdBy = RequestBody.create(MediaType.parse("text/plain"), prefEmpId);
        // Sends chequeDate from the intent extras, not the text the date picker writes into
        // activity_cheque_date.
        RequestBody cheque_Date = RequestBody.create(MediaType.parse("text/plain"), chequeDate);
        RequestBody micracctno = RequestBody.create(MediaType.parse("text/plain"), micrCode);
        RequestBody shortacctno = RequestBody.create(MediaType.parse("text/plain"), accId);
        RequestBody tcCode = RequestBody.create(MediaType.parse("text/plain"), tranCode);

        // deviceId is the ANDROID_ID, or "" if reading it threw.
        RequestBody deviceId = RequestBody.create(MediaType.parse("text/plain"), SharedPref.getUniqueId(getApplicationContext()));

        uploadCheque(fileToUpload, accountNumber, beneficiaryName, chequeNo, createdBy, amount, cheque_Date, shortacctno, tcCode, micracctno,deviceId);
    }

    /**
     * Turns the bitmap about its origin with filtering; for 90 or 270 degrees the result has width
     * and height swapped.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Re-reads the original image from fileUri, so each call turns it by the whole angle, scales
     * it down as onCreate's Compressor did, and overwrites fileToSend as JPEG at the same quality
     * 20. The result is not rechecked against the 500 KB limit, which runs only before UploadBtn.
     */
    public void SaveImage() {
        try {
            Log.d("IMageName", fileToSend.getName());

            // Recompresses the source image to a bitmap and turns it by the full angle.
            Bitmap bmp = RotateBitmap(new Compressor(DetailScreen.this).compressToBitmap(new File(FileUtiles.getRealPathFromURI_API19(DetailScreen.this, fileUri))), angle);

            FileOutputStream fOut = new FileOutputStream(fileToSend);

            // OkHttp reads the file only when the request is sent, so this body carries the JPEG
            // bytes written just below.
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            fileToSend
                    );

            bmp.compress(Bitmap.CompressFormat.JPEG, 20, fOut);
            fOut.flush();
            fOut.close();

            fileToUpload = MultipartBody.Part.createFormData("document", fileToSend.getName(), requestFile);

            // Asks the media scanner to index the rewritten file.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(fileToSend));
            getApplicationContext().sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkAndroidVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        }
    }

    /**
     * Collects whichever of write storage, camera and read storage are not granted and requests
     * them together under code 7. It returns false when a request was made and true when all three
     * are already granted.
     */
    private boolean checkAndRequestPermissions() {
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        int externalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int externalReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (externalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (externalReadStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Binds the views, loads the stored customer id and account JSON, creates the API client and
     * wires the spinner and date listeners.
     */
    private void init() {
        activity_sp_account_number = findViewById(R.id.activity_sp_account_number);

        prefEmpId = SharedPref.getSharedPreferenceForString(getApplicationContext(), SharedPref.CUSTOMER_ID);

        jsonObjectResponse = SharedPref.getSharedPreferenceForString(getApplicationContext(), SharedPref.JSONRESPONSE);

        rotate_click = findViewById(R.id.rotate_click);

        imageView = findViewById(R.id.image_view);

        submitBtn = findViewById(R.id.submit_btn);

        activity_amount = findViewById(R.id.activity_amount);

        activity_cheque_date = findViewById(R.id.activity_cheque_date);

        activity_cheque_number = findViewById(R.id.activity_cheque_number);

        apiInterface = APIList.getApClient().create(APIInterface.class);

        // This also fires for the placeholder at position 0, which stores the placeholder text in
        // accountNumber; UploadBtn ignores that value unless the position is above 0.
        activity_sp_account_number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                accountNumber = activity_sp_account_number.getItemAtPosition(activity_sp_account_number.getSelectedItemPosition()).toString();
                Toast.makeText(getApplicationContext(), accountNumber, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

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
            public void onClick(View view) {
                new DatePickerDialog(DetailScreen.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Writes the picked date as year-month-day with dashes, using US locale so the digits stay
     * ASCII.
     */
    private void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        activity_cheque_date.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Shows the dialog before enqueueing, and every path through the callbacks dismisses it.
     */
    private void uploadCheque(MultipartBody.Part file, RequestBody accountNo, RequestBody beneficiaryName, RequestBody chequeNo, RequestBody createdBy, RequestBody amount, RequestBody chequeDate, RequestBody shortacctno, RequestBody tc, RequestBody micracctno,RequestBody deviceId) {
        Call<JsonObject> call = apiInterface.uploadChequeDetails(file, accountNo, beneficiaryName, chequeNo, createdBy, amount, chequeDate, shortacctno, tc, micracctno,deviceId);

        showProgressDialog(getResources().getString(R.string.uploading_image));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> resultRespose) {
                // An HTTP error status comes without a body and is told as a failure.
                if (resultRespose.body() == null) {
                    onFailure(call, new HttpException(resultRespose));
                    return;
                }
                // From here the body is known to be present, so the dialog can be closed before
                // parsing.
                dismissDialog();


                try {
                    JSONObject orgJsonObj = new JSONObject(resultRespose.body().toString());
                    // getString turns a numeric code into text, so a number 1 and a string "1"
                    // both count as success.
                    if (orgJsonObj.getString("response_code").equalsIgnoreCase("1")) {
                        Toast.makeText(DetailScreen.this, orgJsonObj.getString("response_message"), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(getApplicationContext(), SuccessActivity.class);
                        intent.putExtra("message", orgJsonObj.getString("response_message"));
                        intent.putExtra("code", "1");
                        startActivity(intent);
                    } else {
                        Toast.makeText(DetailScreen.this, orgJsonObj.getString("response_message"), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(getApplicationContext(), SuccessActivity.class);
                        intent.putExtra("message", orgJsonObj.getString("response_message"));
                        intent.putExtra("code", "0");
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getLocalizedMessage()));
                Toast.makeText(DetailScreen.this, "Network Issue...!", Toast.LENGTH_SHORT).show();
                dismissDialog();
            }
        });
    }

    /**
     * Static, so it is shared across every DetailScreen instance; showProgressDialog replaces an
     * earlier dialog that is still visible.
     */
    private static ProgressDialogFragment progressDialogFragment;

    protected synchronized void showProgressDialog(String msg) {
        if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
            progressDialogFragment.dismissAllowingStateLoss();
        }
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
    }

    /**
     * Requires an earlier showProgressDialog call, since the field starts out null.
     */
    protected synchronized void dismissDialog() {
        progressDialogFragment.dismissAllowingStateLoss();
    }

    /**
     * Builds a path under external storage in Visitor Management/VisitorPicture, creating the
     * folders if absent, and names the file from accountNumber and the current millisecond time
     * with a .png ending.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "Visitor Management"
                + "/VisitorPicture");

        Log.d("FileSizeCompress", String.valueOf(file.length()));

        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath() + "/" + accountNumber + "_" + System.currentTimeMillis() + ".png";
    }
}
