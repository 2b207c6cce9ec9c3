package com.belnetia.pov.ffmpeg;

/**
 * Result of one FFmpegUtils transcode.
 */
public interface TransCodeCallBack {

    void onSuccess(String outputPath);

    void onFailed(String message);
}
