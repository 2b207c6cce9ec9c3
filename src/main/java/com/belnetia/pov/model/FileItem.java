/*
 * Carries one play-list entry between screens as a Parcelable. The Parcel constructor reads
 * fileName, fileSize, repeatCount and id in exactly the order writeToParcel writes them. A new
 * field must go into the same place in both.
 */
package com.belnetia.pov.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a play list: a resource file on the fan and how often it plays (-1 jump over,
 * 0 cycle, 1-99 times).
 */
public class FileItem implements Parcelable {
    private String fileName;
    private String fileSize;
    /**
     * New entries play once unless changed; an entry rebuilt from a Parcel takes the written value
     * instead.
     */
    private String repeatCount = "1";
    private int id;

    public FileItem() {
    }

    protected FileItem(Parcel in) {
        fileName = in.readString();
        fileSize = in.readString();
        repeatCount = in.readString();
        id = in.readInt();
    }

    /**
     * Android rebuilds items through CREATOR, as with the fileList ArrayList that AddVideoActivity
     * returns.
     */
    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            return new FileItem(in);
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileSize);
        dest.writeString(repeatCount);
        dest.writeInt(id);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(String repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
