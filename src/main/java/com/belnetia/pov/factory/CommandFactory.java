/*
 * Turns the app's fan settings and queries into short TCP exchanges and posts the fan's answers on
 * RxBus. Each public method builds a frame and reads the fan's address on the caller's thread. For
 * a single number it goes through command, otherwise through a Utils builder for strings, times or
 * WiFi details. The exchange then waits on one worker thread. transmit sends the frame and reads
 * the reply; on success parse turns the reply text into a DeviceState, DeviceInfo, ShaderConfig,
 * list or Integer, according to the code, or null for a setting. init must run before any command,
 * because the address comes from the WiFi name, which needs mContext.
 */
package com.belnetia.pov.factory;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.belnetia.pov.model.DeviceInfo;
import com.belnetia.pov.model.DeviceState;
import com.belnetia.pov.model.Event;
import com.belnetia.pov.model.FileItem;
import com.belnetia.pov.model.ShaderConfig;
import com.belnetia.pov.util.RxBus;
import com.belnetia.pov.util.Utils;
import com.ralrimex.util.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's commands to the fan and posts each reply on RxBus as Event(code, data).
 * A command is one TCP connection: its frame (made with Utils, the command byte being the low byte
 * of its code) goes out, the sending side is shut, and the reply, 0x35 0xA4, the command and its
 * data as text, is read to its end. Commands run one at a time in the order they were given.
 */
public class CommandFactory {

    private static final String TAG = "CommandFactory";
    /**
     * The fan's TCP port; every exchange, uploads included, connects here.
     */
    public static final int PORT = 20108;
    /** The setting that replaces the address Utils.setConfig gives for the WiFi's name. */
    public static final String ADDRESS_KEY = "fanAddress";
    /**
     * Milliseconds allowed for the connect and again for each single read of the reply, so a long
     * reply that keeps arriving is not cut off.
     */
    private static final int TIMEOUT = 5000;

    /**
     * command casts each code to a byte, so only its low byte goes into the frame: 0x1055 sends
     * 0x55. The full code is what parse switches on and what the posted Event carries.
     */
    public static final int READ_STATE = 0x1001;
    public static final int READ_INFO = 0x1002;
    public static final int READ_FILE_LIST = 4100;
    public static final int READ_PLAY_LIST = 4101;
    public static final int READ_VIDEO_LIST = 0x1006;
    public static final int UPLOAD_FILE = 0x1007;
    public static final int TIMING = 0x100D;
    public static final int WRITE_PLAY_LIST = 65811;
    public static final int DELETE_LIST = 4128;
    public static final int USE_LIST = 4129;
    public static final int READ_USE_LIST = 4160;
    public static final int AUTO_START = 0x1050;
    public static final int BLUETOOTH = 0x1051;
    public static final int BREATH = 0x1052;
    public static final int REMOTE = 0x1053;
    public static final int EMERGENCY = 0x1054;
    public static final int MOTOR_SPEED = 0x1055;
    public static final int SWITCH_INTERVAL = 0x1056;
    public static final int BRIGHTNESS = 0x1057;
    public static final int VOLUME = 0x1058;
    public static final int ANGLE = 0x1059;
    public static final int OPEN_TIMER = 0x105A;
    public static final int MAIN_MODE = 0x105B;
    public static final int ROUTER = 0x105C;
    public static final int G4_SWITCH = 0x105D;
    public static final int HOTSPOT_SWITCH = 0x105E;
    public static final int ADVERTISING = 0x105F;
    public static final int READ_SHADER = 4208;
    public static final int SHADER_MODE = 0x1071;
    public static final int WHITE_BACKGROUND = 0x1072;
    public static final int INNER = 0x1073;
    public static final int BLUR = 0x1074;
    public static final int TOP_ANGLE = 0x1075;
    public static final int TOP_DISTANCE = 0x1076;
    public static final int BOTTOM_ANGLE = 0x1077;
    public static final int BOTTOM_DISTANCE = 0x1078;
    public static final int LEFT_ANGLE = 0x1079;
    public static final int LEFT_DISTANCE = 0x107A;
    public static final int RIGHT_ANGLE = 0x107B;
    public static final int RIGHT_DISTANCE = 0x107C;

    /**
     * One shared instance, so every screen queues onto the same worker thread.
     */
    private static final CommandFactory mInstance = new CommandFactory();
    /**
     * One thread runs one exchange at a time, in the order they were submitted: setBrightness
     * followed by readDeviceState reads only after the brightness frame has had its answer.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Application context, so no screen is held; it is null until init runs.
     */
    private Context mContext;

