/*
 * Exercises the media transcoder end to end against the real ffmpeg and ffprobe programs, under
 * Robolectric. make builds a small 64x48 source, and transCode hands it to FFmpegUtils with a
 * callback and an RxBus receiver, then probes the clip it reports. Each test first sets the static
 * FFmpegUtils.RESOLUTION, and the probed size must match it. The callback must have fired by the
 * time the transcode call returns, because its result is read at once.
 */
package com.ralrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.belnetia.pov.PovException;
import com.belnetia.pov.ffmpeg.FFmpegUtils;
import com.belnetia.pov.ffmpeg.TransCodeCallBack;
import com.belnetia.pov.model.Event;
import com.belnetia.pov.util.RxBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs a command with stderr merged into stdout and returns the trimmed output. The output is
     * read in full before waitFor so that a chatty process cannot stall on a full pipe. A nonzero
     * exit fails the test, with that output as the message.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    /** A picture (.png) or a two-second clip made from ffmpeg's own test sources. */
    static File make(File folder, String name) throws Exception {
        File file = new File(folder, name);
        // Both sources are 64x48, so a probed size such as 512,512 proves that the transcoder
        // scaled the clip.
        String source = name.endsWith(".png") ? "color=c=red:s=64x48:d=0.04" : "testsrc=duration=2:size=64x48:rate=24";
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", source, "-update", "1", file.getPath());
        return file;
    }

    /** How a transcode ended: the clip's width,height and path, or the failure. */
    private static String transCode(String file, boolean cylindrical) throws Exception {
        // The callback appends its outcome here, and failures carry a "failed: " prefix so that
        // both paths fit in one list.
        List<String> result = new ArrayList<>();
        TransCodeCallBack callBack = new TransCodeCallBack() {
            @Override
            public void onSuccess(String outputPath) {
                result.add(outputPath);
            }

            @Override
            public void onFailed(String message) {
                result.add("failed: " + message);
            }
        };
        List<Object> posted = new ArrayList<>();
        RxBus.Receiver receiver = posted::add;
        // Every object posted on RxBus during the transcode is caught, so the success path can
        // check the first one's code; the receiver is removed right after the call.
        RxBus.getInstance().register(receiver);
        if (cylindrical) {
            FFmpegUtils.getInstance().transCodeCylindricalFile(file, null, callBack);
        } else {
            FFmpegUtils.getInstance().transCodeFile(file, null, callBack);
        }
        RxBus.getInstance().unregister(receiver);
        // The outcome is read straight away, so a callback that came later would surface here as
        // an IndexOutOfBoundsException.
        String path = result.get(0);
        if (path.startsWith("failed")) {
            return path;
        }
        assertEquals(4144, ((Event<?>) posted.get(0)).getCode());
        // ffprobe prints the first video stream as "width,height". The path is cut from "temp/"
        // on, so the result does not depend on the temporary folder.
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height", "-of", "csv=p=0", path)
                + " " + path.substring(path.indexOf("temp/"));
    }

    @Test
    public void picturesAndVideosBecomeClipsOfTheFansSize() throws Exception {
        FFmpegUtils.RESOLUTION = "512*512";
        // A still and a clip both come out as .mp4 in a temp folder beside the source, also when
        // the folder name holds a space.
        assertEquals("512,512 temp/a.mp4", transCode(make(folder.getRoot(), "a.png").getPath(), false));
        assertEquals("512,512 temp/b.mp4", transCode(make(folder.getRoot(), "b.avi").getPath(), false));
        assertEquals("512,512 temp/c.mp4", transCode(make(folder.newFolder("my clips"), "c.avi").getPath(), false));
    }

    @Test
    public void cylindricalClipsTakeTheWideSize() throws Exception {
        FFmpegUtils.RESOLUTION = "1300*512";
        // The cylindrical path puts a converted picture one temp level deeper than a clip:
        // temp/temp/a.mp4 against temp/b.mp4.
        assertEquals("1300,512 temp/temp/a.mp4", transCode(make(folder.getRoot(), "a.png").getPath(), true));
        assertEquals("1300,512 temp/b.mp4", transCode(make(folder.getRoot(), "b.mp4").getPath(), true));
        // Reuses the a.png made two lines up, so a second run over an existing output must also
        // succeed.
        assertEquals("1300,512 temp/temp/a.mp4", transCode(new File(folder.getRoot(), "a.png").getPath(), true));
        assertEquals("1300,512 temp/temp/c.mp4", transCode(make(folder.newFolder("my clips"), "c.png").getPath(), true));
    }

    @Test
    public void unsupportedMissingAndBrokenFilesFail() throws Exception {
        File text = folder.newFile("notes.txt");
        File missing = new File(folder.getRoot(), "missing.png");
        File broken = folder.newFile("broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes(StandardCharsets.UTF_8));
        // The plain transcode throws for a text file and for a missing file, but reports an
        // unreadable .mp4 through onFailed.
        assertThrows(PovException.class, () -> transCode(text.getPath(), false));
        assertThrows(IOException.class, () -> transCode(missing.getPath(), false));
        assertEquals("failed: Trans code cancel", transCode(broken.getPath(), false));
        // The cylindrical transcode does not throw for these three inputs; each failure arrives as
        // a message, and the last is checked only by its prefix.
        assertEquals("failed: Trans code failed:File format not support", transCode(text.getPath(), true));
        assertEquals("failed: Trans code failed:File not exist", transCode(missing.getPath(), true));
        assertTrue(transCode(broken.getPath(), true).startsWith("failed: Trans code cancel"));
    }
}
