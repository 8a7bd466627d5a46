package com.ralrivia.tool.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the overlay-permission page shows, passed to it in the intent extra "data": the drawables
 * of a pending and a granted permission button, the notice text and the content background
 * (resource ids), and a window geometry.
 */
public class FloatingBean implements Parcelable {
    public static final Parcelable.Creator<FloatingBean> CREATOR = new Parcelable.Creator<FloatingBean>() {
        @Override
        public FloatingBean createFromParcel(Parcel source) {
            return new FloatingBean(source);
        }

        @Override
        public FloatingBean[] newArray(int size) {
            return new FloatingBean[size];
        }
    };

    /**
     * Button drawable while the permission is missing.
     */
    public int gotoIcon;
    /**
     * Button drawable once the permission is granted.
     */
    public int openedIcon;
    /**
     * String id of the notice.
     */
    public int titleRes;
    public int backgroundRes;
    public int x;
    public int y;
    public int width;
    public int height;

    public FloatingBean() {
    }

    protected FloatingBean(Parcel in) {
        gotoIcon = in.readInt();
        openedIcon = in.readInt();
        titleRes = in.readInt();
        backgroundRes = in.readInt();
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gotoIcon);
        dest.writeInt(openedIcon);
        dest.writeInt(titleRes);
        dest.writeInt(backgroundRes);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