    public static CommandFactory getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The name of the WiFi the phone is on, which the fan's own hotspot names after its model. */
    public String getWifiName() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        String ssid = wifi.getConnectionInfo().getSSID();
        // Android reports the SSID inside double quotes; they are stripped so the name can be
        // split and used. A null SSID gives an empty name.
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    /** The fan's model: the second part of its WiFi name, e.g. 360 for POV_360_01. */
    public String getModel() {
        // For example, POV_360_01 splits into POV, 360 and 01 and gives 360; a name with no
        // underscore gives an empty model.
        String[] parts = getWifiName().split("_");
        return parts.length >= 2 ? parts[1].toLowerCase() : "";
    }

    public void readDeviceState() {
        command(READ_STATE, 0);
    }

    public void readDeviceInfo() {
        command(READ_INFO, 0);
    }

    public void readFileList() {
        command(READ_FILE_LIST, 0);
    }

    public void readPlayList(int position) {
        command(READ_PLAY_LIST, position);
    }

    public void readCurrentListPosition() {
        command(READ_USE_LIST, 0);
    }

    public void readVideoList() {
        command(READ_VIDEO_LIST, 0);
    }

    public void readShaderConfig() {
        command(READ_SHADER, 0);
    }

    /** Writes a play list, a new one when no list has the name; an empty list writes an empty text. */
    @SuppressWarnings("unchecked")
    public void updatePlayList(String name, List<?> list) {
        // The list's text is the payload after the name header. The cast assumes every element is
        // a FileItem.
        byte[] text = Utils.listToString((List<FileItem>) list).getBytes(StandardCharsets.UTF_8);
        send(WRITE_PLAY_LIST, join(Utils.getStringCommand((byte) WRITE_PLAY_LIST, name), text));
    }

    public void deleteList(int position) {
        command(DELETE_LIST, position);
    }

    public void useList(int position) {
        command(USE_LIST, position);
    }

    /** Sends a local file to the fan, which keeps it under the file's own name. */
    public void uploadFile(String path) {
        // The address is read now, on the caller's thread as in send, so a queued upload goes to
        // the address that held when it was asked for.
        String address = getAddress();
        mExecutor.execute(() -> {
            // The file is opened and read in full on the worker thread, so it waits behind earlier
            // commands and holds back later ones until it is sent. A read failure is logged and
            // nothing is sent.
            try (InputStream in = new FileInputStream(path)) {
                String name = new File(path).getName();
                // The header carries only the file's base name, not its folders.
                transmit(address, UPLOAD_FILE, join(Utils.getStringCommand((byte) UPLOAD_FILE, name), readAll(in)));
            } catch (IOException e) {
                Log.w(TAG, "Cannot read " + path, e);
            }
        });
    }

    public void setAutoStart(int value) {
        command(AUTO_START, value);
    }

    public void setBluetooth(int value) {
        command(BLUETOOTH, value);
    }

    public void setBreath(int value) {
        command(BREATH, value);
    }

    /** A switched-on remote control or emergency stop is 0 on the fan. */
    public void setRemoteControl(boolean on) {
        command(REMOTE, on ? 0 : 1);
    }

    public void setMotorEmergency(boolean on) {
        command(EMERGENCY, on ? 0 : 1);
    }

    public void setMotorSpeed(int value) {
        command(MOTOR_SPEED, value);
    }

    public void setSwitchInterval(int value) {
        command(SWITCH_INTERVAL, value);
    }

    public void setBrightness(int value) {
        command(BRIGHTNESS, value);
    }

    public void setVolume(int value) {
        command(VOLUME, value);
    }

    public void setAngle(int value) {
        command(ANGLE, value);
    }

    public void setOpenTimer(int value) {
        command(OPEN_TIMER, value);
    }

    /** Boot and shutdown times as HH:mm:ss. */
    public void setTiming(String bootTime, String shutDownTime) {
        send(TIMING, Utils.getTimingCommand((byte) TIMING, bootTime, shutDownTime));
    }

    public void setMainMode(int mode) {
        command(MAIN_MODE, mode);
    }

    /** Puts the fan on a router: the fan joins the named WiFi. */
    public void setRouter(String name, String password) {
        send(ROUTER, Utils.getWifiCommand((byte) ROUTER, name, password));
    }

    public void setG4Switch(int value) {
        command(G4_SWITCH, value);
    }

    public void setHotspotSwitch(int value) {
        command(HOTSPOT_SWITCH, value);
    }

    public void setAdvertising(int value) {
        command(ADVERTISING, value);
    }

    public void setShaderMode(int value) {
        command(SHADER_MODE, value);
    }

    public void setWhiteBackground(int value) {
        command(WHITE_BACKGROUND, value);
    }

    public void setInnerLength(int value) {
        command(INNER, value);
    }

    public void setBlurLength(int value) {
        command(BLUR, value);
    }

    public void setTopAngle(int value) {
        command(TOP_ANGLE, value);
    }

    public void setTopDistance(int value) {
        command(TOP_DISTANCE, value);
    }

    public void setBottomAngle(int value) {
        command(BOTTOM_ANGLE, value);
    }

    public void setBottomDistance(int value) {
        command(BOTTOM_DISTANCE, value);
    }

