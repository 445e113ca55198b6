package com.lormedor.chequescanner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: Robolectric is the app's host here. With the sign-in stand-in's values saved and the
 * bank server stand-in running (AppTest), it launches DashBoard and prints what its screen shows.
 * Run it with: mvn -q test -Dtest=LaunchDashBoard
 */
public class LaunchDashBoard extends AppTest {

    @Test
    public void launch() {
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        System.out.println("DashBoard (" + dashBoard.getTitle() + ") shows:");
        print(dashBoard.getWindow().getDecorView(), "  ");
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
