/*
 * Shows one system's grid of 49 numbers and, at a fixed interval until paused, highlights a fresh
 * set of numbers from a number generator. When the view is built, the item id is stored in
 * ProgramCache. The cached algorithm choice then picks the favourite, past-drawn or random
 * generator, falling back to random. A button toggles an AsyncTask whose background loop runs
 * while calculationFlag is true: it calls calculateNumbers, publishes getNumbers and sleeps, and
 * each published batch repaints the grid on the UI thread. Pausing the fragment clears the flag
 * and cancels the task, so calculation resumes only when the button is pressed.
 */
package com.calviro.toto;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calviro.toto.logic.AbstractNumberGenerator;
import com.calviro.toto.logic.FavNumGen;
import com.calviro.toto.logic.PstDrwnRcmdNumGen;
import com.calviro.toto.logic.RdmNumGen;
import com.calviro.toto.object.SystemContent;
import com.calviro.toto.util.ProgramCache;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A fragment representing a single System detail screen. This fragment is either
 * contained in a {@link SystemListActivity} in two-pane mode (on tablets) or a
 * {@link SystemDetailActivity} on handsets.
 */
public class SystemDetailFragment extends Fragment {

    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";

    /**
     * The content this fragment is presenting.
     */
    private SystemContent.SystemItem mItem;

    /**
     * View ids of the cells highlighted by the latest update; onProgressUpdate resets these to the
     * plain shape before marking the next batch.
     */
    private Set<Integer> selectedResIds;

    /**
     * Maps each number from 1 to 49 to its grid cell id; rebuilt by createNumbersAndResIds on
     * every onCreateView.
     */
    private Map<Integer, Integer> numbersAndResIds;

    private View rootView;

    private TextView titleTextView;

    /**
     * Loop condition read by the background task; set true when a task starts and false by the
     * pause button, onPause and onDestroy.
     */
    private boolean calculationFlag;

    /**
     * Chosen in onCreateView from the cached algorithm; when mItem is null it stays unset and no
     * task or click listener is ever set up.
     */
    private AbstractNumberGenerator numberGenerator;

    private Button calButton;

    private ProgressBar calProgBar;

