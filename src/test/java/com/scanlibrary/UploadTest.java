/*
 * Drives a cheque upload from the dashboard form through the Capture/Skip dialog, ScanActivity's
 * camera round trip, DetailScreen's upload to the local BankServer, and SuccessActivity's result
 * screen. The helpers build on each other in that order: choose answers the dialog, capture feeds
 * a photo back through ScanActivity, and upload taps the button and waits for the next screen.
 * State comes from AppTest: the form, the running server and its stored cheques in bank. Tests
 * check each screen's intent extras, what the server stored, and the toasts shown when an upload
 * is refused or fails.
 */
package com.scanlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.lormedor.chequescanner.AppTest;
import com.lormedor.chequescanner.DashBoard;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.BankServer;

public class UploadTest extends AppTest {

    /** Fills the form and answers its Capture/Skip dialog; returns the activity it starts. */
    private Intent choose(int button) {
        openForm();
        fillForm("123456", daysFromToday(-5));
        tap(com.lormedor.chequescanner.R.id.scan_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling lets the dialog click's work run before the started intent is read. The list is
        // then cleared so later reads on dashBoard see only newer starts; the result is null if
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(dashBoard).getNextStartedActivity();
        shadowOf(dashBoard).clearNextStartedActivities();
        return started;
    }

    /** Capture: the camera (the host's part) writes a 2448 x 1632 photo and answers; returns what ScanActivity starts. */
    private Intent capture(int result) throws Exception {
        // FileProvider would keep an earlier test's files folder: each Robolectric test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, choose(DialogInterface.BUTTON_POSITIVE)).setup().get();
        // ScanActivity starts the camera while it is being set up, so the camera intent is already
        // queued here.
        Intent camera = shadowOf(scan).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The all-black JPEG is written through the content resolver to the URI ScanActivity
        // handed the camera, so ScanActivity later reads this exact file.
        try (OutputStream out = context.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(2448, 1632, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(scan).receiveResult(camera, result, null);
        assertTrue(scan.isFinishing());
        // With RESULT_CANCELED nothing is started, so this returns null, which
        // cancelledCameraReturnsToTheForm relies on.
        return shadowOf(scan).getNextStartedActivity();
    }

    private DetailScreen detailScreen(Intent intent) {
        return Robolectric.buildActivity(DetailScreen.class, intent).setup().get();
    }

    /** Taps the upload button; returns the result screen's intent once the server has answered. */
    private Intent upload(DetailScreen screen) throws Exception {
        // Clearing first means the poll below only sees the screen started by this click, not one
        // left over from an earlier upload.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.submit_btn).performClick();
        // The answer arrives off the main thread, so this polls until a start appears instead of
        // idling once.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void captureOpensDetailScreenWithThePhotoAndTheFormsDetails() throws Exception {
        Intent detail = capture(Activity.RESULT_OK);
        assertEquals(DetailScreen.class.getName(), detail.getComponent().getClassName());
        // BitmapImage holds a URI string; its path must name a nonempty file, which is the JPEG
        // written by capture.
        assertTrue(new java.io.File(Uri.parse(detail.getStringExtra("BitmapImage")).getPath()).length() > 0);
        assertEquals("1001", detail.getStringExtra("accNo"));
        assertEquals("123456", detail.getStringExtra("cheNo"));
        assertEquals("75000", detail.getStringExtra("amount"));
        assertEquals("Ravi Kumar", detail.getStringExtra("benName"));
        assertEquals(daysFromToday(-5), detail.getStringExtra("chequeDate"));
        assertEquals("NA", detail.getStringExtra("micrCode"));
    }

    @Test
    public void cancelledCameraReturnsToTheForm() throws Exception {
        assertNull(capture(Activity.RESULT_CANCELED));
    }

    @Test
    public void skipUploadsTheDetailsAlone() throws Exception {
        Intent detail = choose(DialogInterface.BUTTON_NEGATIVE);
        // Skip sends an empty image URI, and the server then gets no part with a filename, so
        // document stays null.
        assertEquals("", detail.getStringExtra("BitmapImage"));
        assertEquals("NA", detail.getStringExtra("accId"));
        assertEquals("NA", detail.getStringExtra("tranCode"));
        DetailScreen screen = detailScreen(detail);
        assertEquals("Upload Details", ((Button) screen.findViewById(R.id.submit_btn)).getText().toString());

        Intent result = upload(screen);
        assertEquals("1", result.getStringExtra("code"));
        BankServer.Cheque stored = bank.cheques.get(0);
        assertNull(stored.document);
        assertEquals("1001", stored.fields.get("accountNo"));
        assertEquals("C42", stored.fields.get("createdBy"));
        assertEquals("NA", stored.fields.get("shortacctno"));
    }

    @Test
    public void uploadWithPhotoIsStoredAndADuplicateIsRefused() throws Exception {
        Intent detail = capture(Activity.RESULT_OK);
        Intent accepted = upload(detailScreen(detail));
        assertEquals(SuccessActivity.class.getName(), accepted.getComponent().getClassName());
        assertEquals("1", accepted.getStringExtra("code"));
        assertEquals("Cheque No 123456 uploaded successfully", accepted.getStringExtra("message"));
        assertTrue(bank.cheques.get(0).document.length > 0);
        // The last dialog shown is taken to be the upload's progress dialog; it must be dismissed
        // once the answer arrived.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        assertFalse(progress.isShowing());

        // The same intent gives the same account and cheque number, so the server refuses it and
        // keeps a single cheque.
        Intent refused = upload(detailScreen(detail));
        assertEquals("0", refused.getStringExtra("code"));
        assertEquals("Cheque No 123456 is already uploaded for A/C 1001", refused.getStringExtra("message"));
        assertEquals(1, bank.cheques.size());
    }

    @Test
    public void rotatedPhotoAndChosenAccountAreWhatIsUploaded() throws Exception {
        DetailScreen screen = detailScreen(capture(Activity.RESULT_OK));
        screen.findViewById(R.id.rotate_click).performClick();
        ((Spinner) screen.findViewById(R.id.activity_sp_account_number)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        upload(screen);
        // Compressed as the photo was, to fit 612 x 816 at half size, then turned.
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(bank.cheques.get(0).document));
        // Worked through: 2448 x 1632 halved is 1224 x 816, and turning it swaps the sides to 816
        // wide and 1224 high.
        assertEquals(816, uploaded.getWidth());
        assertEquals(1224, uploaded.getHeight());
        assertEquals("1002", bank.cheques.get(0).fields.get("accountNo"));
    }

    @Test
    public void uploadIsHeldBackByTheSizeLimitAndTheNetwork() throws Exception {
        DetailScreen screen = detailScreen(capture(Activity.RESULT_OK));
        // 501 * 1024 zero bytes overwrite the file the screen would send, putting it over the
        // screen's size limit.
        try (OutputStream out = new FileOutputStream(screen.fileToSend)) {
            out.write(new byte[501 * 1024]);
        }
        // The toast is read right after one idle, with no waiting, so the refusal happens before
        // any request is made.
        assertEquals("File is too Large to upload. Click Once again", tapUpload(screen));

        screen = detailScreen(capture(Activity.RESULT_OK));
        // No active network makes the screen refuse before sending; bank.cheques staying empty
        // below confirms nothing reached the server.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("No Internet Connection ? Please check..!", tapUpload(screen));
        assertTrue(bank.cheques.isEmpty());
    }

    @Test
    public void anHttpErrorOrServerFailureToastsNetworkIssue() throws Exception {
        // The server is set to answer HTTP 500 first, then stopped so the second tap fails to
        // connect at all; both cases must give the same toast.
        bankAnswers(500, "Internal Server Error");
        DetailScreen screen = detailScreen(choose(DialogInterface.BUTTON_NEGATIVE));
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> "Network Issue...!".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting clears the first toast, so the second wait cannot pass on the old one.
        ShadowToast.reset();
        server.stop(0);
        screen.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> "Network Issue...!".equals(ShadowToast.getTextOfLatestToast()));
        // After either failure no result screen is started, so the user stays on DetailScreen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private String tapUpload(DetailScreen screen) {
        screen.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void resultScreenShowsTheAnswerAndLeadsToDashBoard() throws Exception {
        SuccessActivity done = result("1", "Cheque No 123456 uploaded successfully");
        assertEquals("Cheque No 123456 uploaded successfully", ((TextView) done.findViewById(R.id.text_msg)).getText().toString());
        // Code "1" loads the animation whose first layer is named "done"; code "0" loads the one
        // named "failed".
        assertEquals("done", animation(done));
        assertEquals("failed", animation(result("0", "refused")));

        done.findViewById(R.id.submitBtn).performClick();
        assertEquals(DashBoard.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // The back press also goes to DashBoard, and it finishes this screen.
        done.onBackPressed();
        assertEquals(DashBoard.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());
    }

    private SuccessActivity result(String code, String message) {
        Intent intent = new Intent(context, SuccessActivity.class).putExtra("code", code).putExtra("message", message);
        return Robolectric.buildActivity(SuccessActivity.class, intent).setup().get();
    }

    private String animation(SuccessActivity activity) throws Exception {
        LottieAnimationView view = activity.findViewById(R.id.animation_view);
        // The Lottie composition loads asynchronously, so this waits for it. The first layer's
        // name tells which animation was chosen.
        waitFor(() -> view.getComposition() != null);
        return view.getComposition().getLayers().get(0).getName();
    }
}
