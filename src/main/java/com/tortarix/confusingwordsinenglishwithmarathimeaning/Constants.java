package com.tortarix.confusingwordsinenglishwithmarathimeaning;

/**
 * Keys for intent extras, fragment arguments and preferences.
 */
public class Constants {
    public static final String STORY = "story";
    public static final String PAGE = "page";
    public static final String BOOKMARK = "bookmark";
    public static final String FAVORITES = "favorites";
}
