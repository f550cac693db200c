/*
 * Inflates activity_main and passes its toolbar view to setSupportActionBar, so the support action
 * bar's title and menu draw in that view; the layout must therefore contain R.id.toolbar.
 */
package com.quadavio.furnitures.mcpe.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quadavio.furnitures.mcpe.R;

/**
 * The main screen: FragmentRecent under the toolbar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
    }
}
