package com.lormedor.chequescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.scanlibrary.SharedPref;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeFragmentTest extends AppTest {

    @Test
    public void validChequeReachesCaptureOrSkipDialog() {
        openForm();
        Spinner accounts = form.findViewById(R.id.activity_sp_account_number);
        assertEquals(" Select A/C Number", accounts.getItemAtPosition(0));
        assertEquals("1002", accounts.getItemAtPosition(2));
        fillForm("123456", "");
        pickDate(R.id.activity_cheque_date, 2026, 0, 9);
        assertEquals("09-01-2026", ((TextView) form.findViewById(R.id.activity_cheque_date)).getText().toString());
        type(R.id.activity_cheque_date, daysFromToday(-10));

        tap(R.id.scan_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cheque Upload Confirmation...", shadowOf(dialog).getTitle());
        assertEquals("Capture", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("Skip", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void checksRunInOrderAndStopAtTheFirstFailure() {
        SharedPref.putSharedPreferenceForString(context, SharedPref.JSONRESPONSE, "{\"response_code\":0}");
        openForm();
        assertEquals("Please Select Account number", tap(R.id.scan_btn));
        signIn("N");
        openForm();
        assertEquals("Please Select Account number", tap(R.id.scan_btn));
        ((Spinner) form.findViewById(R.id.activity_sp_account_number)).setSelection(1);
        assertEquals("Please Enter Beneficiary Name", tap(R.id.scan_btn));
        type(R.id.ed_benefic_name, "Ravi Kumar");
        assertEquals("Please Enter Cheque Date", tap(R.id.scan_btn));
        type(R.id.activity_cheque_date, daysFromToday(0));
        assertEquals("Please Enter Cheque Number", tap(R.id.scan_btn));
        type(R.id.activity_sp_cheque_number, "12345");
        assertEquals("Please Enter 6 Digit Cheque Number", tap(R.id.scan_btn));
        type(R.id.activity_sp_cheque_number, "123456");
        assertEquals("Please Enter amount", tap(R.id.scan_btn));
        type(R.id.activity_amount, "49999.99");
        assertEquals("Amount should be greater than or equal to 50000", tap(R.id.scan_btn));
        type(R.id.activity_amount, "50000");
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("No Internet Connection ? Please check..!", tap(R.id.scan_btn));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void chequeDateMoreThanNinetyDaysFromTodayIsRefused() {
        openForm();
        fillForm("123456", daysFromToday(-91));
        assertEquals("please select less than 90 Days", tap(R.id.scan_btn));
        type(R.id.activity_cheque_date, daysFromToday(91));
        tap(R.id.scan_btn);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        type(R.id.activity_cheque_date, daysFromToday(-90));
        tap(R.id.scan_btn);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void amountHoldsNineDigitsAndTwoDecimals() {
        openForm();
        EditText amount = form.findViewById(R.id.activity_amount);
        for (char c : "1234567890.456".toCharArray()) {
            amount.append(String.valueOf(c));
        }
        assertEquals("123456789.45", amount.getText().toString());
    }

    @Test
    public void nonTuringBankShowsAndRequiresTheExtraFields() {
        signIn("Y");
        openForm();
        assertEquals(View.VISIBLE, form.findViewById(R.id.non_turing_banks_feture).getVisibility());
        ImageView cheque = form.findViewById(R.id.bnk_cheque_image);
        assertEquals(R.drawable.akola_cheque, shadowOf(cheque.getDrawable()).getCreatedFromResId());
        fillForm("123456", daysFromToday(0));
        assertEquals("Please Enter MICR Code", tap(R.id.scan_btn));
        type(R.id.ed_micr_code, "12345678");
        assertEquals("Please Enter 9 Digit MICR Code", tap(R.id.scan_btn));
        type(R.id.ed_micr_code, "123456789");
        assertEquals("Please Enter Short Account Number ", tap(R.id.scan_btn));
        type(R.id.ed_short_account_no, "12345");
        assertEquals("Please Enter 6 or 7 Digit Short Account Number", tap(R.id.scan_btn));
        type(R.id.ed_short_account_no, "123456");
        assertEquals("Please Enter Transaction Code", tap(R.id.scan_btn));
        type(R.id.ed_transaction_code, "1");
        assertEquals("Please Enter 2 Digit Transaction Code", tap(R.id.scan_btn));
        type(R.id.ed_transaction_code, "10");
        tap(R.id.scan_btn);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void permissionAnswerReachesTheForm() {
        openForm();
        deny();
        assertEquals("Go to settings and enable permissions", tap(R.id.activity_amount));

        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        openForm();
        ShadowActivity.PermissionsRequest request = deny();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Camera and Storage Permission required for this app", shadowOf(rationale).getMessage());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(request, shadowOf(dashBoard).getLastRequestedPermission());
    }

    /** Answers the form's permission request as a user who denies all. */
    private ShadowActivity.PermissionsRequest deny() {
        ShadowActivity.PermissionsRequest request = shadowOf(dashBoard).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dashBoard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }
}
