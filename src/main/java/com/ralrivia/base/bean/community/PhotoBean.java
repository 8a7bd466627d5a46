package com.ralrivia.base.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of the photo pages: a local file (path, also read as filePath) or a remote image (url).
 */
public class PhotoBean implements Parcelable {

    /**
     * The local file.
     */
    public String path;
    /**
     * The same value as path.
     */
    public String filePath;
    /**
     * The remote image.
     */
    public String url;
    /**
     * Ticked in the picker grid; not parcelled.
     */
    public boolean selected;

    public PhotoBean() {
    }

    /**
     * A local file.
     */
    public PhotoBean(String path) {
        this.path = path;
        this.filePath = path;
    }

    protected PhotoBean(Parcel in) {
        path = in.readString();
        filePath = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(filePath);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
