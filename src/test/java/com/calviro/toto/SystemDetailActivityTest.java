/*
 * Opens the system detail screen for a given system id and reads the drawn numbers off its 49-cell
 * grid through TestSupport.drawnNumbers. It checks that id "3" shows System 8, draws eight numbers
 * and becomes the current system, and that the button pauses and resumes the drawing. It also
 * checks that favourite numbers are part of a favourites draw and that up returns to the list.
 * Each test gets its own AsyncTask executor, and @After ends the activity.
 */
package com.calviro.toto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calviro.toto.util.ProgramCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class SystemDetailActivityTest {

    /**
     * Kept so a test can see whether a drawing thread is still running.
     */
    private ThreadPoolExecutor executor;
    private ActivityController<SystemDetailActivity> controller;

    @Before
    public void setUp() {
        TestSupport.resetProgramCache();
        executor = TestSupport.ownAsyncTaskExecutor();
    }

    /**
     * Ending the activity keeps its drawing loop from outliving the test; every test must call
     * open() first, or controller is null here.
     */
    @After
    public void endActivity() {
        controller.pause().stop().destroy();
    }

    private SystemDetailActivity open(String itemId) {
        Intent intent = new Intent().putExtra(SystemDetailFragment.ARG_ITEM_ID, itemId);
        controller = Robolectric.buildActivity(SystemDetailActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void systemEightDrawsEightNumbers() throws Exception {
        // Id "3" maps to System 8, which draws eight numbers, while id "1" below draws six.
        SystemDetailActivity activity = open("3");
        assertEquals("System 8", ((TextView) activity.findViewById(R.id.system_detail)).getText().toString());
        assertEquals(8, TestSupport.drawnNumbers(activity).size());
        assertEquals("3", ProgramCache.MAP.get(ProgramCache.CURRENT_SYSTEM_ID));
    }

    @Test
    public void buttonPausesAndResumesTheDrawing() throws Exception {
        SystemDetailActivity activity = open("1");
        Button calButton = (Button) activity.findViewById(R.id.calButton);
        View progress = activity.findViewById(R.id.calProgressBar);
        assertEquals(6, TestSupport.drawnNumbers(activity).size());

        calButton.performClick();
        assertEquals(activity.getString(R.string.resume_cal), calButton.getText().toString());
        assertEquals(View.GONE, progress.getVisibility());
        // Waits up to 100 rounds of 50 ms, 5 s in all, for the paused drawing task to finish.
        for (int round = 0; round < 100 && executor.getActiveCount() > 0; round++) {
            Thread.sleep(50);
        }
        assertEquals(0, executor.getActiveCount());
        // Runs whatever the finished task posted to the main thread before the button is pressed
        // again.
        shadowOf(getMainLooper()).idle();

        calButton.performClick();
        assertEquals(activity.getString(R.string.pause_cal), calButton.getText().toString());
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void favouritesAreAmongTheDrawnNumbers() throws Exception {
        // The cache is set before open() because the screen reads the algorithm and favourites
        // when it starts.
        ProgramCache.MAP.put(ProgramCache.CURRENT_ALG, ProgramCache.ALG_FAV);
        ProgramCache.FAV_NUMBER_SET.addAll(Arrays.asList(7, 23));
        Set<Integer> drawn = TestSupport.drawnNumbers(open("1"));
        assertEquals(6, drawn.size());
        // On failure the message lists the drawn numbers.
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList(7, 23)));
    }

    @Test
    public void upGoesBackToTheList() {
        SystemDetailActivity activity = open("1");
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(SystemListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
