/*
 * Builds the byte frames sent to a device, checks the header of its replies, converts between
 * numbers and big-endian byte arrays, and turns play-list text into items and back. Every outgoing
 * frame starts with a byte giving the count of bytes after it, then the fixed pair 0x35 0xA4, then
 * the command byte, then a payload. checkSuccess expects a reply to begin with that pair and the
 * command, with no length byte. listToString writes the comma format that parsePlayList reads.
 * setConfig also writes the shared FFmpegUtils.RESOLUTION as a side effect of picking an address.
 */
package com.belnetia.pov.util;

import android.text.TextUtils;

import com.belnetia.pov.ffmpeg.FFmpegUtils;
import com.belnetia.pov.model.FileItem;
import com.belnetia.pov.model.VideoItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {

    /**
     *
     * 获取控制指令
     */
    public static byte[] getCommand(byte command, int arg) {
        // The frame is six bytes, so byte 0 is 5. arg goes through shortToByteArray, which keeps
        // only its low 16 bits in big-endian order: arg 300 gives bytes 4 and 5 as 0x01, 0x2C.
        byte[] bytes = new byte[6];
        bytes[0] = 0X05;
        bytes[1] = 0X35;
        bytes[2] = (byte) 0XA4;
        bytes[3] = command;
        byte[] temp = shortToByteArray(arg);
        bytes[4] = temp[0];
        bytes[5] = temp[1];
        return bytes;
    }

    /**
     * 获取Wifi参数指令
     */
    public static byte[] getWifiCommand(byte command, String name, String password){
        // Header as in getCommand, then the name and password lengths and both strings back to
        // back. Lengths are counted in bytes of the strings' UTF-8 form, and each must fit in a
        // byte. E.g. name "ab", password "cde" gives an 11-byte frame with byte 0 = 10.
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
        int length = 6+nameBytes.length+passwordBytes.length;
        byte[] bytes = new byte[length];
        bytes[0] = (byte)(length-1);
        bytes[1] = 0X35;
        bytes[2] = (byte) 0XA4;
        bytes[3] = command;
        bytes[4] = (byte) nameBytes.length;
        bytes[5] = (byte) passwordBytes.length;
        System.arraycopy(nameBytes,0, bytes, 6, nameBytes.length);
        System.arraycopy(passwordBytes,0, bytes, 6+ nameBytes.length, passwordBytes.length);
        return bytes;
    }

    /**
     * 获取时间参数设置
     */
    public static byte[] getTimingCommand(byte command,String startDate,String endDate){
        // The length byte is 41. Bytes 4 to 6 hold the sizes of the three fields (19, 8 and 8).
        // The current time string goes at 7, the start date at 26 and the end date at 34, so 7 +
        // 19 + 8 + 8 = 42.
        byte[] bytes = new byte[42];
        bytes[0] = 41;
        bytes[1] = 0X35;
        bytes[2] = (byte) 0XA4;
        bytes[3] = 13;
        //当前时间
        bytes[4] = 19;
        bytes[5] = 8;
        bytes[6] = 8;
        // getBytes uses the platform default charset. Each source needs at least as many bytes as
        // are copied (19, 8, 8), or arraycopy throws IndexOutOfBoundsException; any extra bytes
        // are cut off.
        System.arraycopy(TimeUtils.getNowString().getBytes(), 0, bytes, 7, 19);
        //开始时间
        System.arraycopy(startDate.getBytes(), 0, bytes, 26, 8);
        //结束时间
        System.arraycopy(endDate.getBytes(), 0, bytes, 34, 8);
        return bytes;
    }

    /**
     * 判断指令是否发送成功
     */
    public static boolean checkSuccess(byte[] bytes, byte command){
        boolean result = false;
        // bytes needs at least three elements, or indexing throws; any other header or command
        // gives false.
        if(bytes[0] == 0X35
                && bytes[1] == (byte) 0XA4
                && bytes[2] == command){
            result = true;
        }
        return result;
    }

    public static byte[] shortToByteArray(int s) {
        byte[] targets=new byte[2];
        for(int i=0;i<2;i++){
            // i = 0 takes bits 8 to 15 and i = 1 takes bits 0 to 7, so 0x1234 gives {0x12, 0x34}
            // and 70000 (0x11170) gives {0x11, 0x70}.
            int offset=(targets.length-1-i)*8;
            targets[i]=(byte)((s>>>offset)&0xff);
        }
        return targets;
    }

    public static byte[] getCommand(byte command, byte value, int arg){
        byte[] bytes = new byte[6];
        bytes[0] = 0X05;
        bytes[1] = 0X35;
        bytes[2] = (byte) 0XA4;
        bytes[3] = command;
        bytes[4] = value;
        // Only the low 8 bits of arg are kept, so 257 is sent as 1.
        bytes[5] = (byte)(arg);
        return bytes;
    }

    public static byte[] longToByte(long number) {
        byte[] b = new byte[8];
        for (int i = 0; i < b.length; i++) {
            // Big-endian order: 1 gives seven zero bytes followed by 0x01.
            b[i] = (byte) ((number >> (b.length - 1 - i) * 8) & 0xff);
        }
        return b;
    }

    public static int byteArrayToInt(byte[] b) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Reads exactly the first four bytes, so b needs at least four. The masked parts do
            // not overlap, so + acts as OR: {0, 0, 1, 2} gives 258, and a first byte of 0x80 or
            // more gives a negative int.
            value += (b[i] & 0xff) << (3 - i) * 8;
        }
        return value;
    }

    /**
     * byte数组转long
     */
    public static long byteToLong(byte[] b){
        long  value = 0;
        for (int i = 0; i < b.length; i++) {
            // The last byte is the lowest, so {1, 0} gives 256 and an empty array gives 0. The
            // cast to long before the shift keeps shifts of 32 or more, for up to eight bytes.
            int shift = (b.length - 1 - i) * 8;
            value +=(long) (b[i] & 0x000000FF) << shift;//往高位游
        }
        return value;
    }

    public static List<FileItem> parsePlayList(String text){
        List<FileItem> mList = new ArrayList<>();
        if(!TextUtils.isEmpty(text)){
            // Each CRLF line holds name, size and repeat count; a fourth field, when present, must
            // be an integer id or parseInt throws. A line with fewer than three fields throws
            // ArrayIndexOutOfBoundsException. Null or empty text gives an empty list.
            String[] lines = text.split("\r\n");
            for(int i=0;i<lines.length;i++){
                String[] fields = lines[i].split(",");
                FileItem bean = new FileItem();
                bean.setFileName(fields[0]);
                bean.setFileSize(fields[1]);
                bean.setRepeatCount(fields[2]);
                if(fields.length>3){
                    bean.setId(Integer.parseInt(fields[3]));
                }
                mList.add(bean);
            }
        }
        return mList;
    }

    public static List<VideoItem> parseVideoList(String text){
        List<VideoItem> mList = new ArrayList<>();
        if(!TextUtils.isEmpty(text)){
            // Same line rule as parsePlayList, but fields are separated by semicolons, and only
            // the first three are used.
            String[] lines = text.split("\r\n");
            for(int i=0;i<lines.length;i++){
                String[] fields = lines[i].split(";");
                VideoItem bean = new VideoItem();
                bean.setFileName(fields[0]);
                bean.setFileSize(fields[1]);
                bean.setPeriod(fields[2]);
                mList.add(bean);
            }
        }
        return mList;
    }


    /**
     * 获取字符串设置指令
     */
    public static byte[] getStringCommand(byte command, String text) {
        // Frame as in getWifiCommand with one string, its byte count in byte 4.
        byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
        int length = 5+textBytes.length;
        byte[] bytes = new byte[length];
        bytes[0] = (byte)(length-1);
        bytes[1] = 0X35;
        bytes[2] = (byte) 0XA4;
        bytes[3] = command;
        bytes[4] = (byte) textBytes.length;
        System.arraycopy(textBytes, 0, bytes, 5, textBytes.length);
        return bytes;
    }

    public static List<String> parseFileListList(String data){
        // Newlines also separate, so "a,b\nc" gives [a, b, c]. Null or empty data returns null,
        // not an empty list; the result has a fixed size.
        if(data != null && !data.isEmpty()){
            return Arrays.asList(Pattern.compile(",").split(data.replace("\n", ",")));
        }else{
            return null;
        }
    }

    /**
     * Writes each item as name,size,count,id with a trailing comma and CRLF. parsePlayList reads
     * this back because split drops the trailing empty field: "a,10,2,5," yields a, 10, 2 and id
     * 5.
     */
    public static String listToString(List<FileItem> mList){
        if(mList == null || mList.size() == 0)
            return "";
        StringBuffer buffer = new StringBuffer();
        for(FileItem bean : mList){
            buffer.append(bean.getFileName());
            buffer.append(",");
            buffer.append(bean.getFileSize());
            buffer.append(",");
            buffer.append(bean.getRepeatCount());
            buffer.append(",");
            buffer.append(bean.getId());
            buffer.append(",");
            buffer.append("\r\n");
        }
        return buffer.toString();
    }

    /**
     * 根据wifi的name切割型号和设置视频分辨率
     */
    public static String setConfig(String name) {
        String result = "10.0.0.0";
        // The part after the first underscore, lowercased, picks the address and the video
        // resolution; e.g. name X_65S sets RESOLUTION to 720*720. A name with no underscore, or an
        // unlisted model, returns the default address and leaves RESOLUTION as it was.
        String[] parts = name.split("_");
        if(parts != null && parts.length>=2){
            String model = parts[1].toLowerCase();
            if(("50z".equals(model) || "50s".equals(model) || "65z".equals(model)) ){
                result = "192.168.2.1";
                FFmpegUtils.RESOLUTION = "512*512";
            }else if("65s".equals(model) || "65h".equals(model) || "65x".equals(model)){
                result = "192.168.2.1";
                FFmpegUtils.RESOLUTION = "720*720";
            }else if("100z".equals(model) || "1m768".equals(model)){
                result = "192.168.0.1";
                FFmpegUtils.RESOLUTION = "768*768";
            }else if("100s".equals(model) || "1m1024".equals(model)){
                result = "192.168.0.1";
                FFmpegUtils.RESOLUTION = "1024*1024";
            }else if("100h".equals(model)){
                result = "192.168.43.1";
                FFmpegUtils.RESOLUTION = "1024*1024";
            }else if("60h".equals(model)){
                result = "192.168.43.1";
                FFmpegUtils.RESOLUTION = "720*720";
            }else if("360".equals(model)){
                result = "192.168.43.1";
                FFmpegUtils.RESOLUTION = "1300*512";
            }else if("78h".equals(model)){
                result = "192.168.43.1";
                FFmpegUtils.RESOLUTION = "960*960";
            }else if("30s".equals(model)){
                result = "192.168.2.1";
                FFmpegUtils.RESOLUTION = "512*512";
            }
        }
        return result;
    }

}
