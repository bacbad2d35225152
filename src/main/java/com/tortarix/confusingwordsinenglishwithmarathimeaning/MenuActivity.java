/*
 * Builds the story menu from the root of the asset folder and hands a tapped story to
 * CardActivity. Two lists are filled in step: one holds the file names and one holds the row
 * titles. The adapter shows the titles, and the click listener uses the same position to pick a
 * file name for the STORY extra.
 */
package com.tortarix.confusingwordsinenglishwithmarathimeaning;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the story files that ship in the assets by title; a tap opens that story's cards.
 */
public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // A story file's name contains "marathi"; its title is everything before the last one.
        final ArrayList<String> storyFileNames = new ArrayList<>();
        // Not final, unlike storyFileNames, because only the adapter uses it and the anonymous
        // listener does not capture it.
        ArrayList<String> titles = new ArrayList<>();
        try {
            for (String fileName : getAssets().list("")) {
                if (fileName.contains("marathi")) {
                    storyFileNames.add(fileName);
                    // Example: "Homophonesmarathi" gives the row title "Homophones", which is the
                    // row the home-screen test taps.
                    titles.add(fileName.substring(0, fileName.lastIndexOf("marathi")));
                }
            }
        } catch (IOException e) {
            // The adapter is still set below with whatever titles were gathered, so a failed
            // listing gives an empty menu instead of a crash.
            Log.e("MenuActivity", "Cannot list the stories", e);
        }

        ListView listView = findViewById(R.id.list_view_menu);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), CardActivity.class);
                // Position indexes storyFileNames because both lists grew together. CardActivity
                // gets the full file name, not the shown title.
                intent.putExtra(Constants.STORY, storyFileNames.get(position));
                startActivity(intent);
            }
        });
    }
}
