/*
 * Puts a SettingsFragment into the window's content area.
 */
package br.com.quabenix.cm.application;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import br.com.quabenix.cm.ui.SettingsFragment;

/**
 * Hosts the settings screen.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
