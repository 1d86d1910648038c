package com.calviro.toto;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.calviro.toto.util.ProgramCache;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Set-up shared by the screen tests: a clean ProgramCache, and the detail screen's drawing loop.
 */
final class TestSupport {

    private TestSupport() {
    }

    static void resetProgramCache() {
        // These fields are static and last across tests run in the same JVM.
        ProgramCache.MAP.clear();
        ProgramCache.FAV_NUMBER_SET.clear();
        ProgramCache.PAST_NUMBER_SET.clear();
    }

    /**
     * Gives this test's AsyncTasks threads of their own, since a drawing loop runs until it is
     * paused and would block the next test's task on a shared executor.
     */
    static ThreadPoolExecutor ownAsyncTaskExecutor() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        // Robolectric's AsyncTask shadow then runs tasks on this pool, not on a shared one.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        return executor;
    }

    /**
     * The numbers whose grid cells show as drawn, waiting up to 5 s for a draw.
     */
    static Set<Integer> drawnNumbers(Activity activity) throws InterruptedException {
        Set<Integer> drawn = new TreeSet<>();
        // Polls up to 100 × 50 ms = 5 s, and returns the cells found in the first round that finds
        // any.
        for (int round = 0; round < 100 && drawn.isEmpty(); round++) {
            Thread.sleep(50);
            // Runs posted UI updates before the cells are read.
            shadowOf(getMainLooper()).idle();
            for (int n = 1; n <= 49; n++) {
                View cell = activity.findViewById(
                        activity.getResources().getIdentifier("num_" + n, "id", activity.getPackageName()));
                // A cell counts as drawn when its background was inflated from
                // selected_sys_itm_shape.
                if (shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.selected_sys_itm_shape) {
                    drawn.add(n);
                }
            }
        }
        return drawn;
    }
}
