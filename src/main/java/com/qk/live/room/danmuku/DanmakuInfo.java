/*
 * Carries one chat bullet message through Android components as a Parcelable. It holds the
 * sender's id, name, avatar, icon, level and role, plus display colors and backgrounds. The parcel
 * constructor reads fields back in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package com.qk.live.room.danmuku;

import android.os.Parcel;
import android.os.Parcelable;

public class DanmakuInfo implements Parcelable {

    public final static int DANMAKU_TYPE_USERCHAT = 1;

    public String userId;
    public String name;
    public String iconUrl;
    public String avatar;
    public int nameColor;
    public int textColor;
    public String levelBackground;
    public String textBackground;
    public int level;
    public String text;
    public int role;
    /**
     * Defaults to a user chat message; the parcel constructor overwrites it with whatever type was
     * written.
     */
    public int type = DANMAKU_TYPE_USERCHAT;

    public DanmakuInfo() {

    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Reads the iconUrl field despite the shorter accessor name; setIcon writes the same field.
     */
    public String getIcon() {
        return iconUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getNameColor() {
        return nameColor;
    }

    public int getRole() {
        return role;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIcon(String icon) {
        this.iconUrl = icon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(avatar);
        parcel.writeString(name);
        parcel.writeString(iconUrl);
        parcel.writeString(userId);
        parcel.writeInt(level);
        parcel.writeInt(role);
        parcel.writeInt(type);
        parcel.writeString(text);
    }

    /**
     * Must read in the same order as writeToParcel: four strings, then three ints, then text. A
     * new field has to go at the same position in both methods.
     */
    public DanmakuInfo(Parcel in) {
        this.avatar = in.readString();
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.userId = in.readString();
        this.level = in.readInt();
        this.role = in.readInt();
        this.type = in.readInt();
        this.text = in.readString();
    }

    /**
     * The Android framework uses this to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Creator<DanmakuInfo> CREATOR = new Creator<DanmakuInfo>() {
        @Override
        public DanmakuInfo createFromParcel(Parcel in) {
            return new DanmakuInfo(in);
        }

        @Override
        public DanmakuInfo[] newArray(int size) {
            return new DanmakuInfo[size];
        }
    };

}
