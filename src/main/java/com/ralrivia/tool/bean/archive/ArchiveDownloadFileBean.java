/*
 * Describes one archive download, with name, URL, save path, local file, a status code and an
 * extra string, and moves between components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order. Only name, downloadUrl, savePath, the file path,
 * extra and status are written, so packageName, extraInfo and isSelected come back at their
 * defaults. formatSize, getFileSize and getDisplayInfo give values for display.
 */
package com.ralrivia.tool.bean.archive;

import android.os.Parcel;
import android.os.Parcelable;

import app.modules.base.utils.JsonUtil;
import app.download.task.Archive;

import java.io.File;

public class ArchiveDownloadFileBean implements Parcelable {
    /**
     * Parcelable requires this CREATOR; it rebuilds each bean through the Parcel constructor.
     */
    public static final Parcelable.Creator<ArchiveDownloadFileBean> CREATOR = new Parcelable.Creator<ArchiveDownloadFileBean>() {
        @Override
        public ArchiveDownloadFileBean createFromParcel(Parcel source) {
            return new ArchiveDownloadFileBean(source);
        }

        @Override
        public ArchiveDownloadFileBean[] newArray(int size) {
            return new ArchiveDownloadFileBean[size];
        }
    };
    public static final int DEFAULT_STATE = 1;
    public static final float KB_SIZE = 1024f;
    public static final float MB_SIZE = KB_SIZE * KB_SIZE;
    public static final float GB_SIZE = MB_SIZE * KB_SIZE;

    public int status = 0;
    public String name;
    public String packageName;
    public String downloadUrl;
    public String savePath;
    public File file;
    public String extra;
    public Archive extraInfo;
    public boolean isSelected = false;

    /**
     * Sizes below 1024 come back as a bare number with no unit; larger sizes get two decimals,
     * e.g. 1536 gives 1.50KB and 3145728 gives 3.00MB, and anything from 1 MB up stays in MB, so 2
     * GB prints as 2048.00MB.
     */
    public static String formatSize(long size) {
        if (size < KB_SIZE) {
            return String.valueOf(size);
        } else if (size < MB_SIZE) {
            return String.format("%.2fKB", size / KB_SIZE);
        } else {
            return String.format("%.2fMB", size / MB_SIZE);
        }
    }

    public String getDisplayInfo() {
        // Serialises extraInfo to JSON through JsonUtil for display.
        return JsonUtil.getInstance().toJson(extraInfo, null);
    }

    public ArchiveDownloadFileBean() {

    }

    /**
     * Returns 0 both when no file is set and when it is not on disk yet, so a missing file reads
     * as empty.
     */
    public long getFileSize() {
        if (file != null && file.exists())
            return file.length();
        return 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.savePath);
        // The file is written as its absolute path and rebuilt as a new File when read.
        dest.writeString(this.file.getAbsolutePath());
        dest.writeString(this.extra);
        dest.writeInt(this.status);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later field.
     */
    public ArchiveDownloadFileBean(Parcel in) {
        this.name = in.readString();
        this.downloadUrl = in.readString();
        this.savePath = in.readString();
        this.file = new File(in.readString());
        this.extra = in.readString();
        this.status = in.readInt();
    }

}
