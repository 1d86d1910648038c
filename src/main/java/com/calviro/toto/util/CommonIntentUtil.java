package com.calviro.toto.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calviro.toto.R;

/**
 * Intents shared by the screens.
 */
public class CommonIntentUtil {

    /**
     * Makes the share control of the action bar's custom view (layout menu_layout) open a share
     * chooser with a short text about the app.
     */
    public static void addActionToShareComponent(final Activity activity) {
        // The activity must already show the custom view that holds settings_menu_share. Without
        // it, this chain returns null and throws NullPointerException.
        View shareView = activity.getActionBar().getCustomView().findViewById(R.id.settings_menu_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + ": "
                        + activity.getString(R.string.disclaimer_para_1));
                // The share text is built at tap time, and a chooser is shown on every tap.
                activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.app_name)));
            }
        });
    }
}
