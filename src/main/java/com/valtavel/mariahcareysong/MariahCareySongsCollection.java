/*
 * Shows the titles from R.array.songs as a plain full-screen list and, when one is tapped, opens
 * WebViewActivity on the address at the same position in R.array.song_urls.
 */
package com.valtavel.mariahcareysong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class MariahCareySongsCollection extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.songs)));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        // The two arrays are matched only by index, so song_urls needs at least as many entries as
        // songs; a tap on a position past its end throws ArrayIndexOutOfBoundsException.
        intent.putExtra("url", getResources().getStringArray(R.array.song_urls)[position]);
        startActivity(intent);
    }
}
