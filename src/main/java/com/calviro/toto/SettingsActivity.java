/*
 * Runs a settings screen where the user picks a refresh interval and a number-picking algorithm,
 * ticks favourite numbers from 1 to 49, and sees a number-frequency table built from a string
 * resource. On opening, the screen reads earlier choices from ProgramCache.MAP, which stores the
 * chosen radio button's resource id as a string, and FAV_NUMBER_SET, then checks the matching
 * widgets. Click listeners only keep the widgets consistent with each other. ProgramCache is
 * written only by save, reset, or the defaults used when nothing was stored yet. Up and back both
 * navigate to SystemListActivity.
 */
package com.calviro.toto;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calviro.toto.util.ProgramCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SettingsActivity extends Activity {

	/**
	 * Kept as fields so that save and reset can read and clear them after initialisation.
	 */
	private RadioGroup timeIntervalGroup;
	private RadioGroup algGroup;

	/**
	 * Maps each interval radio button id to seconds; applyTimeInterval converts this to
	 * milliseconds, so an id missing from this map cannot be applied.
	 */
	private Map<Integer, Integer> refreshIntvMap = new HashMap<Integer, Integer>();
	/**
	 * Maps each number from 1 to 49 to its checkbox view id. Each checkbox is handled on its own,
	 * so HashMap iteration order does not matter.
	 */
	private Map<Integer, Integer> favNumbersMap = new HashMap<Integer, Integer>();

	/**
	 * Resource id of the last applied or restored interval button.
	 */
	private int itrvlId;
	private int algId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initSettingsFunctions, because every findViewById there looks in this
		// layout.
		setContentView(R.layout.settings);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		// The custom action bar view supplies the title text.
		View cView = getLayoutInflater().inflate(
				R.layout.settings_menu_layout, null);
		actionBar.setCustomView(cView);

		((TextView) cView.findViewById(R.id.settings_menu_title_textView))
				.setText(R.string.settings);

		initSettingsFunctions();
	}

	private void initSettingsFunctions() {
		// Refresh interval logic implementation begins
		timeIntervalGroup = findViewById(R.id.settings_rfhItrvlRadioGroup);

		refreshIntvMap.put(R.id.settings_rfhItrvlRadio_5sec, 5);
		refreshIntvMap.put(R.id.settings_rfhItrvlRadio_10sec, 10);
		refreshIntvMap.put(R.id.settings_rfhItrvlRadio_15sec, 15);
		refreshIntvMap.put(R.id.settings_rfhItrvlRadio_30sec, 30);
		refreshIntvMap.put(R.id.settings_rfhItrvlRadio_1min, 60);
		refreshIntvMap.put(R.id.settings_rfhItrvlRadio_2min, 120);

		// get time interval settings previously set
		String currentItrvlId = ProgramCache.MAP.get(ProgramCache.REFRESH_INTERVAL_ID);

		// The stored value is a resource id written by applyTimeInterval. If parsing fails or no
		// view has that id, the exception is swallowed after clearCheck, so no interval button
		// stays checked.
		if (currentItrvlId != null) {
			try {
				timeIntervalGroup.clearCheck();
				itrvlId = Integer.parseInt(currentItrvlId);
				RadioButton view = findViewById(itrvlId);
				view.setChecked(true);
			} catch (Exception e) {
				// ignore exception; no handling
			}
		} else {
			// default 5 seconds interval
			applyDefaultTimeInterval();
		}
		// Refresh interval logic implementation ends

		// Algorithm logic implementation begins
		algGroup = findViewById(R.id.settings_algRadioGroup);
		
		// Restored the same way as the interval; a missing value writes the random-algorithm
		// default into the cache at once.
		String currentAlgId = ProgramCache.MAP.get(ProgramCache.CURRENT_ALG_ID);
		
		if (currentAlgId != null) {
			try {
				algGroup.clearCheck();
				algId = Integer.parseInt(currentAlgId);
				RadioButton view = findViewById(algId);
				view.setChecked(true);
			} catch (Exception e) {
				// ignore Exception; no handling
			}
		} else {
			// random number algorithm selected as default
			applyDefaultAlgorithm();
		}
		
		// Keys are the numbers the user can mark as favourites, and they are what FAV_NUMBER_SET
		// holds.
		favNumbersMap.put(1, R.id.fav_num_1);
		favNumbersMap.put(2, R.id.fav_num_2);
		favNumbersMap.put(3, R.id.fav_num_3);
		favNumbersMap.put(4, R.id.fav_num_4);
		favNumbersMap.put(5, R.id.fav_num_5);
		favNumbersMap.put(6, R.id.fav_num_6);
		favNumbersMap.put(7, R.id.fav_num_7);
		favNumbersMap.put(8, R.id.fav_num_8);
		favNumbersMap.put(9, R.id.fav_num_9);
		favNumbersMap.put(10, R.id.fav_num_10);
		favNumbersMap.put(11, R.id.fav_num_11);
		favNumbersMap.put(12, R.id.fav_num_12);
		favNumbersMap.put(13, R.id.fav_num_13);
		favNumbersMap.put(14, R.id.fav_num_14);
		favNumbersMap.put(15, R.id.fav_num_15);
		favNumbersMap.put(16, R.id.fav_num_16);
		favNumbersMap.put(17, R.id.fav_num_17);
		favNumbersMap.put(18, R.id.fav_num_18);
		favNumbersMap.put(19, R.id.fav_num_19);
		favNumbersMap.put(20, R.id.fav_num_20);
		favNumbersMap.put(21, R.id.fav_num_21);
		favNumbersMap.put(22, R.id.fav_num_22);
		favNumbersMap.put(23, R.id.fav_num_23);
		favNumbersMap.put(24, R.id.fav_num_24);
		favNumbersMap.put(25, R.id.fav_num_25);
		favNumbersMap.put(26, R.id.fav_num_26);
		favNumbersMap.put(27, R.id.fav_num_27);
		favNumbersMap.put(28, R.id.fav_num_28);
		favNumbersMap.put(29, R.id.fav_num_29);
		favNumbersMap.put(30, R.id.fav_num_30);
		favNumbersMap.put(31, R.id.fav_num_31);
		favNumbersMap.put(32, R.id.fav_num_32);
		favNumbersMap.put(33, R.id.fav_num_33);
		favNumbersMap.put(34, R.id.fav_num_34);
		favNumbersMap.put(35, R.id.fav_num_35);
		favNumbersMap.put(36, R.id.fav_num_36);
		favNumbersMap.put(37, R.id.fav_num_37);
		favNumbersMap.put(38, R.id.fav_num_38);
		favNumbersMap.put(39, R.id.fav_num_39);
		favNumbersMap.put(40, R.id.fav_num_40);
		favNumbersMap.put(41, R.id.fav_num_41);
		favNumbersMap.put(42, R.id.fav_num_42);
		favNumbersMap.put(43, R.id.fav_num_43);
		favNumbersMap.put(44, R.id.fav_num_44);
		favNumbersMap.put(45, R.id.fav_num_45);
		favNumbersMap.put(46, R.id.fav_num_46);
		favNumbersMap.put(47, R.id.fav_num_47);
		favNumbersMap.put(48, R.id.fav_num_48);
		favNumbersMap.put(49, R.id.fav_num_49);
		
		// The three algorithm choices. The listeners below only change widget state; nothing
		// reaches ProgramCache until save or reset.
		final RadioButton rndBtn = findViewById(R.id.settings_alg_randomCheckbox);
		final RadioButton pdrBtn = findViewById(R.id.settings_alg_pastDrawnNumsCheckbox);
		final RadioButton favBtn = findViewById(R.id.settings_alg_choiceNumsCheckbox);

		rndBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rndBtn.isChecked()) {
					uncheckFavNumbersSelections();
					// The other non-favourite button is also unchecked explicitly, in addition to
					// clearing all favourite checkboxes.
					pdrBtn.setChecked(false);
				} 
			}
		});
		
		pdrBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pdrBtn.isChecked()) {
					uncheckFavNumbersSelections();
					rndBtn.setChecked(false);
				} 
			}
		});
		
		// Each checkbox starts checked only if its number is already in FAV_NUMBER_SET.
		for (final Integer key : favNumbersMap.keySet()) {
			int favId = favNumbersMap.get(key);
			final CheckBox chkbox = findViewById(favId);
			if (ProgramCache.FAV_NUMBER_SET.contains(key)) {
				chkbox.setChecked(true);
			} else {
				chkbox.setChecked(false);
			}
			
			chkbox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only checking a box switches the algorithm to favourites. Unchecking leaves
					// the current selection as it is, even when no box remains checked.
					if (chkbox.isChecked()) {
						rndBtn.setChecked(false);
						pdrBtn.setChecked(false);
						favBtn.setChecked(true);
					} 
				}
			});
		}

		// Algorithm logic implementation ends
		
		try {
			// Builds the frequency text from entries shaped "number=frequency". For example,
			// "7=12" gives number 7 with frequency 12.
			EditText numFreqTextView = findViewById(R.id.settings_num_freqTextView);
			
			String[] array = getResources().getStringArray(R.array.num_freq_array);
			StringBuilder sb = new StringBuilder();
			Map<Integer, Set<Integer>> map = new TreeMap<Integer, Set<Integer>>();
			for (int i=0; i < array.length; i++) {
				String freqEntry = array[i];
				// A malformed entry throws and ends the whole block, so the text view stays unset.
				// Numbers parsed before that entry still remain in PAST_NUMBER_SET.
				String[] parts = freqEntry.split("=");
				Integer freq = Integer.parseInt(parts[1]);
				Integer num = Integer.parseInt(parts[0]);
				if (map.get(freq) == null) {
					map.put(freq, new HashSet<Integer>());
				}
				map.get(freq).add(num);
				// Every number in the resource is added each time the screen opens. Because it is
				// a set, repeat visits add no duplicates.
				ProgramCache.PAST_NUMBER_SET.add(Integer.parseInt(parts[0]));
			}
			
			int count = 0;
			int size = map.size();
			List<Integer> freqSortList = new ArrayList<Integer>();
			freqSortList.addAll(map.keySet());
			// Orders frequencies from high to low, against the TreeMap's ascending order. For
			// example, keys {10, 12} produce 12 first.
			Collections.sort(freqSortList, new Comparator<Integer>() {
				public int compare(Integer lhs, Integer rhs) {
					if (lhs == null || rhs == null) {
						return 0;
					}
					return rhs.compareTo(lhs);
				}
			});
			for (Integer key : freqSortList) {
				Set<Integer> set = map.get(key);
				sb.append(key+" : ");
				
				List<Integer> numSortList = new ArrayList<Integer>();
				numSortList.addAll(set);
				// Numbers that share a frequency are listed in ascending order.
				Collections.sort(numSortList, new Comparator<Integer>() {
					public int compare(Integer lhs, Integer rhs) {
						if (lhs == null || rhs == null) {
							return 0;
						}
						return lhs.compareTo(rhs);
					}
				});
				// Relies on List.toString, so a line reads like "12 : [3, 7]".
				sb.append(numSortList);
				count++;
				// Adds a newline between lines but not after the last one.
				if (count < size) {
					sb.append("\n");
				}
			}
			
			numFreqTextView.setText(sb.toString());
			
		} catch (Exception e) {
			// ignore exception; no handling
		}
		
		// Save applies whatever is currently checked in both groups.
		View applyView = findViewById(R.id.settings_menu_save);
		applyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// apply the selected refresh interval and algorithm
				saveSettings();
			}
		});
		
		// Reset restores a 5-second interval, the random algorithm and no favourites, and writes
		// them to ProgramCache immediately, without needing save.
		View resetView = findViewById(R.id.settings_menu_reset);
		resetView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					timeIntervalGroup.clearCheck();
					itrvlId = R.id.settings_rfhItrvlRadio_5sec;
					((RadioButton) findViewById(itrvlId)).setChecked(true);
					applyTimeInterval(itrvlId);
					
					algGroup.clearCheck();
					algId = R.id.settings_alg_randomCheckbox;
					((RadioButton) findViewById(algId)).setChecked(true);
					applyAlgorithm(algId);
					resetFavNumbers();
					
					Toast.makeText(SettingsActivity.this,
							getString(R.string.msg_reset), Toast.LENGTH_LONG)
							.show();
				} catch (Exception e) {
					// ignore exception; no handling
				}
			}
		});
	}

	/**
	 * If a group has nothing checked, its id is -1. refreshIntvMap has no entry for -1, so
	 * unboxing throws, the algorithm step is skipped, and no toast is shown.
	 */
	private void saveSettings() {
		itrvlId = timeIntervalGroup.getCheckedRadioButtonId();
		algId = algGroup.getCheckedRadioButtonId();
		try {
			applyTimeInterval(itrvlId);
			applyAlgorithm(algId);
			
			Toast.makeText(SettingsActivity.this,
					getString(R.string.msg_apply), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// ignore exception; no handling
		}
	}
	
	/**
	 * Checks the 5-second button and writes it to the cache at once.
	 */
	private void applyDefaultTimeInterval() {
		itrvlId = R.id.settings_rfhItrvlRadio_5sec;
		((RadioButton) findViewById(itrvlId)).setChecked(true);
		applyTimeInterval(itrvlId);
	}
	
	private void applyDefaultAlgorithm() {
		algId = R.id.settings_alg_randomCheckbox;
		((RadioButton) findViewById(algId)).setChecked(true);
		applyAlgorithm(algId);
	}
	
	/**
	 * Rebuilds FAV_NUMBER_SET from scratch out of the currently checked boxes.
	 */
	private void applyFavNumbers() {
		ProgramCache.FAV_NUMBER_SET.clear();
		for (final Integer key : favNumbersMap.keySet()) {
			int favId = favNumbersMap.get(key);
			final CheckBox chkbox = findViewById(favId);
			if (chkbox.isChecked()) {
				ProgramCache.FAV_NUMBER_SET.add(key);
			}
		}
	}
	
	/**
	 * For example, the 30-second button stores "30000" under REFRESH_INTERVAL and its own id under
	 * REFRESH_INTERVAL_ID, which is what onCreate restores next time.
	 */
	private void applyTimeInterval(int resId) {
		// refresh interval stored in milliseconds
		ProgramCache.MAP.put(ProgramCache.REFRESH_INTERVAL, refreshIntvMap.get(resId)
				* 1000 + "");
		ProgramCache.MAP.put(ProgramCache.REFRESH_INTERVAL_ID, resId + "");
	}
	
	/**
	 * Any id other than the past-drawn or favourites button, including -1, maps to the random
	 * algorithm. The past-drawn and random choices also clear the favourites.
	 */
	private void applyAlgorithm(int resId) {
		if (resId == R.id.settings_alg_pastDrawnNumsCheckbox) {
			ProgramCache.MAP.put(ProgramCache.CURRENT_ALG, ProgramCache.ALG_PST);
			resetFavNumbers();
		} else if (resId == R.id.settings_alg_choiceNumsCheckbox) {
			ProgramCache.MAP.put(ProgramCache.CURRENT_ALG, ProgramCache.ALG_FAV);
			applyFavNumbers();
		} else {
			ProgramCache.MAP.put(ProgramCache.CURRENT_ALG, ProgramCache.ALG_RND);
			resetFavNumbers();
		}
		ProgramCache.MAP.put(ProgramCache.CURRENT_ALG_ID, resId + "");
	}
	
	/**
	 * Clears both the cached favourites and the checkboxes, so they cannot disagree afterwards.
	 */
	private void resetFavNumbers() {
		ProgramCache.FAV_NUMBER_SET.clear();
		uncheckFavNumbersSelections();
	}
	
	private void uncheckFavNumbersSelections() {
		for (final Integer key : favNumbersMap.keySet()) {
			int favId = favNumbersMap.get(key);
			final CheckBox chkbox = findViewById(favId);
			chkbox.setChecked(false);
		}
	}
	
	/**
	 * Back navigates up to SystemListActivity instead of simply finishing this activity.
	 */
	@Override
	public void onBackPressed() {
		NavUtils.navigateUpTo(SettingsActivity.this, new Intent(
				SettingsActivity.this, SystemListActivity.class));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the Up button; any other item is left to the superclass.
		boolean retval = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button
			// in the action bar.
			NavUtils.navigateUpTo(SettingsActivity.this, new Intent(
					SettingsActivity.this, SystemListActivity.class));
			break;
		default:
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}

}
