package com.tortarix.confusingwordsinenglishwithmarathimeaning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;

public class Utilities {

    /**
     * Reads a story file from the assets, one page a line. A page's number is its line's 0-based
     * index, which a bookmark stores.
     */
    public static ArrayList<Page> readStoryLines(Context context, String storyFileName) {
        ArrayList<Page> pages = new ArrayList<>();
        String title = storyFileName.substring(0, storyFileName.lastIndexOf("marathi"));

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(storyFileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                pages.add(new Page(line, storyFileName, title, pages.size()));
            }
            reader.close();
        } catch (IOException e) {
            Log.e("Utilities", "Cannot read " + storyFileName, e);
        }
        return pages;
    }

    /**
     * Opens CardActivity with no extra, so it shows every saved favorite. CardActivity needs at
     * least one page, so with none saved a toast is shown instead.
     */
    public static void launchFavorites(Activity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        if (preferences.getStringSet(Constants.FAVORITES, new HashSet<String>()).isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), "No Favorites Yet", Toast.LENGTH_SHORT).show();
        } else {
            activity.startActivity(new Intent(activity.getApplicationContext(), CardActivity.class));
        }
    }
}
