package com.tortarix.confusingwordsinenglishwithmarathimeaning;

/**
 * Another app listed on the home screen: its name, its store link and its image resource.
 */
public class App {
    private String mName;
    private String mLink;
    private int mImageId;

    public App(String name, String link, int imageId) {
        mName = name;
        mLink = link;
        mImageId = imageId;
    }

    public String getName() {
        return mName;
    }

    public String getLink() {
        return mLink;
    }

    public int getImageId() {
        return mImageId;
    }
}
