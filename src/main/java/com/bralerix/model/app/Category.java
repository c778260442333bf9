package com.bralerix.model.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A theme category of the app's server, named by its key.
 */
public class Category implements Parcelable {

    public String key;
    /** The name the category list shows; the themes screen gets it as its title. */
    public String name;

    public Category() {
    }

    protected Category(Parcel in) {
        key = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
