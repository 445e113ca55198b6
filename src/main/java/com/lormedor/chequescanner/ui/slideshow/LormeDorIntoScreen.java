/*
 * Shows the intro screen, whose proceed button swaps this fragment for a new HomeFragment inside
 * the nav_host_fragment_container view. The swap fades in and goes on the back stack, so Back
 * brings this screen back.
 */
package com.lormedor.chequescanner.ui.slideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lormedor.chequescanner.R;
import com.lormedor.chequescanner.ui.home.HomeFragment;

public class LormeDorIntoScreen extends Fragment {
    Button proceedBtn;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_slideshow, container, false);
        proceedBtn = root.findViewById(R.id.poceed_btn);

        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragment nextFrag= new HomeFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.nav_host_fragment_container, nextFrag);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        return root;
    }
}
