/*
 * Shows the person name from the secondary store and, on the start button, opens
 * BCSecondaryVerifyStarterActivity; it does no checking of its own. Like the starter, it installs
 * the crash logger and registers with BCActivityUtilManager before building its views. Its back
 * arrow only calls onBackPressed.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.starterPage.secondaryVerify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvifen.oneaccess2c_realauth.R;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCUncaughtException;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCActivityUtilManager;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCSecondaryVeriSaveManager;
import com.ixvifen.oneaccess2c_realauth.authManager.util.graph.BCBackBtn;

/**
 * Start of the second check of an already verified user: shows whom it is for and goes on to the
 * face check.
 */
public class BCSecondaryWelcomeStartActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BCUncaughtException.getInstance().setDefaultUnCachExceptionHandler();
        BCActivityUtilManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_b_c_secondary_welcome_start);
        TextView nameText = (TextView) findViewById(R.id.bcWelcomeNameText);
        // Reads the name saved by an earlier secondary run; a null value shows as empty text.
        nameText.setText(BCSecondaryVeriSaveManager.getPersonName(this));
        Button startBtn = (Button) findViewById(R.id.bcWelcomeStartBtn);
        startBtn.setOnClickListener(this);
        BCBackBtn backBtn = (BCBackBtn) findViewById(R.id.bcWelcomeBackBtn);
        backBtn.type = 1;
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This page is not finished, so going back from the starter returns here. The starter then
        // prefills name and number from the same secondary store.
        startActivity(new Intent(this, BCSecondaryVerifyStarterActivity.class));
    }
}
