/*
 * Launches the app through the package manager's launch intent, the way a home screen would, and
 * checks that the launcher is the disclaimer screen. It prints the text the screen shows, checks
 * that the first paragraph is among it, and checks that the agree button opens the system list and
 * finishes. A second, fresh launch in the same test must go straight to the list, so whatever the
 * first click records has to outlive the first activity.
 */
package com.calviro.toto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerActivityTest {

    /**
     * ProgramCache is static, so without this reset a value saved by an earlier test would still
     * be there when this test starts.
     */
    @Before
    public void resetCache() {
        TestSupport.resetProgramCache();
    }

    /**
     * Starts the app as Android does, from the manifest's launcher activity, and prints what it
     * shows.
     */
    @Test
    public void launcherShowsTermsAndAgreeingOpensTheListFromThenOn() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calviro.toto");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        assertEquals(DisclaimerActivity.class, launcher);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        StringBuilder shown = new StringBuilder();
        // The terms are found by position: the first child of the content root, then that view's
        // first child. Every child of the second view is cast to TextView, so a change in the
        // layout's nesting breaks this walk.
        ViewGroup terms = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        terms = (ViewGroup) terms.getChildAt(0);
        for (int i = 0; i < terms.getChildCount(); i++) {
            shown.append(((TextView) terms.getChildAt(i)).getText()).append('\n');
        }
        System.out.print(activity.getTitle() + " shows:\n" + shown);
        assertTrue(shown.toString().contains(activity.getString(R.string.disclaimer_para_1)));
        // Nothing may start before the user agrees.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.disclaimerButton).performClick();
        assertEquals(SystemListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Only the cache reset in @Before clears what the first click stored, so this launch sees
        // it.
        Activity again = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        assertEquals(SystemListActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
