/*
 * Holds one game's name, banner path and list of description pages, and flattens them into a
 * Parcel so a GameInfo can travel as an Intent extra. writeToParcel and CREATOR must keep the same
 * order: name, banner path, then the string list. Reading them in another order would swap the two
 * strings.
 */
package com.zenvidex.mame4droid.zomoroda_model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GameInfo implements Parcelable {

    private String gameName;
    private String bannerPath;
    private ArrayList<String> gameDescriptions;

    public GameInfo(String gameName, String bannerPath, ArrayList<String> gameDescriptions) {
        this.gameName = gameName;
        this.bannerPath = bannerPath;
        this.gameDescriptions = gameDescriptions;
    }

    public String getGameName() {
        return gameName;
    }

    public String getBannerPath() {
        return bannerPath;
    }

    public ArrayList<String> getGameDescriptions() {
        // Returns the stored list itself, so any change a caller makes to it shows in this object.
        return gameDescriptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameName);
        dest.writeString(bannerPath);
        dest.writeStringList(gameDescriptions);
    }

    public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
        @Override
        public GameInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString is the name and the
            // second the banner path, matching writeToParcel.
            return new GameInfo(in.readString(), in.readString(), in.createStringArrayList());
        }

        @Override
        public GameInfo[] newArray(int size) {
            return new GameInfo[size];
        }
    };
}
