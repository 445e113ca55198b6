package com.lormedor.chequescanner.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormedor.chequescanner.AppTest;
import com.lormedor.chequescanner.DashBoard;
import com.lormedor.chequescanner.R;
import com.scanlibrary.APIInterface;
import com.scanlibrary.APIList;
import com.scanlibrary.SharedPref;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChequeHistoryTest extends AppTest {

    /** Opens the cheque history form from DashBoard's menu. */
    private void openHistoryForm() {
        dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        RoboMenu menu = new RoboMenu(dashBoard);
        dashBoard.onCreateOptionsMenu(menu);
        MenuItem history = menu.getItem(0);
        assertEquals("Cheque History", history.getTitle().toString());
        dashBoard.onOptionsItemSelected(history);
        shadowOf(Looper.getMainLooper()).idle();
        form = dashBoard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_container).getView();
    }

    /** Uploads a cheque through the app's upload call, as DetailScreen does. */
    private void upload(String account, String chequeNo, String chequeDate) throws Exception {
        MediaType text = MediaType.parse("text/plain");
        APIList.getApClient().create(APIInterface.class).uploadChequeDetails(null, RequestBody.create(text, account),
                RequestBody.create(text, "Ravi Kumar"), RequestBody.create(text, chequeNo), RequestBody.create(text, "C42"),
                RequestBody.create(text, "75000"), RequestBody.create(text, chequeDate), RequestBody.create(text, "NA"),
                RequestBody.create(text, "NA"), RequestBody.create(text, "NA"), RequestBody.create(text, "device")).execute();
    }

    private ChequeHistoryDetailActivity history(String account, String fromDate, String toDate) throws Exception {
        Intent intent = new Intent().putExtra("accno", account).putExtra("fromDate", fromDate).putExtra("toDate", toDate);
        ChequeHistoryDetailActivity activity = Robolectric.buildActivity(ChequeHistoryDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.linearMain.getVisibility() == View.VISIBLE || activity.linearNoresults.getVisibility() == View.VISIBLE
                || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void formOpensTheHistoryOfTheChosenAccountAndDates() {
        openHistoryForm();
        ((Spinner) form.findViewById(R.id.activity_sp_account_number)).setSelection(2);
        pickDate(R.id.txt_from_date, 2026, 10, 1);
        pickDate(R.id.txt_to_date, 2026, 11, 17);
        tap(R.id.btn_submit);
        Intent detail = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(ChequeHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("accno"));
        assertEquals("01-11-2026", detail.getStringExtra("fromDate"));
        assertEquals("17-12-2026", detail.getStringExtra("toDate"));
        assertTrue(dashBoard.isFinishing());
    }

    @Test
    public void formChecksRunInOrder() {
        SharedPref.putSharedPreferenceForString(context, SharedPref.JSONRESPONSE, "{\"response_code\":0}");
        openHistoryForm();
        assertEquals("Please Select Account number", tap(R.id.btn_submit));
        signIn("N");
        openHistoryForm();
        assertEquals("Please Select Account number", tap(R.id.btn_submit));
        ((Spinner) form.findViewById(R.id.activity_sp_account_number)).setSelection(1);
        assertEquals("Please Enter From Date", tap(R.id.btn_submit));
        type(R.id.txt_from_date, "01-11-2026");
        assertEquals("Please Enter To Date", tap(R.id.btn_submit));
    }

    @Test
    public void historyListsTheUploadedChequesOfTheAccountInRange() throws Exception {
        upload("1001", "111111", "05-11-2026");
        upload("1001", "222222", "10-12-2026");
        upload("1001", "333333", "10-10-2026");
        upload("1002", "444444", "10-12-2026");
        ChequeHistoryDetailActivity activity = history("1001", "01-11-2026", "17-12-2026");
        assertEquals(View.VISIBLE, activity.linearMain.getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("Cheque No: 222222", ((TextView) row.findViewById(R.id.txt_cheque_no)).getText().toString());
        assertEquals("Cheque Date: 10-12-2026", ((TextView) row.findViewById(R.id.txt_cheque_date)).getText().toString());
        assertEquals("Amount: 75000", ((TextView) row.findViewById(R.id.txt_amount)).getText().toString());
        assertEquals("Beneficiary: Ravi Kumar", ((TextView) row.findViewById(R.id.txt_beneficiary_name)).getText().toString());
        assertEquals("Status: Pending", ((TextView) row.findViewById(R.id.txt_status)).getText().toString());

        activity.onSupportNavigateUp();
        assertEquals(DashBoard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noChequesOrARefusalShowTheNoResultsPanel() throws Exception {
        ChequeHistoryDetailActivity empty = history("1002", "01-11-2026", "17-12-2026");
        assertEquals(View.VISIBLE, empty.linearNoresults.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        ChequeHistoryDetailActivity refused = history("1001", "17-12-2026", "01-11-2026");
        assertEquals(View.VISIBLE, refused.linearNoresults.getVisibility());
        assertEquals(View.GONE, refused.linearMain.getVisibility());
        assertEquals("From date is after To date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkFailureOrAnHttpErrorToasts() throws Exception {
        server.stop(0);
        history("1001", "01-11-2026", "17-12-2026");
        assertEquals("Network Issue...! Please Try Again", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        bankAnswers(500, "Internal Server Error");
        history("1001", "01-11-2026", "17-12-2026");
        assertEquals("Network Issue...! Please Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rowWithoutChequeDateShowsNull() throws Exception {
        bankAnswers(200, "{\"response_code\":1,\"action\":\"getChequeHistory\",\"results\":[{\"chequeNo\":\"111111\","
                + "\"amount\":\"75000\",\"benfName\":\"Ravi Kumar\",\"ppayStatus\":\"Pending\"}]}");
        RecyclerView list = history("1001", "01-11-2026", "17-12-2026").findViewById(R.id.recyclerView);
        assertEquals("Cheque Date: Null", ((TextView) list.getChildAt(0).findViewById(R.id.txt_cheque_date)).getText().toString());
    }
}
