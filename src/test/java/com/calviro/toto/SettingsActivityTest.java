/*
 * Drives the settings screen and checks what it writes into the static ProgramCache. On first open
 * it stores the defaults; on save it stores the chosen refresh interval, algorithm and favourite
 * numbers, and a later open shows them again; reset brings the defaults back. Other tests check
 * that choosing past draws clears the favourites, that past-draw frequencies are listed highest
 * first, and that both back and up go to the system list.
 */
package com.calviro.toto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TextView;

import com.calviro.toto.util.ProgramCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * MAP and the two sets are static and outlive each test; without this reset a test's "first
     * open" would see what an earlier test saved.
     */
    @Before
    public void resetCache() {
        TestSupport.resetProgramCache();
    }

    /**
     * setup() runs create, start and resume, so the views exist and the screen has already read
     * and written the cache.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Casting to Checkable lets one helper read radio buttons and check boxes alike.
     */
    private static boolean checked(SettingsActivity activity, int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    @Test
    public void firstOpenStoresTheDefaults() {
        SettingsActivity activity = open();
        // The interval is stored as a string of milliseconds: the 5 s radio is "5000", and the 30
        // s radio below is "30000".
        assertEquals("5000", ProgramCache.MAP.get(ProgramCache.REFRESH_INTERVAL));
        assertEquals(ProgramCache.ALG_RND, ProgramCache.MAP.get(ProgramCache.CURRENT_ALG));
        assertTrue(checked(activity, R.id.settings_rfhItrvlRadio_5sec));
        assertTrue(checked(activity, R.id.settings_alg_randomCheckbox));
    }

    @Test
    public void saveStoresTheChoicesANewOpenShowsThemAndResetRestoresTheDefaults() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.settings_rfhItrvlRadio_30sec).performClick();
        activity.findViewById(R.id.fav_num_7).performClick();
        activity.findViewById(R.id.fav_num_23).performClick();
        // Ticking a favourite number checks the favourites algorithm by itself, without a click on
        // its box.
        assertTrue(checked(activity, R.id.settings_alg_choiceNumsCheckbox));
        activity.findViewById(R.id.settings_menu_save).performClick();
        assertEquals("30000", ProgramCache.MAP.get(ProgramCache.REFRESH_INTERVAL));
        assertEquals(ProgramCache.ALG_FAV, ProgramCache.MAP.get(ProgramCache.CURRENT_ALG));
        assertEquals(new HashSet<>(Arrays.asList(7, 23)), ProgramCache.FAV_NUMBER_SET);
        // Save also confirms with the msg_apply toast.
        assertEquals(activity.getString(R.string.msg_apply), ShadowToast.getTextOfLatestToast());

        // A new activity shows the saved values, so it reads them back from the cache on open.
        SettingsActivity reopened = open();
        assertTrue(checked(reopened, R.id.settings_rfhItrvlRadio_30sec));
        assertFalse(checked(reopened, R.id.settings_rfhItrvlRadio_5sec));
        assertTrue(checked(reopened, R.id.settings_alg_choiceNumsCheckbox));
        assertTrue(checked(reopened, R.id.fav_num_7) && checked(reopened, R.id.fav_num_23));
        assertFalse(checked(reopened, R.id.fav_num_8));

        // Reset clears the cache and also updates the open screen: 7 is unticked and 5 s is
        // checked again.
        reopened.findViewById(R.id.settings_menu_reset).performClick();
        assertEquals("5000", ProgramCache.MAP.get(ProgramCache.REFRESH_INTERVAL));
        assertEquals(ProgramCache.ALG_RND, ProgramCache.MAP.get(ProgramCache.CURRENT_ALG));
        assertTrue(ProgramCache.FAV_NUMBER_SET.isEmpty());
        assertFalse(checked(reopened, R.id.fav_num_7));
        assertTrue(checked(reopened, R.id.settings_rfhItrvlRadio_5sec));
        assertEquals(reopened.getString(R.string.msg_reset), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingPastDrawsUnticksTheFavourites() {
        SettingsActivity activity = open();
        CheckBox seven = (CheckBox) activity.findViewById(R.id.fav_num_7);
        seven.performClick();
        // Choosing past draws unticks favourite 7 and the favourites algorithm, so saving leaves
        // the favourite set empty.
        activity.findViewById(R.id.settings_alg_pastDrawnNumsCheckbox).performClick();
        assertFalse(seven.isChecked());
        assertFalse(checked(activity, R.id.settings_alg_choiceNumsCheckbox));
        activity.findViewById(R.id.settings_menu_save).performClick();
        assertEquals(ProgramCache.ALG_PST, ProgramCache.MAP.get(ProgramCache.CURRENT_ALG));
        assertTrue(ProgramCache.FAV_NUMBER_SET.isEmpty());
    }

    @Test
    public void pastDrawFrequenciesAreListedHighestFirst() {
        SettingsActivity activity = open();
        // Each line is "count : [numbers]" with counts falling from 12 to 5; numbers that share a
        // count sit together, for example 3, 31 and 42 at 10.
        assertEquals("12 : [7, 23]\n11 : [14]\n10 : [3, 31, 42]\n9 : [9]\n8 : [18, 27]\n7 : [45]\n6 : [1]\n5 : [36]",
                ((TextView) activity.findViewById(R.id.settings_num_freqTextView)).getText().toString());
        // Opening the screen alone fills PAST_NUMBER_SET with all twelve listed numbers.
        assertEquals(new HashSet<>(Arrays.asList(7, 23, 14, 3, 31, 42, 9, 18, 27, 45, 1, 36)),
                ProgramCache.PAST_NUMBER_SET);
    }

    @Test
    public void backAndUpGoToTheList() {
        SettingsActivity activity = open();
        activity.onBackPressed();
        assertEquals(SystemListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A RoboMenuItem with android.R.id.home stands for the action bar's up button.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(SystemListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
