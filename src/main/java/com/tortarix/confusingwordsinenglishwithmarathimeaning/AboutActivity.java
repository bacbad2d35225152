/*
 * Shows a static about screen: onCreate only sets the activity_about layout. The card tests expect
 * that layout's root to be a TextView holding the about_text string.
 */
package com.tortarix.confusingwordsinenglishwithmarathimeaning;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Says what the app is.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
