/*
 * Shows the start screen. One button opens MenuActivity, another reopens the stored bookmark in
 * CardActivity, and a horizontal grid lists other apps that open their links when tapped. Ads are
 * initialized only when Google Play services report success. The bookmark string is passed on
 * unchanged as an intent extra, and CardActivity splits it into story and position. AppAdapter and
 * AppHolder are inner classes, so they can reach the activity's context, startActivity and
 * mRecyclerView, whose size decides each item's size.
 */
package com.tortarix.confusingwordsinenglishwithmarathimeaning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Ads are set up only when Play services are available. Other devices run without that
        // setup.
        if (isGooglePlayServicesAvailable(this)) {

            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        }

        ImageButton enterButton = findViewById(R.id.button_main_enter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
            }
        });

        ImageButton bookmarkButton = findViewById(R.id.button_main_bookmark);
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the same preferences key that CardActivity writes. The stored
                // "<story>_<number>" string is forwarded unparsed, and a missing value shows a
                // toast instead.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String indextoLoad = preferences.getString(Constants.BOOKMARK, null);
                if (indextoLoad != null) {
                    Intent intent = new Intent(getApplicationContext(), CardActivity.class);
                    intent.putExtra(Constants.BOOKMARK, indextoLoad);
                    startActivity(intent);
                } else
                    Toast.makeText(getApplicationContext(), "No Bookmarks Yet", Toast.LENGTH_SHORT).show();
            }
        });

        // Entries for the grid, shown in the order they are added here.
        ArrayList<App> apps = new ArrayList<>();

        App app;

        app = new App("Common English Mistakes", "https://play.google.com/store/apps/details?id=com.example.commonenglishmistakes", R.drawable.image4);
        apps.add(app);
        app = new App("Sentence Maker Game", "https://play.google.com/store/apps/details?id=com.example.sentencemakergame", R.drawable.image6);
        apps.add(app);
        app = new App("Word Association Game", "https://play.google.com/store/apps/details?id=com.example.wordassociationgame", R.drawable.image5);
        apps.add(app);
        app = new App("Spoken English for beginners", "https://play.google.com/store/apps/details?id=com.example.spokenenglishforbeginners", R.drawable.image1);
        apps.add(app);
        app = new App("Daily English Phrases", "https://play.google.com/store/apps/details?id=com.example.dailyenglishphrases", R.drawable.image2);
        apps.add(app);
        app = new App("English Tenses Quiz", "https://play.google.com/store/apps/details?id=com.example.englishtensesquiz&hl=en", R.drawable.image3);
        apps.add(app);
        mRecyclerView = findViewById(R.id.recycler_view_more_apps);

        // Two rows laid out horizontally, so items fill column by column and the grid scrolls
        // sideways.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, RecyclerView.HORIZONTAL, false));

        AppAdapter adapter = new AppAdapter(apps);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. Any other result code counts as unavailable.
     */
    public boolean isGooglePlayServicesAvailable(Context context) {

        GoogleApiAvailabilityLight googleApiAvailability = GoogleApiAvailabilityLight.getInstance();

        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);

        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }

        return false;
    }

    /**
     * Keeps the list passed in, not a copy. The constructor replaces the empty list the field
     * starts with.
     */
    public class AppAdapter extends RecyclerView.Adapter<AppHolder> {
        private ArrayList<App> mApps = new ArrayList<>();

        public AppAdapter(ArrayList<App> apps) {
            mApps = apps;
        }

        @Override
        public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the activity's application context, which is reachable because the adapter is
            // an inner class.
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View view = inflater.inflate(R.layout.item_app, parent, false);
            return new AppHolder(view);
        }

        @Override
        public void onBindViewHolder(AppHolder holder, int position) {
            App app = mApps.get(position);
            holder.bindApp(app);
        }

        @Override
        public int getItemCount() {
            return mApps.size();
        }
    }

    /**
     * Binds one App to an item view and opens its link when the whole item is tapped.
     */
    public class AppHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTextView;
        private App mApp;
        private ImageView mImageView;
        private LinearLayout mLayout;

        public AppHolder(View itemView) {
            super(itemView);
            // The holder itself is the click listener, so onClick uses whichever App was bound to
            // it last.
            itemView.setOnClickListener(this);

            mTextView = itemView.findViewById(R.id.text_view_app);
            mImageView = itemView.findViewById(R.id.image_view_app);
            mLayout = itemView.findViewById(R.id.layout_app_item);
        }

        public void bindApp(App item) {
            mApp = item;
            mTextView.setText(mApp.getName());
            // Picasso loads the drawable resource by id into the image view.
            Picasso.get().load(item.getImageId()).into(mImageView);

            // Each item takes half the grid's height and a third of its width, so two rows of
            // three fit at once. For example, a 900 by 400 grid gives 300 by 200 items. The sizes
            // come from the grid's current measured size at bind time.
            mLayout.getLayoutParams().height = mRecyclerView.getHeight() / 2;
            mLayout.getLayoutParams().width = mRecyclerView.getWidth() / 3;
        }

        @Override
        public void onClick(View v) {

            // Opens the App's link with ACTION_VIEW, and the system picks the handler.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mApp.getLink()));
            startActivity(intent);

        }
    }

}
