package com.calviro.toto;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calviro.toto.object.SystemContent;
import com.calviro.toto.util.CommonIntentUtil;
import com.calviro.toto.util.ProgramCache;

/**
 * An activity representing a list of Systems. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link SystemDetailActivity} representing item details. On tablets, the
 * activity presents the list of items and item details side-by-side using two
 * vertical panes.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link SystemListFragment} and the item details (if present) is a
 * {@link SystemDetailFragment}.
 * <p>
 * This activity also implements the required {@link SystemListFragment.Callbacks}
 * interface to listen for item selections.
 */
public class SystemListActivity extends FragmentActivity implements SystemListFragment.Callbacks {

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    private boolean mTwoPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no system recorded yet, the first system, id "1", is shown.
        String currentSystemId = ProgramCache.MAP.get(ProgramCache.CURRENT_SYSTEM_ID);
        if (currentSystemId == null || currentSystemId.trim().isEmpty()) {
            currentSystemId = "1";
        }
        Log.d("Current system id : ", currentSystemId);
        setContentView(R.layout.activity_system_list);

        // The container exists only in large-screen layouts, so its presence alone decides whether
        // mTwoPane is set.
        if (findViewById(R.id.system_detail_container) != null) {
            // The detail container view will be present only in the
            // large-screen layouts. If this view is present, then the
            // activity should be in two-pane mode.
            mTwoPane = true;

            // In two-pane mode, list items should be given the
            // 'activated' state when touched.
            ((SystemListFragment) getSupportFragmentManager().findFragmentById(R.id.system_list))
                    .setActivateOnItemClick(true);
            // Checks the row that lists the system, so id "3" checks row 2 and id "0" (System
            // Roll, listed last) row 7. An unknown id checks no row and is still passed to
            // onItemSelected.
            try {
                int posToSelect = SystemContent.ITEMS.indexOf(SystemContent.ITEM_MAP.get(currentSystemId));
                ((SystemListFragment) getSupportFragmentManager().findFragmentById(R.id.system_list)).getListView()
                        .setItemChecked(posToSelect, true);
            } catch (Exception e) {
                // Ignore exception
            }
            // In two-pane mode the detail pane is filled at once, so it is never empty on start or
            // after rotation.
            onItemSelected(currentSystemId);
        }

        final ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar, and this call would then
        // throw.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = this.getLayoutInflater();
        View cView = inflater.inflate(R.layout.menu_layout, null);
        actionBar.setCustomView(cView);
        TextView localTitle = cView.findViewById(R.id.textViewLocalTitle);
        localTitle.setText(getString(R.string.systems));

        View gotoSettingsButton = cView.findViewById(R.id.settings_menu_goto_settings);
        gotoSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingsIntent = new Intent(SystemListActivity.this, SettingsActivity.class);
                // CLEAR_TOP reuses an existing SettingsActivity in the back stack instead of
                // stacking a second one.
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settingsIntent);
            }
        });

        // Add Share action to SystemListActivity
        CommonIntentUtil.addActionToShareComponent(this);
    }

    /**
     * Callback method from {@link SystemListFragment.Callbacks} indicating that
     * the item with the given ID was selected.
     */
    @Override
    public void onItemSelected(String id) {
        if (mTwoPane) {
            // In two-pane mode, show the detail view in this activity by
            // adding or replacing the detail fragment using a
            // fragment transaction.
            Bundle arguments = new Bundle();
            arguments.putString(SystemDetailFragment.ARG_ITEM_ID, id);
            SystemDetailFragment fragment = new SystemDetailFragment();
            fragment.setArguments(arguments);
            // replace discards any previous detail fragment. Its onDestroy clears that fragment's
            // flag, so its loop ends.
            getSupportFragmentManager().beginTransaction().replace(R.id.system_detail_container, fragment).commit();

        } else {
            // In single-pane mode, simply start the detail activity
            // for the selected item ID.
            Intent detailIntent = new Intent(this, SystemDetailActivity.class);
            detailIntent.putExtra(SystemDetailFragment.ARG_ITEM_ID, id);
            startActivity(detailIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the list clears the shared cache, including CURRENT_SYSTEM_ID, CURRENT_ALG and
        // REFRESH_INTERVAL. The next start then returns to system 1 and the default settings.
        ProgramCache.MAP.clear();
        super.onBackPressed();
    }
}
