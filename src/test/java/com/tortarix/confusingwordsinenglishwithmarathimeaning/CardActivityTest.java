/*
 * Drives CardActivity under Robolectric through its three ways in. A STORY extra names an asset
 * file, a BOOKMARK extra names a file plus "_" and a 0-based line, and no extra opens saved
 * favorites. Each test builds the activity with open and moves the pager with swipeTo. It then
 * finds the visible card through shownCard and checks the card's text, span colors, button
 * backgrounds, stored preferences or the intent Robolectric recorded. Bookmarks and favorites live
 * in the default shared preferences, which tests read and also seed directly.
 */
package com.tortarix.confusingwordsinenglishwithmarathimeaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Robolectric supplies the Android framework on the JVM, so the real assets, layouts, resources
 * and a text-to-speech shadow are all available without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {
    /**
     * This is the same default store that CardActivity and Utilities.launchFavorites read, so
     * tests can assert on bookmarks and favorites, or preload them.
     */
    private SharedPreferences mPreferences;

    @Before
    public void setUp() {
        // Registers Picasso's provider by hand, as the system would from the manifest on a device.
        // This has to happen before any activity is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the full create, start, resume and visible setup. A null key leaves the intent with no
     * extras at all, which is the favorites mode.
     */
    private CardActivity open(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class);
        if (key != null) {
            intent.putExtra(key, value);
        }
        return Robolectric.buildActivity(CardActivity.class, intent).setup().get();
    }

    private void swipeTo(CardActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(page, false);
        // Runs the main looper's pending work so the page change has settled before the caller
        // looks for the shown card.
        ShadowLooper.idleMainLooper();
    }

    /** The card being shown: the pager's adapter shows the options menu of that card alone. */
    private CardFragment shownCard(CardActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The menu-visible flag is the marker. If no fragment has it, null is returned and the
            // caller fails with a NullPointerException.
            if (fragment.isMenuVisible()) {
                return (CardFragment) fragment;
            }
        }
        return null;
    }

    private TextView shownText(CardActivity activity) {
        // The pager keeps neighbouring cards alive, and their views share these ids. The search
        // must therefore start from this card's own view, not from the activity.
        return shownCard(activity).getView().findViewById(R.id.text_view_card);
    }

    private int colorAt(TextView textView, String part) {
        Spanned text = (Spanned) textView.getText();
        // Example: in "peace\nशांतता\n\npiece\nतुकडा\n" the Marathi word takes six chars, so
        // "piece" starts at index 14 and the span search covers 14 to 19.
        int start = text.toString().indexOf(part);
        // Only the first color span over the range counts. If no span covers it, the lookup throws
        // ArrayIndexOutOfBoundsException instead of failing an assertion.
        return text.getSpans(start, start + part.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private int backgroundOf(CardActivity activity, int buttonId) {
        // Robolectric's drawable shadow reports the resource the background was created from. This
        // lets the tests tell bookmark from bookmark1 and like from like1.
        return shadowOf(activity.findViewById(buttonId).getBackground()).getCreatedFromResId();
    }

    @Test
    public void storyShowsALineACardTitledByItsFileName() {
        // Without a BOOKMARK extra the pager starts at card 0 of the named asset.
        CardActivity activity = open(Constants.STORY, "Homophonesmarathi");

        assertEquals("Homophones", activity.getSupportActionBar().getTitle());
        // One card per line of the file, so this story file has seven lines.
        assertEquals(7, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        TextView textView = shownText(activity);
        // Word, meaning, a blank line, then the second word and meaning, each ending in a newline.
        assertEquals("peace\nशांतता\n\npiece\nतुकडा\n", textView.getText().toString());
        // The English word and its Marathi meaning carry different span colors, and both values
        // are fixed here.
        assertEquals(0xff175745, colorAt(textView, "piece"));
        assertEquals(0xff9c024f, colorAt(textView, "तुकडा"));
    }

    @Test
    public void otherLinesTakeTheGeneralStyleWithLineBreaks() {
        CardActivity activity = open(Constants.BOOKMARK, "Confusing Pairsmarathi_6");

        TextView textView = shownText(activity);
        Spanned text = (Spanned) textView.getText();
        assertEquals("\uFFFC I accept your advice.\n\uFFFC I except your advise.", text.toString());
        assertEquals(0xff175745, colorAt(textView, "I except"));
        for (ImageSpan image : text.getSpans(0, text.length(), ImageSpan.class)) {
            // A positive intrinsic width shows the drawable was resolved, rather than left empty.
            assertTrue(image.getDrawable().getIntrinsicWidth() > 0);
        }
    }

    @Test
    public void bookmarkTogglesAndHomeReopensItsCard() {
        CardActivity activity = open(Constants.STORY, "Homophonesmarathi");
        // The saved bookmark names the shown page, so swiping first makes the expected value end
        // in "_2".
        swipeTo(activity, 2);
        activity.findViewById(R.id.button_bookmark).performClick();
        assertEquals("Homophonesmarathi_2", mPreferences.getString(Constants.BOOKMARK, null));
        // bookmark1 is the background for a bookmarked card; bookmark is the one checked after it
        // is cleared.
        assertEquals(R.drawable.bookmark1, backgroundOf(activity, R.id.button_bookmark));

        // MainActivity's bookmark button reads the same preference. Replaying the intent it
        // started proves the round trip from saving to reopening.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_main_bookmark).performClick();
        CardActivity reopened = Robolectric.buildActivity(CardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Homophones", reopened.getSupportActionBar().getTitle());
        // Page 2 of Homophones is the weather/whether card. The reopened button already shows
        // bookmark1, so that state is read back from preferences.
        assertEquals("weather\nहवामान\n\nwhether\nकी\n", shownText(reopened).getText().toString());
        assertEquals(R.drawable.bookmark1, backgroundOf(reopened, R.id.button_bookmark));

        // A second click on the bookmarked card removes the key entirely rather than storing an
        // empty value.
        reopened.findViewById(R.id.button_bookmark).performClick();
        assertNull(mPreferences.getString(Constants.BOOKMARK, null));
        assertEquals(R.drawable.bookmark, backgroundOf(reopened, R.id.button_bookmark));
    }

    @Test
    public void likeTogglesTheFavoriteThatFavoritesShowsAsACard() {
        CardActivity activity = open(Constants.STORY, "Homophonesmarathi");
        // Liking the shown card 0 adds its line to the FAVORITES string set.
        activity.findViewById(R.id.button_like).performClick();
        assertEquals(R.drawable.like1, backgroundOf(activity, R.id.button_like));

        shadowOf(activity).clickMenuItem(R.id.menu_item_favorites);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Favorites are requested with no extras at all, not with an empty STORY value.
        assertNull(intent.getExtras());
        CardActivity favorites = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        assertEquals("Favorites", favorites.getSupportActionBar().getTitle());
        assertEquals("peace\nशांतता\n\npiece\nतुकडा\n", shownText(favorites).getText().toString());
        // In favorites mode the cards belong to no single story position, and the test expects the
        // bookmark button to be disabled.
        assertFalse(favorites.findViewById(R.id.button_bookmark).isEnabled());

        activity.findViewById(R.id.button_like).performClick();
        assertEquals(R.drawable.like, backgroundOf(activity, R.id.button_like));
        // Unliking removes the entry but leaves the set stored and empty, so the null default is
        // never returned here.
        assertTrue(mPreferences.getStringSet(Constants.FAVORITES, null).isEmpty());
    }

    @Test
    public void favoritesWithNoneSavedShowsAToast() {
        CardActivity activity = open(Constants.STORY, "Homophonesmarathi");
        // launchFavorites checks the set before starting anything.
        shadowOf(activity).clickMenuItem(R.id.menu_item_favorites);

        assertEquals("No Favorites Yet", ShadowToast.getTextOfLatestToast());
        // No intent is recorded, so only the toast reacts.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheCardTextWithoutMarks() {
        CardActivity activity = open(Constants.STORY, "Confusing Pairsmarathi");
        // Page 3 of Confusing Pairs is the quiet/quite line.
        swipeTo(activity, 3);
        activity.findViewById(R.id.button_share).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The plain text keeps the ";" separators between words and meanings but none of the
        // card's markup or line breaks.
        assertEquals("quiet;शांत;quite;अगदी", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeButtonOpensTheHomeScreen() {
        CardActivity activity = open(Constants.STORY, "Homophonesmarathi");
        activity.findViewById(R.id.button_home).performClick();

        // Only the target class is compared; flags and extras on that intent are not checked.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void speakReadsTheCardWithoutHtmlOnceTheEngineIsReady() {
        // One favorite makes one card, so the last engine created is that card's.
        mPreferences.edit().putStringSet(Constants.FAVORITES, Collections.singleton("<y>quiet</y>;शांत")).commit();
        CardActivity activity = open(null, null);
        View speakButton = shownCard(activity).getView().findViewById(R.id.button_speak);
        // The speak button stays invisible until the text-to-speech engine reports success.
        assertEquals(View.INVISIBLE, speakButton.getVisibility());

        TextToSpeech textToSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never initializes on its own, so the test calls the card's listener
        // with SUCCESS by hand.
        shadowOf(textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(View.VISIBLE, speakButton.getVisibility());
        speakButton.performClick();
        // The <y> tags are stripped from the spoken text, while the ";" separator is kept.
        assertEquals("quiet;शांत", shadowOf(textToSpeech).getLastSpokenText());
    }

    @Test
    public void speakShowsWhenTheEngineIsReadyBeforeTheCardIsDrawn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra(Constants.STORY, "Homophonesmarathi");
        ActivityController<CardActivity> controller = Robolectric.buildActivity(CardActivity.class, intent).create();
        // The callback fires as each card fragment is created, before its view exists, and reports
        // the engine ready at once. This covers the order where initialization beats the card's
        // view. The false flag limits the callback to fragments held directly by the activity's
        // manager.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager manager, Fragment fragment, Bundle savedInstanceState) {
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
        }, false);
        // The remaining lifecycle steps run only after the callback is registered, so every card
        // is created under it.
        CardActivity activity = controller.start().resume().visible().get();

        assertEquals(View.VISIBLE, shownCard(activity).getView().findViewById(R.id.button_speak).getVisibility());
    }

    @Test
    public void optionsMenuSharesRatesOpensAboutAndSetsTheFontSize() {
        CardActivity activity = open(Constants.STORY, "Homophonesmarathi");
        // Seven items, of which this test clicks six: share, rate, more, big font, regular font
        // and about. Favorites is the seventh and is tested above.
        assertEquals(7, shadowOf(activity).getOptionsMenu().size());

        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The menu's share sends the app's share_url string, unlike the card's share button, which
        // sends the card text.
        assertEquals(activity.getString(R.string.share_url), intent.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.menu_item_rate);
        // Rate and more carry their URLs as the intent data rather than as an extra.
        assertEquals(activity.getString(R.string.rate_url), shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_item_more);
        assertEquals(activity.getString(R.string.more_url), shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.menu_item_big_font);
        // getTextSize returns pixels, so these values depend on the density Robolectric runs at.
        // Changing the font applies to the shown card without recreating the activity.
        assertEquals(30f, shownText(activity).getTextSize(), 0f);
        shadowOf(activity).clickMenuItem(R.id.menu_item_regular_font);
        assertEquals(20f, shownText(activity).getTextSize(), 0f);

        shadowOf(activity).clickMenuItem(R.id.menu_item_about);
        intent = shadowOf(activity).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // The about layout's root is the content frame's first child, and the test expects it to
        // be the TextView itself.
        TextView aboutText = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), aboutText.getText().toString());
    }
}
