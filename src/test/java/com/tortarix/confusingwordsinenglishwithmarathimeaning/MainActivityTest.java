/*
 * Checks the home screen under Robolectric. It covers the sideways more-apps grid, the store link
 * an app opens, the Enter button leading through the story menu to CardActivity, the bookmark
 * button with nothing saved, and the Play Services check. setUp registers Picasso's provider and
 * then builds one MainActivity per test. Tests click views and read the intent Robolectric
 * recorded instead of launching it, except where they build the next activity from that intent.
 */
package com.tortarix.confusingwordsinenglishwithmarathimeaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity mActivity;
    private RecyclerView mRecyclerView;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every test works on this grid or on buttons of the same activity.
        mRecyclerView = mActivity.findViewById(R.id.recycler_view_more_apps);
    }

    @Test
    public void homeShowsSixAppsInTwoRowsThatScrollSideways() throws Exception {
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        // Two spans with horizontal orientation means two rows, filled column by column, that
        // scroll sideways.
        assertEquals(2, layoutManager.getSpanCount());
        assertEquals(RecyclerView.HORIZONTAL, layoutManager.getOrientation());
        // All six items are laid out as children at once at this screen size, so none is recycled
        // away.
        assertEquals(6, mRecyclerView.getChildCount());

        // Picasso hands its images to the main thread in batches.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // Position 5 is the sixth and last app, checked only after the image batches have been
        // delivered.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(5);
        assertEquals("English Tenses Quiz", ((TextView) holder.itemView.findViewById(R.id.text_view_app)).getText().toString());
        assertNotNull(((ImageView) holder.itemView.findViewById(R.id.image_view_app)).getDrawable());
        // Each item takes exactly half of the list height, so the two rows fill it.
        assertEquals(mRecyclerView.getHeight() / 2, holder.itemView.getHeight());
    }

    @Test
    public void tappingAnAppViewsItsStoreLink() {
        // The view holder exists only because the item is laid out; the click goes through the
        // adapter's listener.
        mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.sentencemakergame", intent.getDataString());
    }

    @Test
    public void enterOpensTheMenuWhoseStoriesOpenTheirCards() {
        mActivity.findViewById(R.id.button_main_enter).performClick();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(mActivity).getNextStartedActivity()).setup().get();

        ListView listView = menu.findViewById(R.id.list_view_menu);
        // Only the two asset names containing "marathi" become rows.
        assertEquals(2, listView.getCount());
        assertEquals("Homophones", listView.getItemAtPosition(1));
        // The click goes through the listener MenuActivity installed, so row 1 maps to that row's
        // file name.
        listView.performItemClick(listView.getChildAt(1), 1, 1);

        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the full file name, not the "Homophones" title shown in the row.
        assertEquals("Homophonesmarathi", intent.getStringExtra(Constants.STORY));
    }

    @Test
    public void bookmarkWithNoneSavedShowsAToast() {
        // No bookmark is stored at this point, so the button falls back to a toast.
        mActivity.findViewById(R.id.button_main_bookmark).performClick();

        assertEquals("No Bookmarks Yet", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so CardActivity never sees a missing bookmark.
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void adsAreNotInitializedWithoutPlayServices() {
        // Under Robolectric the real availability check answers SERVICE_INVALID.
        assertFalse(mActivity.isGooglePlayServicesAvailable(mActivity));
    }
}
