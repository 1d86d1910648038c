package com.calviro.toto;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calviro.toto.object.SystemContent;

/**
 * A list fragment representing the list of Systems. Its activity must implement
 * {@link Callbacks}, which is told the id of the row the user taps.
 */
public class SystemListFragment extends ListFragment {

    /**
     * The interface that the activity holding this fragment implements.
     */
    public interface Callbacks {
        void onItemSelected(String id);
    }

    private Callbacks mCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each row shows SystemItem.toString(), its content.
        setListAdapter(new ArrayAdapter<SystemContent.SystemItem>(getActivity(),
                android.R.layout.simple_list_item_activated_1, SystemContent.ITEMS));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException here if the activity does not implement Callbacks, so
        // a wrong host fails when attached rather than on the first tap.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // The position indexes SystemContent.ITEMS because the adapter was built on that same
        // list. The listener gets the item's id, which is not its row: row 7 passes "0".
        mCallbacks.onItemSelected(SystemContent.ITEMS.get(position).id);
    }

    /**
     * Turns on single choice mode, so a tapped row stays activated (two-pane mode).
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }
}
