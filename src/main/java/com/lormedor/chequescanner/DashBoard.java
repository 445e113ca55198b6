package com.lormedor.chequescanner;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.lormedor.chequescanner.ui.home.ChequeHistoryFragment;
import com.lormedor.chequescanner.ui.slideshow.LormeDorIntoScreen;

/**
 * Launcher: hosts the intro screen in nav_host_fragment_container; its menu opens the cheque
 * history form in the same container.
 */
public class DashBoard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.nav_host_fragment_container, new LormeDorIntoScreen())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.history_details);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_host_fragment_container, new ChequeHistoryFragment())
                .addToBackStack(null)
                .commit();
        return true;
    }
}
