package com.coder.ffmpeg.jni;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the ffmpeg library the app links on a phone: runSync hands the command line on to
 * the machine's own ffmpeg program and waits for it to end.
 */
public class FFmpegCommand {

    public interface OnFFmpegCommandListener {
        void onComplete();

        void onCancel();

        void onProgress(int progress);
    }

    /**
     * Runs cmd (its first word is "ffmpeg"): onComplete when ffmpeg succeeds, onCancel when it
     * fails or cannot be run.
     */
    public static void runSync(String[] cmd, OnFFmpegCommandListener listener) {
        int exit;
        try {
            Process process = new ProcessBuilder(cmd)
                    .redirectInput(new File("/dev/null"))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            exit = process.waitFor();
        } catch (IOException e) {
            exit = -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exit = -1;
        }
        if (exit == 0) {
            listener.onComplete();
        } else {
            listener.onCancel();
        }
    }
}
