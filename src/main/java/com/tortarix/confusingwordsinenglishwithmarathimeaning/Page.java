/*
 * Carries one card's data across fragment arguments by flattening it into a Parcel and rebuilding
 * it. writeToParcel writes three strings and then the int, and CREATOR reads them back in that
 * order straight into the constructor. The page number is the one a bookmark later names.
 */
package com.tortarix.confusingwordsinenglishwithmarathimeaning;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One card: a line of a story, the story's file name and title, and the line's 0-based index.
 * Parcelable because it travels in CardFragment's arguments.
 */
public class Page implements Parcelable {
    private String mText;
    private String mStoryFileName;
    private String mTitle;
    private int mPageNumber;

    public Page(String text, String storyFileName, String title, int pageNumber) {
        mText = text;
        mStoryFileName = storyFileName;
        mTitle = title;
        mPageNumber = pageNumber;
    }

    public String getText() {
        return mText;
    }

    public String getStoryFileName() {
        return mStoryFileName;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mText);
        dest.writeString(mStoryFileName);
        dest.writeString(mTitle);
        dest.writeInt(mPageNumber);
    }

    public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the reads match the write order:
            // text, file name, title, page number. Reordering either side would silently swap the
            // strings between fields.
            return new Page(in.readString(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public Page[] newArray(int size) {
            // Only the array is sized here; its slots stay null until Android fills them from the
            // Parcel.
            return new Page[size];
        }
    };
}
