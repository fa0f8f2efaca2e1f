/*
 * Launch dispatcher: it reads the onboarding flag, defaulting to true, then starts OnboardActivity
 * on a first run or HomeActivity otherwise, and finishes so it never stays in the back stack.
 */
package com.talrovan.magiceraser.activities;

import android.content.Intent;
import android.os.Bundle;

import app.callbacks.EdgeToEdgeActivity;

import com.talrovan.magiceraser.utils.AppPreferences;

public class MainActivity extends EdgeToEdgeActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean firstStart = AppPreferences.getInstance().prefs.getBoolean("first_start_show_onboarding", true);

        Intent intent = firstStart ? new Intent(this, OnboardActivity.class) :
                new Intent(this, HomeActivity.class);

        startActivity(intent);

        finish();
    }

}
