/*
 * Shows the channels that app.filter returns for "bangla" from the shared levelSheet.myChanelsData
 * list in a single-choice ListView, and starts playback when one is tapped. onCreateView inflates
 * rootView before it calls showChannelData, because showChannelData looks the list up inside
 * rootView. The adapter and the click handler hold the same filtered list, so a tapped position
 * indexes the entry that was drawn.
 */
package com.alnera.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnera.abanglatvapps.MyApplication;
import com.alnera.abanglatvapps.R;
import com.alnera.adapter.imageAdapter;
import com.alnera.utils.levelSheet;
import com.alnera.utils.print;

import java.util.ArrayList;
import java.util.HashMap;

public class bangla extends Fragment {
    View rootView;
    private MyApplication app;

    public bangla() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bangla_fragment, container, false);
        // The cast requires the application object to be a MyApplication; any other type throws
        // ClassCastException.
        app = (MyApplication) getActivity().getApplication();
        showChannelData(app.filter("bangla", levelSheet.myChanelsData));
        return rootView;
    }

    private void showChannelData(final ArrayList<HashMap<String, String>> data) {
        // data must not be null, because its size is read here before anything else.
        print.message("ban..size" + data.size());
        ListView allChannel_listview;
        allChannel_listview = (ListView) rootView.findViewById(R.id.bamglaList);
        final imageAdapter _adapter_channel = new imageAdapter(getActivity(), data,
                2);
        allChannel_listview.setAdapter(_adapter_channel);
        allChannel_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        allChannel_listview.setSelected(true);
        allChannel_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Marks the tapped row in the adapter and clears the shared videomedicontroller
                // flag. It then passes the entry's "formate" value, its position and the whole
                // filtered list to videoClasscall.
                _adapter_channel.setSelectedIndex(position);
                levelSheet.videomedicontroller = false;
                app.videoClasscall(data.get(position).get("formate"), position, getActivity(), data);
            }
        });
    }
}