    /**
     * The task currently or last started; an AsyncTask instance runs only once, so
     * startOrStopNumberCalculation creates a new one for each start.
     */
    private NumberCalculationTask numberCalculationTask;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SystemDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null, so the fragment needs an arguments bundle, as
        // SystemListActivity supplies; an id missing from ITEM_MAP leaves mItem null, so nothing
        // is highlighted and no task starts.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            // Load the content specified by the fragment arguments.
            mItem = SystemContent.ITEM_MAP.get(getArguments().getString(ARG_ITEM_ID));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_system_detail, container, false);
        titleTextView = rootView.findViewById(R.id.system_detail);
        calButton = rootView.findViewById(R.id.calButton);
        calProgBar = rootView.findViewById(R.id.calProgressBar);
        // Built before any task can start, because onProgressUpdate looks up every drawn number in
        // this map.
        createNumbersAndResIds();
        // Show the content as text in a TextView.
        if (mItem != null) {
            titleTextView.setText(mItem.content);
            // Remembered so SystemListActivity can check this system's row again when it is next
            // created.
            ProgramCache.MAP.put(ProgramCache.CURRENT_SYSTEM_ID, mItem.id);
            if(ProgramCache.ALG_FAV.equals(ProgramCache.MAP.get(ProgramCache.CURRENT_ALG))){
                // Each generator gets the numeric item id plus five, so id "3" passes 8; a
                // non-numeric id makes parseInt throw NumberFormatException.
                numberGenerator = new FavNumGen(Integer.parseInt(mItem.id) + 5);
                Log.d("Number Gen:", "FavNumberGenerator");
            }else if(ProgramCache.ALG_PST.equals(ProgramCache.MAP.get(ProgramCache.CURRENT_ALG))){
                numberGenerator = new PstDrwnRcmdNumGen(Integer.parseInt(mItem.id) + 5);
                Log.d("Number Gen:", "PastNumberGenerator");
            }
            // Reached when the cached algorithm is missing or matches neither constant, so a
            // generator exists from here on.
            if(numberGenerator==null){
                numberGenerator = new RdmNumGen(Integer.parseInt(mItem.id) + 5);
                Log.d("Number Gen:", "RandomNumberGenerator");
            }

            calButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startOrStopNumberCalculation();
                }
            });

            // Calculation starts as soon as the view is created, without a button press.
            startOrStopNumberCalculation();
        }

        return rootView;
    }

    private void startOrStopNumberCalculation() {
        // Starts a task when none exists or the last one finished, otherwise pauses. A task that
        // was cancelled but has not yet returned still reports RUNNING, so a press in that window
        // takes the pause branch again.
        if (numberCalculationTask == null || numberCalculationTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            calculationFlag = true;
            calButton.setText(R.string.pause_cal);
            calProgBar.setVisibility(View.VISIBLE);
            numberCalculationTask = new NumberCalculationTask();
            numberCalculationTask.execute();
        } else {
            calButton.setText(R.string.resume_cal);
            calProgBar.setVisibility(View.GONE);
            calculationFlag = false;
            if (numberCalculationTask != null) {
                numberCalculationTask.cancel(true);
            }
        }
    }

    private void createNumbersAndResIds() {
        selectedResIds = new HashSet<Integer>();
        numbersAndResIds = new HashMap<Integer, Integer>();
        // Keys run from 1 to 49 in put order. Generators must stay in that range, since a number
        // with no entry makes the unboxing in onProgressUpdate throw NullPointerException.
        int ct = 1;
        numbersAndResIds.put(ct++, R.id.num_1);
        numbersAndResIds.put(ct++, R.id.num_2);
        numbersAndResIds.put(ct++, R.id.num_3);
        numbersAndResIds.put(ct++, R.id.num_4);
        numbersAndResIds.put(ct++, R.id.num_5);
        numbersAndResIds.put(ct++, R.id.num_6);
        numbersAndResIds.put(ct++, R.id.num_7);
        numbersAndResIds.put(ct++, R.id.num_8);
        numbersAndResIds.put(ct++, R.id.num_9);
        numbersAndResIds.put(ct++, R.id.num_10);
        numbersAndResIds.put(ct++, R.id.num_11);
        numbersAndResIds.put(ct++, R.id.num_12);
        numbersAndResIds.put(ct++, R.id.num_13);
        numbersAndResIds.put(ct++, R.id.num_14);
        numbersAndResIds.put(ct++, R.id.num_15);
        numbersAndResIds.put(ct++, R.id.num_16);
        numbersAndResIds.put(ct++, R.id.num_17);
        numbersAndResIds.put(ct++, R.id.num_18);
        numbersAndResIds.put(ct++, R.id.num_19);
        numbersAndResIds.put(ct++, R.id.num_20);
        numbersAndResIds.put(ct++, R.id.num_21);
        numbersAndResIds.put(ct++, R.id.num_22);
        numbersAndResIds.put(ct++, R.id.num_23);
        numbersAndResIds.put(ct++, R.id.num_24);
        numbersAndResIds.put(ct++, R.id.num_25);
        numbersAndResIds.put(ct++, R.id.num_26);
        numbersAndResIds.put(ct++, R.id.num_27);
        numbersAndResIds.put(ct++, R.id.num_28);
        numbersAndResIds.put(ct++, R.id.num_29);
        numbersAndResIds.put(ct++, R.id.num_30);
        numbersAndResIds.put(ct++, R.id.num_31);
        numbersAndResIds.put(ct++, R.id.num_32);
        numbersAndResIds.put(ct++, R.id.num_33);
        numbersAndResIds.put(ct++, R.id.num_34);
        numbersAndResIds.put(ct++, R.id.num_35);
        numbersAndResIds.put(ct++, R.id.num_36);
        numbersAndResIds.put(ct++, R.id.num_37);
        numbersAndResIds.put(ct++, R.id.num_38);
        numbersAndResIds.put(ct++, R.id.num_39);
        numbersAndResIds.put(ct++, R.id.num_40);
        numbersAndResIds.put(ct++, R.id.num_41);
        numbersAndResIds.put(ct++, R.id.num_42);
        numbersAndResIds.put(ct++, R.id.num_43);
        numbersAndResIds.put(ct++, R.id.num_44);
        numbersAndResIds.put(ct++, R.id.num_45);
        numbersAndResIds.put(ct++, R.id.num_46);
        numbersAndResIds.put(ct++, R.id.num_47);
        numbersAndResIds.put(ct++, R.id.num_48);
        numbersAndResIds.put(ct++, R.id.num_49);
    }

    @Override
    public void onDestroy() {
        // The task was already cancelled in onPause; the flag is cleared again and the button then
        // shows resume.
        calculationFlag = false;
        calButton.setText(R.string.resume_cal);
        calProgBar.setVisibility(View.GONE);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing stops the loop and cancels the task, which wakes it from its sleep so that it
        // reports FINISHED and the resume button can start a new one.
        calculationFlag = false;
        calButton.setText(R.string.resume_cal);
        calProgBar.setVisibility(View.GONE);
        if (numberCalculationTask != null) {
            numberCalculationTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private String[] calculate(int ln) {
        return new String[ln];
    }

    private class NumberCalculationTask extends AsyncTask<Void, Integer[], Integer[]> {

        @Override
        protected Integer[] doInBackground(Void... params) {
            Integer[] calNums = null;
            // The interval in milliseconds has a floor of 5000: a cached "8000" gives 8000 and a
            // cached "3000" stays 5000. A missing or non-numeric value throws inside the try and
            // keeps the default.
            int refreshInterval = 5000;
            try {
                int savedInterval = Integer.parseInt(ProgramCache.MAP.get(ProgramCache.REFRESH_INTERVAL));
                if (savedInterval > refreshInterval)
                    refreshInterval = savedInterval;
            } catch (Exception e) {
                // Ignore exception
            }
            Log.d("SystemDetailActivity:current refresh interval:", ("" + refreshInterval));
            // The flag is checked only between passes, so each pass always finishes generating and
            // publishing before the loop can stop.
            while (calculationFlag) {
                numberGenerator.calculateNumbers();
                calNums = numberGenerator.getNumbers();
                // The single array arrives on the UI thread as values[0] of onProgressUpdate.
                publishProgress(calNums);
                try {
                    Thread.sleep(refreshInterval);
                } catch (Exception e) {
                    // Ignore exception
                }
            }
            // Returns the last batch, or null when the flag was already false before the first
            // pass.
            return calNums;
        }

        @Override
        protected void onProgressUpdate(Integer[]... values) {
            Integer[] nums = values[0];
            // Sorts the published array itself into ascending order.
            Arrays.sort(nums);
            StringBuilder sb = new StringBuilder();
            TextView cell = null;
            // Clears the previous batch's highlight first so only the current numbers stay marked.
            for (Integer prevSel : selectedResIds) {
                cell = rootView.findViewById(prevSel);
                if (cell != null) {
                    cell.setBackgroundResource(R.drawable.sys_itm_shape);
                }
            }

            selectedResIds.clear();
            int resId = 0;
            // Example: a batch of 12, 3, 40 sorts to 3, 12, 40 and marks cells num_3, num_12 and
            // num_40, whose ids become the next set to reset; a repeated number adds its id to the
            // set only once.
            for (Integer n : nums) {
                sb.append(n).append(" ");
                resId = numbersAndResIds.get(n);
                selectedResIds.add(resId);
                cell = rootView.findViewById(resId);
                if (cell != null) {
                    cell.setBackgroundResource(R.drawable.selected_sys_itm_shape);
                }
            }
        }

        @Override
        protected void onPostExecute(Integer[] result) {
            super.onPostExecute(result);
            Log.d("SystemDetailFragment", "Stop calculating");
        }
    }
}
