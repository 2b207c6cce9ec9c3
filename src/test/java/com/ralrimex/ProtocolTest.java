package com.ralrimex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.belnetia.pov.factory.CommandFactory;
import com.belnetia.pov.ffmpeg.FFmpegUtils;
import com.belnetia.pov.model.DeviceState;
import com.belnetia.pov.model.Event;
import com.belnetia.pov.model.FileItem;
import com.belnetia.pov.model.ShaderConfig;
import com.belnetia.pov.model.VideoItem;
import com.belnetia.pov.util.RxBus;
import com.belnetia.pov.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.FanServer;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void framesCarryLengthHeaderCommandAndArguments() {
        // A frame starts with its length minus one (5 for six bytes), then two fixed header bytes,
        // the command, and the argument as two big-endian bytes: 300 becomes 0x01, 0x2C.
        assertArrayEquals(new byte[]{5, 0x35, (byte) 0xA4, 0x57, 0x01, 0x2C}, Utils.getCommand((byte) 0x57, 300));
        // Only the low 16 bits of the argument are sent, so 0x12345 keeps 0x23, 0x45.
        assertArrayEquals(new byte[]{0x23, 0x45}, Arrays.copyOfRange(Utils.getCommand((byte) 1, 0x12345), 4, 6));
        byte[] wifi = Utils.getWifiCommand((byte) 0x5C, "ab", "cde");
        // The wifi frame puts the name length at index 4 and the password length at index 5, then
        // both strings back to back. "ab" and "cde" give 11 bytes, with 10 in the first byte.
        assertEquals("11 10 2 3 abcde", wifi.length + " " + wifi[0] + " " + wifi[4] + " " + wifi[5] + " " + new String(wifi, 6, 5));
        byte[] timing = Utils.getTimingCommand((byte) 13, "07:00:00", "23:30:00");
        // In the timer frame, index 3 holds the command and index 4 holds 19, the length of the
        // current date-time text that starts at index 7. The two 8-character times follow it.
        assertEquals("42 41 13 19", timing.length + " " + timing[0] + " " + timing[3] + " " + timing[4]);
        assertTrue(new String(timing, 7, 19).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("07:00:0023:30:00", new String(timing, 26, 16));
        // A string frame has the byte length at index 4 and the bytes right after it.
        assertArrayEquals(new byte[]{7, 0x35, (byte) 0xA4, 7, 3, 'a', 'b', 'c'}, Utils.getStringCommand((byte) 7, "abc"));
        byte[] named = Utils.getStringCommand((byte) 0x13, "派对.txt");
        // Lengths count UTF-8 bytes, not characters. The two Chinese characters take three bytes
        // each, so "派对.txt" is 10 bytes and the frame is 15.
        assertEquals("14 10 派对.txt", named[0] + " " + named[4] + " " + new String(named, 5, 10, StandardCharsets.UTF_8));
        wifi = Utils.getWifiCommand((byte) 0x5C, "家里WiFi", "pw");
        assertEquals("10 2 家里WiFipw", wifi[4] + " " + wifi[5] + " " + new String(wifi, 6, 12, StandardCharsets.UTF_8));
        // checkSuccess looks at the header and at the command byte at index 2; trailing bytes do
        // not matter.
        assertTrue(Utils.checkSuccess(new byte[]{0x35, (byte) 0xA4, 7, 'x'}, (byte) 7));
        assertFalse(Utils.checkSuccess(new byte[]{0x35, (byte) 0xA4, 8}, (byte) 7));
    }

    @Test
    public void listTextsRoundTripAndFileListsSplit() {
        List<FileItem> entries = Utils.parsePlayList("a.mp4,10,-1,2,\r\nb.mp4,20,3");
        // Each entry is written back as four comma fields ending with a comma and CRLF. A missing
        // fourth field comes out as 0, and an empty text gives an empty string.
        assertEquals("a.mp4,10,-1,2,\r\nb.mp4,20,3,0,\r\n", Utils.listToString(entries));
        assertEquals("", Utils.listToString(Utils.parsePlayList("")));
        // Video lists use semicolons to separate name, size and period.
        VideoItem video = Utils.parseVideoList("a.mp4;10;5\r\nb.mp4;20;7").get(1);
        assertEquals("b.mp4 20 7", video.getFileName() + " " + video.getFileSize() + " " + video.getPeriod());
        assertEquals(Arrays.asList("a", "b", "c"), Utils.parseFileListList("a,b\nc"));
        // File lists split on both commas and newlines. A null input gives null rather than an
        // empty list.
        assertNull(Utils.parseFileListList(null));
    }

    @Test
    public void setConfigGivesTheModelsAddressAndResolution() {
        // The hotspot name picks both the address and the transcode size. A name matching neither
        // model returns another address and leaves RESOLUTION as the previous call set it.
        assertEquals("192.168.43.1", Utils.setConfig("POV_360_01"));
        assertEquals("1300*512", FFmpegUtils.RESOLUTION);
        assertEquals("192.168.2.1", Utils.setConfig("POV_65H_7"));
        assertEquals("720*720", FFmpegUtils.RESOLUTION);
        assertEquals("10.0.0.0", Utils.setConfig("HomeNet"));
        assertEquals("720*720", FFmpegUtils.RESOLUTION);
    }

    @Test
    public void deviceStateSurvivesAParcel() {
        DeviceState state = new DeviceState();
        state.setSupportDeskTop(true);
        state.setResidualSpace(5000000000L);
        state.setBootTime("07:00:00");
        state.setBluetooth(1);
        state.setStartMotor(2);
        state.setCoreVersion("C2");
        state.setG4Switch(1);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DeviceState copy = DeviceState.CREATOR.createFromParcel(parcel);
        // Values left unset on the original come through as their defaults (basic version null,
        // brightness 15). The residual space, above the int range, keeps its long value.
        assertEquals("true 5000000000 07:00:00 1 2 C2 null 1 15", copy.isSupportDeskTop() + " " + copy.getResidualSpace() + " "
                + copy.getBootTime() + " " + copy.getBluetooth() + " " + copy.getStartMotor() + " " + copy.getCoreVersion() + " "
                + copy.getBasicVersion() + " " + copy.getG4Switch() + " " + copy.getBrightness());
    }

    @Test
    public void theFansAnswersArePostedWithTheirCodes() throws Exception {
        FanServer fan = Fan.start();
        fan.shader.put("blur", "42");
        fan.listInUse = 1;
        List<Event<?>> posted = new CopyOnWriteArrayList<>();
        RxBus.Receiver receiver = object -> posted.add((Event<?>) object);
        RxBus.getInstance().register(receiver);
        // Three commands answered by the fan should post three events in send order, carrying the
        // fan's values: the list in use, and the shader blur parsed into a ShaderConfig.
        CommandFactory.getInstance().setVolume(7);
        CommandFactory.getInstance().readCurrentListPosition();
        CommandFactory.getInstance().readShaderConfig();
        Fan.await(() -> posted.size() == 3);
        RxBus.getInstance().unregister(receiver);
        // The volume command reached the fan's state as text.
        assertEquals("7", fan.state.get("volume"));
        assertEquals(CommandFactory.VOLUME, posted.get(0).getCode());
        assertEquals(4160, posted.get(1).getCode());
        assertEquals(1, posted.get(1).getData());
        assertEquals(4208, posted.get(2).getCode());
        assertEquals(42, ((ShaderConfig) posted.get(2).getData()).getBlur());
    }
}
