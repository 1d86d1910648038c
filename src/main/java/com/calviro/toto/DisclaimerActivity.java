package com.calviro.toto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calviro.toto.util.ProgramCache;

/**
 * Shows the terms once, then hands off to the system list.
 */
public class DisclaimerActivity extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer);
        final Button button = findViewById(R.id.disclaimerButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ProgramCache.MAP.put(ProgramCache.DISCLAIMER_AGREE, ProgramCache.YES);
               launchApp();
            }
        });
        
        /*
         * If user has agreed terms and condition,
         * no need to show disclaimer
         */
        if (ProgramCache.YES.equals(ProgramCache.MAP.get(ProgramCache.DISCLAIMER_AGREE))) {        	
        	// Already-agreed users skip the disclaimer, but this still runs after the layout and
        	// click listener are set up, so the disclaimer screen is built before the list opens.
        	launchApp();
        }
    }

	private void launchApp() {
		Intent intent = new Intent(DisclaimerActivity.this, SystemListActivity.class);
        // CLEAR_TOP reuses an existing list activity and finishes anything above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);	
        // The terms are not left below the list, so back from the list leaves the app.
        finish();
	}

}
