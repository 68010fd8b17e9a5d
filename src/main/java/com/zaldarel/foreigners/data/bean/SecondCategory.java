/*
 * A category id and name, filled by Gson from the category_id and name keys and passed between
 * Android components as a Parcelable. writeToParcel writes the id and then the name, and the
 * Parcel constructor reads them back in that same order. Any added field must be written and read
 * at the same position in both.
 */
package com.zaldarel.foreigners.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SecondCategory implements Parcelable {

    @SerializedName("category_id")
    public String secondId;

    @SerializedName("name")
    public String secondName;

    protected SecondCategory(Parcel in) {
        secondId = in.readString();
        secondName = in.readString();
    }

    /**
     * Parcelable requires this field. Android calls it to rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Creator<SecondCategory> CREATOR = new Creator<SecondCategory>() {
        @Override
        public SecondCategory createFromParcel(Parcel in) {
            return new SecondCategory(in);
        }

        @Override
        public SecondCategory[] newArray(int size) {
            return new SecondCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(secondId);
        dest.writeString(secondName);
    }
}
