package com.calviro.toto;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.calviro.toto.util.CommonIntentUtil;

/**
 * An activity representing a single System detail screen.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing more than
 * a {@link SystemDetailFragment}.
 */
public class SystemDetailActivity extends FragmentActivity {

	/**
	 * Holds a detail fragment for the item id passed in through the intent, and adds buttons for
	 * settings and sharing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_detail);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		View cView = getLayoutInflater()
				.inflate(R.layout.menu_layout, null);
		actionBar.setCustomView(cView);

		TextView localTitle = cView
				.findViewById(R.id.textViewLocalTitle);
		localTitle.setText(getString(R.string.system_gen));

		View menuButton = cView
				.findViewById(R.id.settings_menu_goto_settings);
		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent settingsIntent = new Intent(SystemDetailActivity.this,
						SettingsActivity.class);
				// CLEAR_TOP reuses a SettingsActivity already in the task and closes any
				// activities above it, so repeated taps do not pile up settings screens.
				settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(settingsIntent);
			}
		});

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			// The id from the intent is passed on as is; a missing extra reaches the fragment as
			// null.
			arguments.putString(SystemDetailFragment.ARG_ITEM_ID, getIntent()
					.getStringExtra(SystemDetailFragment.ARG_ITEM_ID));
			SystemDetailFragment fragment = new SystemDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.system_detail_container, fragment).commit();
		}

		// set up the share component
		CommonIntentUtil.addActionToShareComponent(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button
			// in the action bar.
			NavUtils.navigateUpTo(SystemDetailActivity.this, new Intent(
					SystemDetailActivity.this, SystemListActivity.class));
			break;
		default:
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}

}
