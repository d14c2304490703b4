/*
 * Wires each of the six buttons in the home layout to start one fixed screen, all through one
 * helper that registers a click listener per button.
 */
package com.valravel.englishpro.iptv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen opened by the splash: one button for each web screen and one for the share screen.
 */
public class Activity7Main extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any openOnClick call, since findViewById looks the buttons
        // up in it.
        setContentView(R.layout.activity7_main);

        openOnClick(R.id.button_channels_1, Activity21Main.class);
        openOnClick(R.id.button_channels_2, Activity22Main.class);
        openOnClick(R.id.button_channels_3, Activity23Main.class);
        openOnClick(R.id.button_channels_4, Activity42MainActivity.class);
        openOnClick(R.id.button_channels_5, Activity43MainActivity.class);
        openOnClick(R.id.button_share, Activity5Main.class);
    }

    /**
     * If buttonId is not in the layout, findViewById returns null and this throws a
     * NullPointerException during onCreate.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Activity7Main.this, screen));
            }
        });
    }
}
