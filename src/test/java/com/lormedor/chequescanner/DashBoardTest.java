package com.lormedor.chequescanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lormedor.chequescanner.ui.home.HomeFragment;
import com.lormedor.chequescanner.ui.slideshow.LormeDorIntoScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashBoardTest extends AppTest {

    @Test
    public void startsOnIntroAndProceedOpensFormAndBackReturns() {
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        assertTrue(dashBoard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_container) instanceof LormeDorIntoScreen);

        dashBoard.findViewById(R.id.poceed_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashBoard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_container) instanceof HomeFragment);

        dashBoard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashBoard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_container) instanceof LormeDorIntoScreen);
    }
}
