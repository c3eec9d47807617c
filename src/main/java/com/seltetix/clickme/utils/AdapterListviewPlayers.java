/*
 * Shows a list of rooms in a ListView, one row per room, displaying only the room's username. The
 * constructor hands the list to ArrayAdapter, which supplies the row count. getView then builds
 * each row from the listview_players_rowlayout layout.
 */
package com.seltetix.clickme.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltetix.clickme.R;
import com.seltetix.clickme.model.Room;

import java.util.ArrayList;

public class AdapterListviewPlayers extends ArrayAdapter<Room> {

    private AppCompatActivity appCompatActivity;
    private ArrayList<Room> roomArrayList;
    private LayoutInflater inflater;
    private View rowView;
    private TextView activityPlayersOnlineTitleTextView;

    public AdapterListviewPlayers(AppCompatActivity appCompatActivity, ArrayList<Room> roomArrayList) {
        // The layout given to the superclass is not used by getView below, which inflates its own
        // row layout.
        super(appCompatActivity, R.layout.activity_players_online, roomArrayList);
        this.appCompatActivity = appCompatActivity;
        this.roomArrayList = roomArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = appCompatActivity.getLayoutInflater();
        // convertView is ignored, so a fresh row is inflated on every call. With a null parent,
        // the root's layout_ attributes are not applied.
        rowView = inflater.inflate(R.layout.listview_players_rowlayout, null, false);
        activityPlayersOnlineTitleTextView = rowView.findViewById(R.id.activity_players_online_title_textView);
        activityPlayersOnlineTitleTextView.setText(roomArrayList.get(position).getUsername());
        return rowView;
    }
}
