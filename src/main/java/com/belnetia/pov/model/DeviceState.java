/*
 * Holds a mutable set of device settings and status values with plain getters and setters, and can
 * be passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order and with the same types, because the parcel stores
 * only values and no field names. CREATOR is the hook the framework uses to rebuild instances and
 * arrays. The initial values written on the field declarations hold only for the no-argument
 * constructor, since unparcelling assigns every field.
 */
package com.belnetia.pov.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceState implements Parcelable {
    /**
     * The three booleans travel as one byte each, 1 for true and 0 for false.
     */
    private boolean supportCloud;//是否开通了云服务
    private boolean supportDeskTop;//是否开启云桌面功能
    private boolean supportMultipleList;//是否支持多列表
    private int isRun;//运行状态
    private int addByteLength;//追加字节长度
    /**
     * Starts at 15 only for new DeviceState(); setBrightness accepts any int without a range
     * check.
     */
    private int brightness = 15;//亮度
    private int playPosition;//当前播放位置
    private int openTimer;
    /**
     * The only long field, written with writeLong and read with readLong; using an int call on one
     * side would shift every value read after it.
     */
    private long residualSpace;//剩余磁盘空间
    /**
     * Defaults to "00:00:00", but the setter takes any string, including null, which writeString
     * and readString carry through as null.
     */
    private String bootTime = "00:00:00";//定时开机时间
    private String shutDownTime = "00:00:00";//定时停机时间
    private int angle = 0;
    /**
     * Starts at 10; breath starts at 1 and startMotor at 0, all with no bounds enforced by the
     * setters.
     */
    private int volume = 10;//音量
    private int breath = 1;//呼吸灯
    private int startMotor = 0;//启动电机
    private int bluetooth;//蓝牙设置
    /**
     * The three version strings have no initial value and stay null until set; writeString writes
     * null and readString returns it unchanged.
     */
    private String basicVersion;//基础版本号
    private String coreVersion;//主控版本号
    private String fpgaVersion;//fpga版本号
    private int serverType;//服务器类型
    private int switchInterval;//切换间隔
    private int useListIndex;//使用的播放列表序号
    private int motorSpeed;//电机转速
    /**
     * This field and motorEmergencyStop start at -1 rather than 0, so a fresh instance differs
     * from one whose switch was explicitly set to 0.
     */
    private int remoteControlSwitch = -1;//遥控开关
    private int motorEmergencyStop = -1;//紧急制动
    private int playStatus = 1;//播放状态
    /**
     * Starts at 512; playStatus and mainMode start at 1.
     */
    private int resolution = 512;
    private int mainMode = 1;
    private int advertisingSwitch;//广告开关
    private int hotspotSwitch;//热点开关
    private int g4Switch;//4g开关

    public DeviceState() {
    }

    /**
     * Reads every field in exactly the sequence writeToParcel writes them, so any field added,
     * removed or moved must change in both places at the same position.
     */
    protected DeviceState(Parcel in) {
        // Any nonzero byte reads back as true, which matches the 1 written for true.
        supportCloud = in.readByte() != 0;
        supportDeskTop = in.readByte() != 0;
        supportMultipleList = in.readByte() != 0;
        isRun = in.readInt();
        addByteLength = in.readInt();
        brightness = in.readInt();
        playPosition = in.readInt();
        openTimer = in.readInt();
        residualSpace = in.readLong();
        bootTime = in.readString();
        shutDownTime = in.readString();
        angle = in.readInt();
        volume = in.readInt();
        breath = in.readInt();
        // Bluetooth comes before startMotor here and in writeToParcel, unlike the field
        // declarations; only the matching order between the two methods matters.
        bluetooth = in.readInt();
        startMotor = in.readInt();
        basicVersion = in.readString();
        coreVersion = in.readString();
        fpgaVersion = in.readString();
        serverType = in.readInt();
        switchInterval = in.readInt();
        useListIndex = in.readInt();
        motorSpeed = in.readInt();
        remoteControlSwitch = in.readInt();
        motorEmergencyStop = in.readInt();
        playStatus = in.readInt();
        resolution = in.readInt();
        mainMode = in.readInt();
        advertisingSwitch = in.readInt();
        hotspotSwitch = in.readInt();
        g4Switch = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to unparcel the type; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<DeviceState> CREATOR = new Creator<DeviceState>() {
        @Override
        public DeviceState createFromParcel(Parcel in) {
            return new DeviceState(in);
        }

        @Override
        public DeviceState[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, which the framework then
            // fills in.
            return new DeviceState[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor; a field appended here must also
        // be read last there, or every later value is read into the wrong field.
        dest.writeByte((byte) (supportCloud ? 1 : 0));
        dest.writeByte((byte) (supportDeskTop ? 1 : 0));
        dest.writeByte((byte) (supportMultipleList ? 1 : 0));
        dest.writeInt(isRun);
        dest.writeInt(addByteLength);
        dest.writeInt(brightness);
        dest.writeInt(playPosition);
        dest.writeInt(openTimer);
        // Eight bytes on the parcel, matching readLong in the constructor.
        dest.writeLong(residualSpace);
        dest.writeString(bootTime);
        dest.writeString(shutDownTime);
        dest.writeInt(angle);
        dest.writeInt(volume);
        dest.writeInt(breath);
        dest.writeInt(bluetooth);
        dest.writeInt(startMotor);
        dest.writeString(basicVersion);
        dest.writeString(coreVersion);
        dest.writeString(fpgaVersion);
        dest.writeInt(serverType);
        dest.writeInt(switchInterval);
        dest.writeInt(useListIndex);
        dest.writeInt(motorSpeed);
        dest.writeInt(remoteControlSwitch);
        dest.writeInt(motorEmergencyStop);
        dest.writeInt(playStatus);
        dest.writeInt(resolution);
        dest.writeInt(mainMode);
        dest.writeInt(advertisingSwitch);
        dest.writeInt(hotspotSwitch);
        dest.writeInt(g4Switch);
    }

    /**
     * The accessors below only read or assign their field; none validates, copies or notifies, so
     * callers own the range checks.
     */
    public boolean isSupportCloud() {
        return supportCloud;
    }

    public void setSupportCloud(boolean supportCloud) {
        this.supportCloud = supportCloud;
    }

    public boolean isSupportDeskTop() {
        return supportDeskTop;
    }

    public void setSupportDeskTop(boolean supportDeskTop) {
        this.supportDeskTop = supportDeskTop;
    }

    public boolean isSupportMultipleList() {
        return supportMultipleList;
    }

    public void setSupportMultipleList(boolean supportMultipleList) {
        this.supportMultipleList = supportMultipleList;
    }

    public int getIsRun() {
        return isRun;
    }

    /**
     * The run state is an int rather than a boolean, so values other than 0 and 1 pass through
     * unchanged.
     */
    public void setIsRun(int isRun) {
        this.isRun = isRun;
    }

    public int getAddByteLength() {
        return addByteLength;
    }

    public void setAddByteLength(int addByteLength) {
        this.addByteLength = addByteLength;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getOpenTimer() {
        return openTimer;
    }

    public void setOpenTimer(int openTimer) {
        this.openTimer = openTimer;
    }

    public long getResidualSpace() {
        return residualSpace;
    }

    public void setResidualSpace(long residualSpace) {
        this.residualSpace = residualSpace;
    }

    public String getBootTime() {
        return bootTime;
    }

    /**
     * The setter stores the reference as given, so a null boot time survives a parcel round trip
     * as null.
     */
    public void setBootTime(String bootTime) {
        this.bootTime = bootTime;
    }

    public String getShutDownTime() {
        return shutDownTime;
    }

    public void setShutDownTime(String shutDownTime) {
        this.shutDownTime = shutDownTime;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getBreath() {
        return breath;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    public int getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    public int getStartMotor() {
        return startMotor;
    }

    public void setStartMotor(int startMotor) {
        this.startMotor = startMotor;
    }

    public String getBasicVersion() {
        return basicVersion;
    }

    public void setBasicVersion(String basicVersion) {
        this.basicVersion = basicVersion;
    }

    public String getCoreVersion() {
        return coreVersion;
    }

    public void setCoreVersion(String coreVersion) {
        this.coreVersion = coreVersion;
    }

    public String getFpgaVersion() {
        return fpgaVersion;
    }

    public void setFpgaVersion(String fpgaVersion) {
        this.fpgaVersion = fpgaVersion;
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public int getSwitchInterval() {
        return switchInterval;
    }

    public void setSwitchInterval(int switchInterval) {
        this.switchInterval = switchInterval;
    }

    public int getUseListIndex() {
        return useListIndex;
    }

    public void setUseListIndex(int useListIndex) {
        this.useListIndex = useListIndex;
    }

    public int getMotorSpeed() {
        return motorSpeed;
    }

    public void setMotorSpeed(int motorSpeed) {
        this.motorSpeed = motorSpeed;
    }

    public int getRemoteControlSwitch() {
        return remoteControlSwitch;
    }

    public void setRemoteControlSwitch(int remoteControlSwitch) {
        this.remoteControlSwitch = remoteControlSwitch;
    }

    public int getMotorEmergencyStop() {
        return motorEmergencyStop;
    }

    public void setMotorEmergencyStop(int motorEmergencyStop) {
        this.motorEmergencyStop = motorEmergencyStop;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getMainMode() {
        return mainMode;
    }

    public void setMainMode(int mainMode) {
        this.mainMode = mainMode;
    }

    public int getAdvertisingSwitch() {
        return advertisingSwitch;
    }

    public void setAdvertisingSwitch(int advertisingSwitch) {
        this.advertisingSwitch = advertisingSwitch;
    }

    public int getHotspotSwitch() {
        return hotspotSwitch;
    }

    public void setHotspotSwitch(int hotspotSwitch) {
        this.hotspotSwitch = hotspotSwitch;
    }

    public int getG4Switch() {
        return g4Switch;
    }

    public void setG4Switch(int g4Switch) {
        this.g4Switch = g4Switch;
    }
}
