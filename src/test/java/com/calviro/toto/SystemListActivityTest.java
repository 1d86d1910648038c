/*
 * Runs the system list screen in the phone layout and, through the "large" qualifier, in the
 * tablet layout. On a phone the eight rows read Ordinary through System Roll, and a tap starts the
 * detail activity with that row's id. On a tablet the stored system's row is checked with its
 * detail beside the list, and a tap replaces that detail in place without starting an activity.
 * Other tests check the action bar's settings and share controls and that back empties
 * ProgramCache.MAP.
 */
package com.calviro.toto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calviro.toto.util.ProgramCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SystemListActivityTest {

    private ActivityController<SystemListActivity> controller;

    @Before
    public void setUp() {
        TestSupport.resetProgramCache();
        // The executor is not kept; this only moves any drawing task a detail pane starts onto
        // threads of this test's own.
        TestSupport.ownAsyncTaskExecutor();
    }

    @After
    public void endActivity() {
        controller.pause().stop().destroy();
    }

    private SystemListActivity open() {
        controller = Robolectric.buildActivity(SystemListActivity.class).setup();
        return controller.get();
    }

    /**
     * The fragment is looked up by the id of the view it sits in.
     */
    private static ListView list(SystemListActivity activity) {
        return ((SystemListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.system_list))
                .getListView();
    }

    @Test
    public void phoneListsTheSystemsAndATapOpensItsDetail() {
        SystemListActivity activity = open();
        ListView listView = list(activity);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < listView.getCount(); i++) {
            rows.append(listView.getItemAtPosition(i)).append(',');
        }
        assertEquals("Ordinary,System 7,System 8,System 9,System 10,System 11,System 12,System Roll,",
                rows.toString());

        // Position 7 is "System Roll", yet its id is "0", so a row's position and its system id
        // differ.
        listView.performItemClick(null, 7, 7);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SystemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("0", detail.getStringExtra(SystemDetailFragment.ARG_ITEM_ID));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletShowsTheStoredSystemBesideTheListAndATapReplacesIt() {
        // Stored id "0" makes the tablet check row 7 and show System Roll at once.
        ProgramCache.MAP.put(ProgramCache.CURRENT_SYSTEM_ID, "0");
        SystemListActivity activity = open();
        ListView listView = list(activity);
        TextView title = (TextView) activity.findViewById(R.id.system_detail);
        assertEquals(7, listView.getCheckedItemPosition());
        assertEquals("System Roll", title.getText().toString());

        listView.performItemClick(null, 2, 2);
        // The replacement detail is committed through the main looper; the title is looked up
        // again because the new pane has a new view.
        shadowOf(getMainLooper()).idle();
        title = (TextView) activity.findViewById(R.id.system_detail);
        assertEquals("System 8", title.getText().toString());
        assertEquals(2, listView.getCheckedItemPosition());
        // In two-pane mode a tap starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void actionBarOpensSettingsAndShares() {
        SystemListActivity activity = open();
        // The title lives in the action bar's custom view, not in the activity's own layout.
        TextView title = (TextView) activity.getActionBar().getCustomView().findViewById(R.id.textViewLocalTitle);
        assertEquals(activity.getString(R.string.systems), title.getText().toString());

        activity.getActionBar().getCustomView().findViewById(R.id.settings_menu_goto_settings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.getActionBar().getCustomView().findViewById(R.id.settings_menu_share).performClick();
        // The share control starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT,
        // and its text contains the app name.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_name)));
    }

    @Test
    public void backClearsTheStoredSystem() {
        ProgramCache.MAP.put(ProgramCache.CURRENT_SYSTEM_ID, "3");
        ProgramCache.MAP.put(ProgramCache.CURRENT_ALG, ProgramCache.ALG_FAV);
        SystemListActivity activity = open();
        // Back empties the whole of MAP, both the system id and the algorithm, and finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(ProgramCache.MAP.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
