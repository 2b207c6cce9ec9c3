package com.belnetia.pov.model;

/**
 * One resource file kept on the fan: its name, size in bytes and play period in seconds.
 */
public class VideoItem {
    private String fileName;
    private String fileSize;
    private String period;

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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
