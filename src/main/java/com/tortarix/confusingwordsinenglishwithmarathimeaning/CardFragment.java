/*
 * Renders one Page as a card. The page text is turned into colored HTML for a TextView, and a
 * text-to-speech engine reads the text aloud on request. The Page arrives through the arguments
 * that newInstance sets and onCreate reads back, so the fragment can be recreated from its Bundle.
 * onCreate starts the speech engine, onInit reveals the speak button, and onDestroy stops the
 * engine and shuts it down. Each card instance therefore owns its own engine. The fragment also
 * supplies the options menu for sharing, rating, font size and navigation.
 */
package com.tortarix.confusingwordsinenglishwithmarathimeaning;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

public class CardFragment extends Fragment implements TextToSpeech.OnInitListener {

    /**
     * Read from the arguments in onCreate. onCreateView and speakOut rely on it being set first.
     */
    private Page mPage;
    private TextView mTextView;
    private ImageButton mButtonSpeak;
    private TextToSpeech mToSpeech;
    /**
     * Set by onInit, which can arrive either before or after the view exists.
     */
    private boolean mSpeechInitialized;

    private String correctPrefix = "<img src ='correct.png'><br>" + "<font size=\"3\" color=\"#8269de\">";
    private String correctPostFix = "</font>";
    private String wrongPreFix = "<img src ='wrong.png'><br>" + "<font size=\"3\" color=\"#8269de\">";
    private String wrongPostFix = "</font><br>";
    private String generalPrefix = "<font size=\"4\" color=\"#175745\">";
    private String generalPostFix = "</font>";
    private String meaningPrefix = "<font size=\"4\" color=\"#9c024f\">";
    private String meaningPostFix = "</font>";
    private String titlePrefix = "<font size=\"4\" color=\"#2166d0\">";
    private String titlePostFix = "</font>";
    private String wrongwordPrefix = "</font>" + "<font size=\"3\" color=\"red\">";
    private String wrongwordPostFix = "</font>" + "<font size='3' color='#ffffff'>";
    private String correctwordPrefix = "</font>" + "<font size=\"3\" color=\"#006600\">";
    private String correctwordPostFix = "</font>" + "<font size='3' color='#ffffff'>";
    private String REDHIGHLIGHT_PREFIX = "<font size=\"3\" color=\"red\">";
    private String REDHIGHLIGHT_POSTFIX = "</font>";
    private String GREENHIGHLIGHT_PREFIX = "<font size=\"3\" color=\"8269de\">";
    private String GREENHIGHLIGHT_POSTFIX = "</font>";

    /**
     * Supplies images for <img> tags during Html.fromHtml. Only "wrong.png" and "correct.png" are
     * mapped to drawables.
     */
    private class DrawableImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            int resourceId = Resources.ID_NULL;
            if (source.equals("wrong.png"))
                resourceId = R.drawable.wrong;
            if (source.equals("correct.png"))
                resourceId = R.drawable.correct;

            // The drawable is wrapped at level 0 and given bounds at its intrinsic size, because
            // Html lays images out by their bounds.
            LevelListDrawable d = new LevelListDrawable();
            Drawable drawable = getResources().getDrawable(resourceId);

            // On Lollipop and later the drawable is fetched again through the context's
            // getDrawable, which replaces the one loaded above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = getActivity().getApplicationContext().getDrawable(resourceId);
            }

            d.addLevel(0, 0, drawable);
            d.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            return d;
        }
    }

    /**
     * The Page is stored as a Parcelable argument rather than a field, so it survives the pager
     * destroying and recreating the fragment.
     */
    public static CardFragment newInstance(Page page) {
        CardFragment fragment = new CardFragment();
        Bundle args = new Bundle();
        args.putParcelable(Constants.PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getParcelable(Constants.PAGE);
        // Lets this fragment add its items through onCreateOptionsMenu.
        setHasOptionsMenu(true);
        // Engine setup is asynchronous, and its result comes later through onInit.
        mToSpeech = new TextToSpeech(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        mTextView = view.findViewById(R.id.text_view_card);


        String text = mPage.getText();

        mTextView.setText(mPage.getText().replaceAll(";", "\n\n"));

        StringBuffer buffer = new StringBuffer();

        // Text with exactly four semicolon-separated parts is laid out as two word/meaning pairs.
        // For example, "w1;m1;w2;m2" gives a word, its meaning, a blank line, then the second word
        // and meaning. split drops trailing empty parts, so "w1;m1;w2;m2;" also counts as four.
        if (text.indexOf(";") != -1) {
            String[] split = text.split(";");
            if (split.length == 4) {
                buffer.append(generalPrefix + split[0] + generalPostFix + "<br>");
                buffer.append(meaningPrefix + split[1] + meaningPostFix + "<br><br>");
                buffer.append(generalPrefix + split[2] + generalPostFix + "<br>");
                buffer.append(meaningPrefix + split[3] + meaningPostFix + "<br>");
            } else {
                // Any other count keeps the text in a single block, and the replace below turns
                // its semicolons into line breaks.
                buffer.append(generalPrefix + text + generalPostFix);
            }
        } else {
            buffer.append(generalPrefix + text + generalPostFix);
        }
        String html = "<html>" + buffer.toString() + "</html>";
        html = html.replaceAll(";", "<br>");

        // The image getter resolves the <img> tags while the markup is parsed into styled text.
        Spanned htmlSpan = Html.fromHtml(html, new DrawableImageGetter(), null);
        System.out.println("Final Str " + html);
        mTextView.setText(htmlSpan);

        mButtonSpeak = view.findViewById(R.id.button_speak);
        mButtonSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakOut();

            }
        });
        // Kept hidden until onInit reports the engine is ready, unless it already has.
        mButtonSpeak.setVisibility(mSpeechInitialized ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    /**
     * Stops any speech and releases the engine that this instance started in onCreate.
     */
    @Override
    public void onDestroy() {
        if (mToSpeech != null) {
            mToSpeech.stop();
            mToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_page, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_url));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            case R.id.menu_item_rate:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_url))));
                return true;
            case R.id.menu_item_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                return true;
            // setTextSize takes scaled pixels, and the change affects only this card's text view.
            case R.id.menu_item_big_font:
                mTextView.setTextSize(30);
                return true;
            case R.id.menu_item_regular_font:
                mTextView.setTextSize(20);
                return true;
            case R.id.menu_item_favorites:
                Utilities.launchFavorites(getActivity());
                return true;
            case R.id.menu_item_more:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_url))));
                return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback from the engine started in onCreate. A missing or unsupported English voice is only
     * logged.
     */
    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {

            int result = mToSpeech.setLanguage(Locale.ENGLISH);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language is not supported");
            }

        } else {
            Log.e("TTS", "Initialization Failed");
        }

        // The button is shown whether or not initialization succeeded. When onInit arrives before
        // onCreateView, the flag lets onCreateView show it.
        mSpeechInitialized = true;
        if (mButtonSpeak != null) {
            mButtonSpeak.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Speaks the raw page text with its HTML markup removed. fromHtml parses the tags away, and
     * getChars copies the remaining characters into a plain String. QUEUE_FLUSH drops anything
     * already queued.
     */
    private void speakOut() {

        if (mToSpeech.isSpeaking()) {
            mToSpeech.stop();
        }

        Spanned htmlSpan = Html.fromHtml(mPage.getText());
        char[] chars = new char[htmlSpan.length()];
        TextUtils.getChars(htmlSpan, 0, htmlSpan.length(), chars, 0);
        String text = new String(chars);

        mToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }
}