    public void setLeftAngle(int value) {
        command(LEFT_ANGLE, value);
    }

    public void setLeftDistance(int value) {
        command(LEFT_DISTANCE, value);
    }

    public void setRightAngle(int value) {
        command(RIGHT_ANGLE, value);
    }

    public void setRightDistance(int value) {
        command(RIGHT_DISTANCE, value);
    }

    /**
     * The form for every command that carries one number; read commands with no argument send 0.
     */
    private void command(int code, int arg) {
        send(code, Utils.getCommand((byte) code, arg));
    }

    /** The fan's address, taken when a command is given. */
    private String getAddress() {
        // A saved fanAddress wins; otherwise Utils.setConfig derives the address from the WiFi
        // name. Both are read when the command is given, so a change to either affects only later
        // commands.
        return SPUtils.getInstance().getString(ADDRESS_KEY, Utils.setConfig(getWifiName()));
    }

    private void send(int code, byte[] frame) {
        String address = getAddress();
        // Code, frame and address are fixed now; only the exchange itself runs later.
        mExecutor.execute(() -> transmit(address, code, frame));
    }

    private void transmit(String address, int code, byte[] frame) {
        // try-with-resources closes the socket on every path, so each command uses a fresh
        // connection.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, PORT), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            socket.getOutputStream().write(frame);
            // Half-closing tells the fan the frame is complete. readAll then waits for the fan to
            // close its side, so a fan that keeps its side open ends in a read timeout.
            socket.shutdownOutput();
            byte[] reply = readAll(socket.getInputStream());
            // A reply of fewer than three bytes cannot hold the header, so it counts as a refusal.
            // checkSuccess gets frame[3] from the sent frame to check the reply against.
            if (reply.length >= 3 && Utils.checkSuccess(reply, frame[3])) {
                // Skips the three header bytes: a reply of 0x35, 0xA4, the command byte and then
                // "3" gives the text "3".
                String text = new String(reply, 3, reply.length - 3, StandardCharsets.UTF_8);
                // RxBus calls its receivers on this worker thread, not on the main thread.
                RxBus.getInstance().post(new Event<>(code, parse(code, text)));
            } else {
                // A refused or failed command posts nothing, so a screen waiting for its reply
                // gets no event.
                Log.w(TAG, "The fan refused command " + code);
            }
        } catch (IOException e) {
            Log.w(TAG, "No answer from the fan at " + address + " to command " + code, e);
        }
    }

    private static Object parse(int code, String text) {
        switch (code) {
            case READ_STATE:
                return fill(new DeviceState(), text);
            case READ_INFO:
                return fill(new DeviceInfo(), text);
            case READ_FILE_LIST:
                // parseFileListList gives null for no text: a fan with no list has an empty list
                return text.isEmpty() ? new ArrayList<String>() : Utils.parseFileListList(text);
            case READ_PLAY_LIST:
                return Utils.parsePlayList(text);
            case READ_VIDEO_LIST:
                return Utils.parseVideoList(text);
            case READ_USE_LIST:
                // trim drops any spaces or line ends around the number.
                return Integer.valueOf(text.trim());
            case READ_SHADER:
                return fill(new ShaderConfig(), text);
            // Setting commands have no parsed answer, so their Event carries null and only tells
            // that the fan accepted.
            default:
                return null;
        }
    }

    /** Sets the fields named by the "name=value" lines of the fan's answer; other names are left. */
    private static <T> T fill(T target, String text) {
        // Each line is one name=value pair: brightness=7 sets an int field named brightness to 7.
        for (String line : text.split("\n")) {
            int equals = line.indexOf('=');
            try {
                // A line without = gives an empty name, which no field has, so it is skipped like
                // an unknown name.
                Field field = target.getClass().getDeclaredField(line.substring(0, Math.max(equals, 0)));
                String value = line.substring(equals + 1).trim();
                // The model fields are private, hence setAccessible.
                field.setAccessible(true);
                if (field.getType() == int.class) {
                    field.setInt(target, Integer.parseInt(value));
                } else if (field.getType() == long.class) {
                    field.setLong(target, Long.parseLong(value));
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(target, Boolean.parseBoolean(value));
                } else {
                    // Any other field type takes the trimmed text as it is.
                    field.set(target, value);
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.d(TAG, "Not a value of " + target.getClass().getSimpleName() + ": " + line);
            }
        }
        return target;
    }

    /**
     * Reads until the end of the stream, which for a file is its end and for a socket is when the
     * fan closes its side.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Puts head then tail with no separator: 5 header bytes and 3 payload bytes give 8.
     */
    private static byte[] join(byte[] head, byte[] tail) {
        byte[] bytes = new byte[head.length + tail.length];
        System.arraycopy(head, 0, bytes, 0, head.length);
        System.arraycopy(tail, 0, bytes, head.length, tail.length);
        return bytes;
    }
}
