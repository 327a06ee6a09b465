package com.calvoza.speed.base.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base screen: reads its intent extras before the subclass builds its views, and hosts fragments.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before the subclass's code that follows its super call, so
        // extras are read before views are built.
        readIntentExtras();
    }

    /**
     * Called from onCreate, before the subclass's own onCreate code runs.
     */
    protected void readIntentExtras() {
    }

    protected void addFragment(int containerViewId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment).commit();
    }
}
