/*
 * Shows a swipeable series of cards from one of three sources, chosen by the launching intent: a
 * named story file, a stored bookmark naming a story and position, or the favorite texts saved in
 * default preferences. Each card is a CardFragment built from a Page in mPages. Swiping updates
 * mPage, which the bookmark, favorite and share buttons all read. Bookmark and favorite state live
 * only in preferences, as one bookmark string and a string set of page texts. updateUI redraws
 * both buttons from them at startup and while the pager scrolls.
 */
package com.tortarix.confusingwordsinenglishwithmarathimeaning;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CardActivity extends AppCompatActivity {

    /**
     * Page the buttons act on. It starts as the first page and is reset from the pager's current
     * item on every scroll callback.
     */
    private Page mPage;
    private String mStoryFileName;
    /**
     * Cards shown by the pager, indexed by pager position. It is filled once in onCreate from one
     * of the three sources.
     */
    private ArrayList<Page> mPages = new ArrayList<>();
    private ImageButton mButtonBookmark;
    private ImageButton mButtonFavorite;
    private SharedPreferences mPreferences;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);

        // Pager position to open at. Only the bookmark branch changes it from 0.
        int page = 0;

        if (getIntent().hasExtra(Constants.STORY)) {
            mStoryFileName = getIntent().getStringExtra(Constants.STORY);
            mPages = Utilities.readStoryLines(getApplicationContext(), mStoryFileName);
            // The title is the file name cut before its last "marathi", so a name such as
            // "Lessonmarathi" shows as "Lesson".
            getSupportActionBar().setTitle(mStoryFileName.substring(0, mStoryFileName.lastIndexOf("marathi")));

        } else if (getIntent().hasExtra(Constants.BOOKMARK)) {

            // Bookmark format: <storyFileName>_<pageNumber>
            String indextoLoad = getIntent().getStringExtra(Constants.BOOKMARK);
            // Splitting at the last underscore keeps any underscores inside the file name:
            // "a_bmarathi_12" gives the story "a_bmarathi" and position 12.
            mStoryFileName = indextoLoad.substring(0, indextoLoad.lastIndexOf('_'));
            page = Integer.valueOf(indextoLoad.substring(indextoLoad.lastIndexOf('_') + 1));
            mPages = Utilities.readStoryLines(getApplicationContext(), mStoryFileName);
            getSupportActionBar().setTitle(mStoryFileName.substring(0, mStoryFileName.lastIndexOf("marathi")));
        } else {
            // Favorites mode builds one page per saved text, passing the favorites label as both
            // name arguments and 0 as the number. The set's iteration order decides the card
            // order.
            mStoryFileName = getString(R.string.favorites);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            Set<String> favoriteSet = preferences.getStringSet(Constants.FAVORITES, new HashSet<String>());

            for (String favoriteStr : favoriteSet) {
                mPages.add(new Page(favoriteStr, mStoryFileName, mStoryFileName, 0));
            }
            getSupportActionBar().setTitle(mStoryFileName);
        }

        mPage = mPages.get(0);
        final ViewPager viewPager = findViewById(R.id.view_pager);

        // FragmentStatePagerAdapter creates a fragment for each position on demand and may drop
        // off-screen ones. A dropped fragment is rebuilt from the Page stored in its arguments.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return CardFragment.newInstance(mPages.get(i));
            }

            @Override
            public int getCount() {
                return mPages.size();
            }
        });


        // The current item is re-read on every scroll callback, so mPage and the buttons follow
        // whatever page the pager reports as current, even while a swipe is still moving.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPage = mPages.get(viewPager.getCurrentItem());
                updateUI();
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The pager already starts at position 0, so only a non-zero bookmarked position needs a
        // jump.
        if (page != 0) {
            viewPager.setCurrentItem(page);
        }

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // updateUI and both toggle methods read these preferences through this field.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        ImageButton buttonHome = findViewById(R.id.button_home);

        buttonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts MainActivity with a plain intent and does not finish this activity.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);

            }
        });

        mButtonBookmark = findViewById(R.id.button_bookmark);

        // Favorite cards are disabled for bookmarking and given a white background. updateUI
        // repeats this because it resets the button's background.
        if (mPage.getStoryFileName().equals(getString(R.string.favorites))) {
            mButtonBookmark.setEnabled(false);
            mButtonBookmark.setBackgroundColor(Color.WHITE);

        }

        mButtonBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBookmark();

            }
        });

        mButtonFavorite = findViewById(R.id.button_like);

        mButtonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFavorite();
            }
        });

        ImageButton buttonShare = findViewById(R.id.button_share);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The <y> and </y> markers in the page text are stripped, so the shared text
                // carries no tags.
                sendIntent.putExtra(Intent.EXTRA_TEXT, mPage.getText().replaceAll("<y>", "").replaceAll("</y>", ""));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        updateUI();
    }

    /**
     * Toggles the bookmark. Only one bookmark is stored, so bookmarking this page replaces any
     * earlier one, even from another story. Tapping again on the same page removes it. The string
     * uses the "<story>_<number>" form that onCreate parses back in its bookmark branch.
     */
    private void addBookmark() {
        SharedPreferences.Editor editor = mPreferences.edit();

        String currentBookmark = mPage.getStoryFileName() + "_" + mPage.getPageNumber();
        String storedBookmark = mPreferences.getString(Constants.BOOKMARK, null);

        if (currentBookmark.equals(storedBookmark)) {
            editor.remove(Constants.BOOKMARK);
            mButtonBookmark.setBackgroundDrawable(getResources().getDrawable(R.drawable.bookmark));
        } else {
            editor.putString(Constants.BOOKMARK, currentBookmark);
            mButtonBookmark.setBackgroundDrawable(getResources().getDrawable(R.drawable.bookmark1));
        }

        editor.apply();
    }

    /**
     * Toggles the current page's text in the favorites set. Favorites are keyed by text alone, so
     * identical texts from different stories share one entry.
     */
    private void addFavorite() {
        SharedPreferences.Editor editor = mPreferences.edit();

        String currentFavorite = mPage.getText();

        // Copy the stored set: the instance returned by SharedPreferences must not be modified
        Set<String> favoritesSet = new HashSet<String>(mPreferences.getStringSet(Constants.FAVORITES, new HashSet<String>()));

        // add returns false when the text is already present, and that is the cue to remove it
        // instead.
        if (!favoritesSet.add(currentFavorite)) {
            favoritesSet.remove(currentFavorite);
            mButtonFavorite.setBackgroundDrawable(getResources().getDrawable(R.drawable.like));
        } else {
            mButtonFavorite.setBackgroundDrawable(getResources().getDrawable(R.drawable.like1));
        }

        // The edited copy is written back as a whole set. apply saves it asynchronously.
        editor.putStringSet(Constants.FAVORITES, favoritesSet);
        editor.apply();
    }

    /**
     * The ad view is paused before super.onPause and resumed after super.onResume, so its active
     * time stays inside the activity's.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Redraws both toggle buttons from stored preferences for mPage. For example, with
     * "Lessonmarathi_3" stored and mPage being number 3 of "Lessonmarathi", the built string
     * matches and the filled bookmark drawable is shown.
     */
    public void updateUI() {
        String bookmark = mPreferences.getString(Constants.BOOKMARK, null);
        String currentPage = mPage.getStoryFileName() + "_" + mPage.getPageNumber();

        if (bookmark != null && bookmark.equals(currentPage)) {
            mButtonBookmark.setBackgroundResource(R.drawable.bookmark1);
        } else {
            mButtonBookmark.setBackgroundResource(R.drawable.bookmark);
        }

        // The set is only read here, so the stored instance is used directly without a copy.
        Set<String> favoritesSet = mPreferences.getStringSet(Constants.FAVORITES, new HashSet<String>());

        if (favoritesSet.contains(mPage.getText())) {
            mButtonFavorite.setBackgroundDrawable(getResources().getDrawable(R.drawable.like1));
        } else {
            mButtonFavorite.setBackgroundDrawable(getResources().getDrawable(R.drawable.like));
        }

        // This runs last so that the white background replaces the resource set above.
        if (mPage.getStoryFileName().equals(getString(R.string.favorites))) {
            mButtonBookmark.setEnabled(false);
            mButtonBookmark.setBackgroundColor(Color.WHITE);
        }
    }
}
