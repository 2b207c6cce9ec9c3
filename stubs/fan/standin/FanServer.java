package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the POV fan: a TCP server on 127.0.0.1 that keeps the fan's values, play lists,
 * resource files and shader mask in memory and answers each frame the app sends. A frame comes
 * alone on its connection and is read to its end; the answer is 0x35 0xA4, the command and its
 * data as text, after which the connection closes. It starts from plain defaults, and what is
 * written is what is read back.
 */
public class FanServer {

    /** The fan's values by the names of the app's DeviceState and DeviceInfo fields. */
    public final Map<String, String> state = new LinkedHashMap<>();
    /** The shader mask by the names of ShaderConfig's fields. */
    public final Map<String, String> shader = new LinkedHashMap<>();
    /** Play list names in order, and each one's text (name,size,count,id, lines). */
    public final List<String> lists = new ArrayList<>();
    public final Map<String, String> listTexts = new HashMap<>();
    public int listInUse;
    /** Resource files: name to "size;period". */
    public final Map<String, String> files = new LinkedHashMap<>();

    private static final Map<Integer, String> SETTINGS = new HashMap<>();

    static {
        String[] names = {"startMotor", "bluetooth", "breath", "remoteControlSwitch", "motorEmergencyStop",
                "motorSpeed", "switchInterval", "brightness", "volume", "angle", "openTimer", "mainMode", null,
                "g4Switch", "hotspotSwitch", "advertisingSwitch"};
        for (int i = 0; i < names.length; i++) {
            SETTINGS.put(0x50 + i, names[i]);
        }
        String[] shaderNames = {"shaderMode", "whiteBackground", "inner", "blur", "topAngle", "topDistance",
                "bottomAngle", "bottomDistance", "leftAngle", "leftDistance", "rightAngle", "rightDistance"};
        for (int i = 0; i < shaderNames.length; i++) {
            SETTINGS.put(0x71 + i, shaderNames[i]);
        }
    }

    private final ServerSocket mServer;

    public FanServer(int port) throws IOException {
        reset();
        mServer = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "fan stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** Back to the defaults: two play lists, three resource files, the first list in use. */
    public synchronized void reset() {
        state.clear();
        String[] values = {"brightness=15", "volume=10", "angle=0", "breath=1", "startMotor=0", "bluetooth=0",
                "motorSpeed=0", "switchInterval=2", "remoteControlSwitch=1", "motorEmergencyStop=1", "openTimer=0",
                "bootTime=08:00:00", "shutDownTime=22:00:00", "mainMode=1", "g4Switch=0", "hotspotSwitch=1",
                "advertisingSwitch=0", "supportDeskTop=true", "basicVersion=B1.2", "coreVersion=C2.0",
                "fpgaVersion=F1.1", "residualSpace=1073741824", "isRun=1", "playStatus=1", "supportBt=true",
                "support4G=false"};
        for (String value : values) {
            state.put(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
        }
        shader.clear();
        int[] shaderValues = {0, 0, 20, 10, 512, 500, 1536, 500, 1024, 500, 0, 500};
        for (int i = 0; i < shaderValues.length; i++) {
            shader.put(SETTINGS.get(0x71 + i), String.valueOf(shaderValues[i]));
        }
        files.clear();
        files.put("earth.mp4", "1048576;10");
        files.put("logo.mp4", "524288;5");
        files.put("fish.mp4", "2097152;20");
        lists.clear();
        listTexts.clear();
        lists.add("list1.txt");
        listTexts.put("list1.txt", "earth.mp4,1048576,1,0,\r\nlogo.mp4,524288,3,0,\r\n");
        lists.add("list2.txt");
        listTexts.put("list2.txt", "fish.mp4,2097152,0,0,\r\n");
        listInUse = 0;
    }

    private void serve() {
        while (!mServer.isClosed()) {
            try (Socket socket = mServer.accept()) {
                byte[] frame = socket.getInputStream().readAllBytes();
                socket.getOutputStream().write(answer(frame));
            } catch (IOException e) {
                System.err.println("fan stand-in: " + e);
            }
        }
    }

    synchronized byte[] answer(byte[] frame) {
        int command = frame[3] & 0xff;
        int arg = frame.length > 5 ? ((frame[4] & 0xff) << 8) | (frame[5] & 0xff) : 0;
        StringBuilder reply = new StringBuilder();
        switch (command) {
            case 0x01:
            case 0x02:
                state.forEach((key, value) -> reply.append(key).append('=').append(value).append('\n'));
                break;
            case 0x70:
                shader.forEach((key, value) -> reply.append(key).append('=').append(value).append('\n'));
                break;
            case 0x04:
                reply.append(String.join(",", lists));
                break;
            case 0x05:
                reply.append(listTexts.get(lists.get(arg)));
                break;
            case 0x06:
                files.forEach((name, value) -> reply.append(name).append(';').append(value).append("\r\n"));
                break;
            case 0x07: {
                String name = text(frame, 5, frame[4] & 0xff);
                int start = 5 + (frame[4] & 0xff);
                files.put(name, (frame.length - start) + ";" + period(frame, start));
                break;
            }
            case 0x0D:
                state.put("bootTime", text(frame, 26, 8));
                state.put("shutDownTime", text(frame, 34, 8));
                break;
            case 0x13: {
                String name = text(frame, 5, frame[4] & 0xff);
                int start = 5 + (frame[4] & 0xff);
                if (!lists.contains(name)) {
                    lists.add(name);
                }
                listTexts.put(name, text(frame, start, frame.length - start));
                break;
            }
            case 0x20:
                listTexts.remove(lists.remove(arg));
                if (listInUse >= arg && listInUse > 0) {
                    listInUse--;
                }
                break;
            case 0x21:
                listInUse = arg;
                break;
            case 0x40:
                reply.append(listInUse);
                break;
            case 0x5C:
                state.put("mainMode", "2");
                state.put("routerName", text(frame, 6, frame[4] & 0xff));
                state.put("routerPassword", text(frame, 6 + (frame[4] & 0xff), frame[5] & 0xff));
                break;
            default:
                String name = SETTINGS.get(command);
                if (name == null) {
                    return new byte[0];
                }
                (command > 0x70 ? shader : state).put(name, String.valueOf(arg));
        }
        byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer answer = ByteBuffer.allocate(3 + data.length).put((byte) 0x35).put((byte) 0xA4).put((byte) command);
        return answer.put(data).array();
    }

    private static String text(byte[] frame, int start, int length) {
        return new String(frame, start, length, StandardCharsets.UTF_8);
    }

    /** A clip's length in whole seconds, from its MP4 movie header (mvhd); 0 without one. */
    private static String period(byte[] bytes, int start) {
        for (int i = start; i + 36 < bytes.length; i++) {
            if (bytes[i] == 'm' && bytes[i + 1] == 'v' && bytes[i + 2] == 'h' && bytes[i + 3] == 'd') {
                ByteBuffer header = ByteBuffer.wrap(bytes);
                boolean longTimes = bytes[i + 4] == 1;
                int scale = header.getInt(i + (longTimes ? 24 : 16));
                long duration = longTimes ? header.getLong(i + 28) : header.getInt(i + 20) & 0xffffffffL;
                return String.valueOf(Math.round((double) duration / scale));
            }
        }
        return "0";
    }
}
