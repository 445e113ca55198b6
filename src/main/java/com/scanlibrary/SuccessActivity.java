/*
 * Result screen shown after a cheque upload. It reads message and code from the intent, plays a
 * done or failed Lottie animation and shows the message. Its button and the Back key both open the
 * dashboard activity, found by its class name at runtime. A ClassNotFoundException there is only
 * logged, so the tap then does nothing.
 */
package com.scanlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.scanlibrary.Utilities.PackageNames;

public class SuccessActivity extends AppCompatActivity {

    LottieAnimationView lottieAnimationView;
    TextView text_msg;
    String message;
    String code,trimmedCode;
    Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        text_msg = findViewById(R.id.text_msg);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            message = extras.getString("message");
            code = extras.getString("code");
        }

        // Strips double quotes so a code sent as "\"1\"" still matches "1".
        trimmedCode = code.replaceAll("\"", "");

        Log.d("code",code+" "+message);
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Loads the dashboard by name, since this library code does not reference the
                    // app's classes directly.
                    Intent intent = new Intent(getApplicationContext(), Class.forName("com.lormedor.chequescanner.DashBoard"));
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });


        lottieAnimationView = findViewById(R.id.animation_view);
        lottieAnimationView.setImageAssetsFolder("images/");
        playLottieAnimation();
    }

    /**
     * Only a code of exactly "1" gets the done animation; any other value gets the failed one.
     * Both loop without end.
     */
    private void playLottieAnimation() {
        if (trimmedCode.equals("1")) {
            lottieAnimationView.setAnimation("images/done.json");
        } else {
            lottieAnimationView.setAnimation("images/failed.json");
        }

        lottieAnimationView.loop(true);
        lottieAnimationView.playAnimation();

        text_msg.setText(message);
    }

    /**
     * Opens the scanning activity of whichever app package matches a PackageNames constant. If
     * neither package matches, it does nothing.
     */
    private void callParticularPackage() {
        if (getApplicationContext().getPackageName().equals(PackageNames.SARASPUR)) {
            try {
                startActivity(new Intent(getApplicationContext(), Class.forName("com.lormedor.chequescanner.Activitys.ScaningActivity")));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (getApplicationContext().getPackageName().equals(PackageNames.SUTEX)) {
            try {
                startActivity(new Intent(getApplicationContext(), Class.forName("com.sutex.chequescanner.Activitys.ScaningActivity")));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * super.onBackPressed finishes this screen first, then the dashboard is started on top.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            Intent intent = new Intent(getApplicationContext(), Class.forName("com.lormedor.chequescanner.DashBoard"));
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
