/*
 * Builds ffmpeg argument arrays that turn an image or a video into an H.264 MP4 inside a temp
 * folder next to the input, and runs them through FFmpegCommand.runSync. Each transcode call first
 * classifies the input by extension with checkFileType, then derives and clears the target with
 * getOutputPath, then picks an argument array by type. The listener reports back through the
 * caller's TransCodeCallBack and posts event 4144 on RxBus once a video stage completes.
 * transCodeCylindricalFile handles a still image in two passes: it first makes a 5-second MP4,
 * then feeds that file back through itself as a video. The static RESOLUTION and BIT_RATE values
 * feed every command built here.
 */
package com.belnetia.pov.ffmpeg;

import android.text.TextUtils;
import android.util.Log;

import com.coder.ffmpeg.jni.FFmpegCommand;
import com.belnetia.pov.PovException;
import com.belnetia.pov.model.Event;
import com.belnetia.pov.util.RxBus;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class FFmpegUtils {

    private final String TAG = getClass().getName();
    /**
     * Created lazily by getInstance; the private constructor makes that the only way to obtain
     * one.
     */
    private static FFmpegUtils mInstance;
    /**
     * Used as the -s value in every command, and because it is public and static, a change affects
     * all later transcodes.
     */
    public static String RESOLUTION = "512*512";
    /**
     * Used as the -b:v video bit rate in every command; like RESOLUTION, one shared value for all
     * calls.
     */
    public static String BIT_RATE = "1M";

    private FFmpegUtils() {
    }

    public static FFmpegUtils getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (mInstance == null) {
            synchronized (FFmpegUtils.class) {
                if (mInstance == null) {
                    mInstance = new FFmpegUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Unlike transCodeCylindricalFile, this method lets PovException and IOException reach the
     * caller instead of routing them to onFailed.
     */
    public void transCodeFile(String file, String name, final TransCodeCallBack callBack) throws PovException, IOException {
        //检测文件类型
        int type = checkFileType(file);

        // Runs before the type check, so a missing input raises IOException even when its
        // extension is unsupported.
        String outputPath = getOutputPath(file, name);
        // No -y flag is passed, so ffmpeg would otherwise stop at an existing output file;
        // deleting it first avoids that.
        if (new File(outputPath).exists()) {
            new File(outputPath).delete();
        }
        // In the image branch, -loop 1 with -t 5 turns one still into a 5-second clip: 5 s × 24
        // fps = 120 frames, with no audio codec set.
        // Each path is one argument, so a path with spaces stays whole.
        String[] cmd;
        // The video branch re-encodes audio with libmp3lame to 2 channels at 22050 Hz alongside
        // the H.264 baseline video.
        if (type == 2) {
            //视频
            cmd = new String[]{"ffmpeg", "-i", file, "-c:v", "libx264", "-vprofile", "baseline", "-level", "3", "-s", RESOLUTION, "-r", "24", "-refs", "1", "-b:v",
                    BIT_RATE, "-c:a", "libmp3lame", "-ac", "2", "-ar", "22050", "-pix_fmt", "yuvj420p", outputPath};
        } else if (type == 1) {
            //图片
            cmd = new String[]{"ffmpeg", "-loop", "1", "-i", file, "-c:v", "libx264", "-vprofile", "baseline", "-level", "3", "-s", RESOLUTION, "-r", "24", "-refs", "1", "-b:v",
                    BIT_RATE, "-ac", "2", "-ar", "22050", "-pix_fmt", "yuvj420p", "-t", "5", outputPath};
        } else {
            throw new PovException("File format not support");
        }

        // Any exception thrown inside onComplete, including one from onSuccess, is only printed,
        // so the caller then hears neither success nor failure.
        FFmpegCommand.runSync(cmd, new FFmpegCommand.OnFFmpegCommandListener() {
            @Override
            public void onComplete() {
                try {
                    Log.d(TAG, "Transcoding success");
                    RxBus.getInstance().post(new Event<>(4144, null));
                    callBack.onSuccess(outputPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "Transcoding cancel ");
                // In this method, cancel is the only outcome reported through onFailed.
                callBack.onFailed("Trans code cancel");
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    //转码为圆柱形视频文件
    public void transCodeCylindricalFile(String file, final String name, final TransCodeCallBack callBack) throws PovException, IOException {
        // Every Exception raised while classifying, building the path or starting ffmpeg,
        // including the unsupported-type PovException, is caught at the end and reported through
        // onFailed.
        try {
            int type = checkFileType(file);
            final String outputPath = getOutputPath(file, name);
            // As in transCodeFile, any existing output is removed before ffmpeg writes it.
            if (new File(outputPath).exists()) {
                new File(outputPath).delete();
            }
            String[] cmd;
            // The filter pads input 0 to twice its width and overlays input 1, the same file, at x
            // = w, giving two copies side by side before -s rescales; for example, 640×360 becomes
            // 1280×360 and is then scaled to RESOLUTION.
            if (type == 2) {
                //视频
                cmd = new String[]{"ffmpeg", "-i", file, "-i", file, "-filter_complex", "[0:v]pad=iw*2:ih*1[a];[a][1:v]overlay=w", "-c:v", "libx264",
                        "-vprofile", "baseline", "-level", "3", "-s", RESOLUTION, "-r", "24", "-refs", "1", "-b:v", BIT_RATE,
                        "-c:a", "libmp3lame", "-ac", "2", "-ar", "22050", "-pix_fmt", "yuvj420p", outputPath};

            } else if (type == 1) {
                //图片
                cmd = new String[]{"ffmpeg", "-loop", "1", "-i", file, "-c:v", "libx264", "-vprofile", "baseline", "-level", "3", "-s", RESOLUTION, "-r", "24", "-refs", "1", "-b:v",
                        BIT_RATE, "-ac", "2", "-ar", "22050", "-pix_fmt", "yuvj420p", "-t", "5", outputPath};
            } else {
                throw new PovException("File format not support");
            }

            FFmpegCommand.runSync(cmd, new FFmpegCommand.OnFFmpegCommandListener() {
                @Override
                public void onComplete() {
                    try {

                        Log.d(TAG, "Transcoding success");
                        // For an image, this first pass only makes the looped MP4, so the event
                        // waits for the side-by-side pass.
                        if (type == 2) {
                            RxBus.getInstance().post(new Event<>(4144, null));
                        }
                        // The .mp4 produced for an image re-enters this method as type 2 and lands
                        // one folder deeper: temp/a.mp4 yields temp/temp/a.mp4, or
                        // temp/temp/name.mp4 when a name is given.
                        if (type == 2)
                            callBack.onSuccess(outputPath);
                        else
                            transCodeCylindricalFile(outputPath, name, callBack);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {

                    Log.d(TAG, "Transcoding cancel ");
                    callBack.onFailed("Trans code cancel");
                }

                @Override
                public void onProgress(int progress) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Transcoding failed: " + e.getMessage());
            callBack.onFailed("Trans code failed:" + e.getMessage());
        }
    }

    /**
     * Matches with contains on the lower-cased whole name, not only the suffix, and image
     * extensions are checked first: "a.jpg.mp4" gives 1, "clip.MP4.bak" gives 2, "a.txt" stays 3,
     * and ".gif" counts as video.
     */
    private int checkFileType(String file) {
        int type = 3;//1:图片 2:视频 3:不支持
        File f = new File(file);
        String name = f.getName().toLowerCase(Locale.US);
        if (name.contains(".jpg") || name.contains(".jpeg") || name.contains(".png") || name.contains(".bmp")) {
            type = 1;
        } else if (name.contains(".gif") || name.contains(".mp4") || name.contains(".avi") || name.contains(".mkv")
                || name.contains(".rmvb") || name.contains(".wmv") || name.contains(".mov") || name.contains(".flv")) {
            type = 2;
        }
        return type;
    }


    /**
     * Example: /sdcard/v/clip.avi with an empty name gives /sdcard/v/temp/clip.mp4, and the name
     * "x" gives /sdcard/v/temp/x.mp4.
     */
    public static String getOutputPath(String inputPath, String name) throws IOException {
        File inputFile = new File(inputPath);
        // Checked before mkdirs, so no temp folder is made for a missing input.
        if (!inputFile.exists()) {
            throw new IOException("File not exist");
        }
        File parent = inputFile.getParentFile();
        File temp = new File(parent, "temp");
        if (!temp.exists()) {
            temp.mkdirs();
        }
        String outputPath;
        if (TextUtils.isEmpty(name)) {
            // Only the text from the last dot onward is replaced, so "a.b.mov" becomes "a.b.mp4";
            // a name with no dot gives lastIndexOf -1, and substring then throws.
            outputPath = temp.getPath() + File.separator + inputFile.getName().substring(0, inputFile.getName().lastIndexOf(".")) + ".mp4";
        } else {
            outputPath = temp.getPath() + File.separator + name + ".mp4";
        }
        return outputPath;
    }
}
