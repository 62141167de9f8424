/*
 * Decodes and encodes the byte payload of a Bluetooth advertisement for several device kinds, and
 * carries the decoded fields between Android components as a Parcelable. parse copies the bytes
 * from an offset and hands them to parseData, which reads a seven-byte common header and then
 * picks a body parser from the high nibble of the header's last byte. toData runs the same layout
 * in reverse through convertToData and one pack method per device kind. Battery readings live in
 * three PowerInfo objects that the getters and setters share, and every setter returns this so
 * that the parsers can chain them.
 */
package com.jieli.bluetooth_connect.bean.ble.adv;

import android.os.Parcel;
import android.os.Parcelable;

import com.jieli.bluetooth_connect.interfaces.data.IDataOp;
import com.jieli.bluetooth_connect.util.BluetoothUtil;
import com.jieli.bluetooth_connect.util.CHexConverter;
import com.jieli.bt.decryption.HashDecryption;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 广播消息
 */
public class AdvMessage implements IDataOp, Parcelable {

    private final String tag = "AdvMessage";
    private int pid;
    private int vid;
    private int uid;
    /**
     * -1 matches no case in convertToData, so an unconfigured message packs only the seven header
     * bytes and no body.
     */
    private int deviceType = -1;
    private int version;
    /**
     * parseData sets this to true after any body parser accepts the data.
     */
    private boolean showDialog;
    private String edrAddr;
    private int edrStatus;
    /**
     * Created once in each constructor and never replaced; the power getters and setters read and
     * write through these objects, and the pack methods write their toData bytes in left, right,
     * charging-bin order.
     */
    private final PowerInfo leftPower;
    private final PowerInfo rightPower;
    private final PowerInfo chargingBinPower;
    private int twsFlag;
    private int chargingBinStatus;
    private int mainDevFlag;
    private int action;
    private int seq;
    private int chargingBinMode;
    /**
     * Eight bytes taken from the received payload after they match the computed value;
     * packTwsHeadsetV1 and packChargingBin write it back unchanged as the last eight bytes.
     */
    private byte[] hash;
    /**
     * Defaults to true, so a message that was never parsed counts as connectable.
     */
    private boolean enableConnect = true;
    private int connectWay;

    public AdvMessage() {
        leftPower = new PowerInfo();
        rightPower = new PowerInfo();
        chargingBinPower = new PowerInfo();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both methods together.
     */
    protected AdvMessage(Parcel in) {
        pid = in.readInt();
        vid = in.readInt();
        uid = in.readInt();
        deviceType = in.readInt();
        version = in.readInt();
        showDialog = in.readByte() != 0;
        edrAddr = in.readString();
        edrStatus = in.readInt();
        leftPower = in.readParcelable(PowerInfo.class.getClassLoader());
        rightPower = in.readParcelable(PowerInfo.class.getClassLoader());
        chargingBinPower = in.readParcelable(PowerInfo.class.getClassLoader());
        twsFlag = in.readInt();
        chargingBinStatus = in.readInt();
        mainDevFlag = in.readInt();
        action = in.readInt();
        seq = in.readInt();
        chargingBinMode = in.readInt();
        hash = in.createByteArray();
        enableConnect = in.readByte() != 0;
        connectWay = in.readInt();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor above.
     */
    public static final Creator<AdvMessage> CREATOR = new Creator<AdvMessage>() {
        @Override
        public AdvMessage createFromParcel(Parcel in) {
            return new AdvMessage(in);
        }

        @Override
        public AdvMessage[] newArray(int size) {
            return new AdvMessage[size];
        }
    };

    public int getPid() {
        return pid;
    }

    public int getVid() {
        return vid;
    }

    public int getUid() {
        return uid;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getVersion() {
        return version;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public String getEdrAddr() {
        return edrAddr;
    }

    public int getEdrStatus() {
        return edrStatus;
    }

    public int getLeftDeviceQuantity() {
        return leftPower.getPower();
    }

    public boolean isLeftCharging() {
        return leftPower.isCharging();
    }

    public int getRightDeviceQuantity() {
        return rightPower.getPower();
    }

    public boolean isRightCharging() {
        return rightPower.isCharging();
    }

    public int getChargingBinQuantity() {
        return chargingBinPower.getPower();
    }

    /**
     * Reads the charging flag of the charging-bin PowerInfo, which setDeviceCharging writes.
     */
    public boolean isDeviceCharging() {
        return chargingBinPower.isCharging();
    }

    public int getTwsFlag() {
        return twsFlag;
    }

    public int getChargingBinStatus() {
        return chargingBinStatus;
    }

    public int getMainDevFlag() {
        return mainDevFlag;
    }

    public int getAction() {
        return action;
    }

    public int getSeq() {
        return seq;
    }

    public int getChargingBinMode() {
        return chargingBinMode;
    }

    public byte[] getHash() {
        return hash;
    }

    public boolean isEnableConnect() {
        return enableConnect;
    }

    public int getConnectWay() {
        return connectWay;
    }


    /**
     * 设置品牌标志
     */
    public AdvMessage setPid(int pid) {
        this.pid = pid;
        return this;
    }


    /**
     * 设置模块标志
     */
    public AdvMessage setVid(int vid) {
        this.vid = vid;
        return this;
    }


    /***
     * 设置项目标志
     */
    public AdvMessage setUid(int uid) {
        this.uid = uid;
        return this;
    }

    /**
     * 设置设备类型
     */
    public AdvMessage setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    /**
     * 设置协议版本
     */
    public AdvMessage setVersion(int version) {
        this.version = version;
        return this;
    }

    /**
     * 设置是否显示弹窗
     */
    public AdvMessage setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    /**
     * 设置蓝牙地址
     */
    public AdvMessage setEdrAddr(String edrAddr) {
        this.edrAddr = edrAddr;
        return this;
    }

    /**
     * 设置经典蓝牙状态
     */
    public AdvMessage setEdrStatus(int edrStatus) {
        this.edrStatus = edrStatus;
        return this;
    }

    /**
     * 设置左耳电量
     */
    public AdvMessage setLeftDeviceQuantity(int power) {
        // Changes the shared left PowerInfo, so the new level shows up in later calls to
        // getLeftDeviceQuantity and toData.
        leftPower.setPower(power);
        return this;
    }

    /**
     * 设置左耳是否充电中
     */
    public AdvMessage setLeftCharging(boolean charging) {
        leftPower.setCharging(charging);
        return this;
    }

    /**
     * 设置右耳电量
     */
    public AdvMessage setRightDeviceQuantity(int power) {
        rightPower.setPower(power);
        return this;
    }

    /**
     * 设置右耳是否充电中
     */
    public AdvMessage setRightCharging(boolean charging) {
        rightPower.setCharging(charging);
        return this;
    }

    /**
     * 设置充电仓电量
     */
    public AdvMessage setChargingBinQuantity(int power) {
        chargingBinPower.setPower(power);
        return this;
    }

    /**
     * 是否充电中
     */
    public AdvMessage setDeviceCharging(boolean deviceCharging) {
        // Sets the charging flag on chargingBinPower, which is packed as the third power byte.
        chargingBinPower.setCharging(deviceCharging);
        return this;
    }

    /**
     * 设置是否配对标志
     */
    public AdvMessage setTwsFlag(int twsFlag) {
        this.twsFlag = twsFlag;
        return this;
    }

    /**
     * 设置配对状态
     */
    public AdvMessage setChargingBinStatus(int chargingBinStatus) {
        this.chargingBinStatus = chargingBinStatus;
        return this;
    }

    /**
     * 设置主从标志
     */
    public AdvMessage setMainDevFlag(int mainDevFlag) {
        this.mainDevFlag = mainDevFlag;
        return this;
    }

    /**
     * 设置广播操作符
     */
    public AdvMessage setAction(int action) {
        this.action = action;
        return this;
    }

    /**
     * 设置序列号
     */
    public AdvMessage setSeq(int seq) {
        this.seq = seq;
        return this;
    }

    /**
     * 设置充电仓模式
     */
    public AdvMessage setChargingBinMode(int chargingBinMode) {
        this.chargingBinMode = chargingBinMode;
        return this;
    }

    /**
     * 设置哈希值
     */
    public AdvMessage setHash(byte[] hash) {
        this.hash = hash;
        return this;
    }

    /**
     * 设置充电仓状态是否处于可连接状态
     */
    public AdvMessage setEnableConnect(boolean enableConnect) {
        this.enableConnect = enableConnect;
        return this;
    }

    /**
     * 设置连接发起方式
     */
    public AdvMessage setConnectWay(int connectWay) {
        this.connectWay = connectWay;
        return this;
    }

    /**
     * 解析广播
     */
    @Override
    public int parse(byte[] params, int offset) {
        // When offset equals the array length, len is 0 and the empty copy is rejected by
        // parseData with -1; when offset is past the end, -1 is returned before any copy is made.
        int len = params.length - offset;
        if (len < 0) return -1;
        byte[] data = new byte[len];
        System.arraycopy(params, offset, data, 0, len);
        // The result is the count of bytes consumed on success, or a negative code: -1 for a bad
        // length or version, -2 for an unknown device type, -3 when the hash check fails.
        return parseData(data);
    }

    /**
     * 获取广播数据
     */
    @Override
    public byte[] toData() {
        // Builds a new array on each call from the current field values; nothing is cached.
        return convertToData();
    }

    @Override
    public String toString() {
        return "AdvMessage{" +
                "pid=" + pid +
                ", vid=" + vid +
                ", uid=" + uid +
                ", deviceType=" + deviceType +
                ", version=" + version +
                ", showDialog=" + showDialog +
                ", edrAddr='" + edrAddr + '\'' +
                ", edrStatus=" + edrStatus +
                ", leftPower=" + leftPower +
                ", rightPower=" + rightPower +
                ", chargingBinPower=" + chargingBinPower +
                ", twsFlag=" + twsFlag +
                ", chargingBinStatus=" + chargingBinStatus +
                ", mainDevFlag=" + mainDevFlag +
                ", action=" + action +
                ", seq=" + seq +
                ", chargingBinMode=" + chargingBinMode +
                ", hash=" + Arrays.toString(hash) +
                ", enableConnect=" + enableConnect +
                ", connectWay=" + connectWay +
                '}';
    }

    private int parseData(byte[] data) {
        // Seven bytes is the shortest input that holds the common header: three two-byte ids and
        // one type/version byte.
        if (null == data || data.length < 7) return -1;
        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte[] tempArray = new byte[2];
        buffer.get(tempArray);
        // The ids come in the order vid, uid, pid, with two bytes each, combined by
        // CHexConverter.bytesToInt with the second byte passed first; convertToData writes them in
        // the same order.
        int vid = CHexConverter.bytesToInt(tempArray[1], tempArray[0]);
        buffer.get(tempArray);
        int uid = CHexConverter.bytesToInt(tempArray[1], tempArray[0]);
        buffer.get(tempArray);
        int pid = CHexConverter.bytesToInt(tempArray[1], tempArray[0]);
        byte b = buffer.get();
        // The high four bits give the device type and the low four give the version, so 0x21 means
        // type 2, version 1. Because b is a signed byte, a value such as 0xA1 sign-extends and
        // gives 250, which no case in parseTwsADV accepts.
        int device = (b >> 4) & 0xFF;
        int version = b & 0x0F;
        int offset = parseTwsADV(data, device, version);
        // Header fields are stored only when the body parser reports success, so a rejected
        // payload leaves the header fields of this object as they were.
        if (offset > 0) {
            setVid(vid)
                    .setUid(uid)
                    .setPid(pid)
                    .setDeviceType(device)
                    .setVersion(version)
                    .setShowDialog(true);
        }
        return offset;
    }

    /**
     * Every body parser starts again from the start of the full data and skips the seven header
     * bytes itself. Types 0, 2 and 4 share the layout of parseWithTwsVer1.
     */
    private int parseTwsADV(byte[] data, int deviceType, int version) {
        int offset;
        switch (deviceType) {
            case 0:
            case 4:
                offset = parseWithTwsVer1(data, version);
                break;
            case 1:
                offset = parseWithChargingBin(data, version);
                break;
            case 2:
                offset = parseWithTwsVer1(data, version);
                break;
            case 3:
                offset = parseWithTwsVer2(data, version);
                break;
            case 5:
                offset = parseWithWatch(data, version);
                break;
            default:
                offset = -2;
                break;
        }
        return offset;
    }

    private int parseWithTwsVer1(byte[] data, int version) {
        // The layout must be exactly 29 bytes: 7 header, 6 address, 1 state, 3 power, 1 sequence,
        // 3 action/reserved and 8 hash.
        if (data.length != 29 || version > 4) return -1;
        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte[] tempArray = new byte[7];
        buffer.get(tempArray);
        tempArray = new byte[6];
        buffer.get(tempArray);
        String addr = BluetoothUtil.hexDataCovetToAddress(tempArray);
        byte btState = buffer.get();
        byte leftByte = buffer.get();
        // Bit 7 is the charging flag and the low seven bits are the level, so 0xE4 reads as
        // charging at 100.
        boolean leftCharging = ((leftByte >> 7) & 0x1) == 1;
        int leftPower = (leftByte & 0x7F);
        byte rightByte = buffer.get();
        boolean rightCharging = ((rightByte >> 7) & 0x1) == 1;
        int rightPower = (rightByte & 0x7F);
        byte deviceByte = buffer.get();
        boolean deviceCharging = ((deviceByte >> 7) & 0x1) == 1;
        int devicePower = (deviceByte & 0x7F);
        int seq = CHexConverter.byteToInt(buffer.get());
        int action = 0;
        // Version 0 has no action byte and skips three reserved bytes, while later versions read
        // one action byte and skip two. In both cases three bytes are consumed, so the hash always
        // starts at byte 21.
        if (version > 0)
            action = buffer.get() & 0x1;

        tempArray = new byte[version > 0 ? 2 : 3];
        buffer.get(tempArray);

        // tempArray now holds the eight hash bytes from the payload, and len becomes 29.
        tempArray = new byte[8];
        buffer.get(tempArray);
        int len = buffer.position();
        buffer.rewind();

        // The first 16 bytes cover the header, the address, the state byte and the left and right
        // power bytes, and they feed the hash computation together with the four status bytes in
        // tmpData.
        byte[] dataIn = new byte[16];
        System.arraycopy(data, 0, dataIn, 0, dataIn.length);

        byte[] tmpData = new byte[]{btState, leftByte, rightByte, deviceByte};
        byte[] hashData = new byte[16];
        // HashDecryption fills 16 bytes, and the expected hash is made of the bytes at odd indexes
        // 1, 3, …, 15.
        HashDecryption.decrypt(dataIn, dataIn.length, tmpData, tmpData.length, hashData);
        byte[] hash = new byte[8];
        for (int i = 0; i < hash.length; i++) {
            hash[i] = hashData[2 * i + 1];
        }
        // Fields are set only on a match; on a mismatch the method returns -3 and nothing is
        // changed.
        if (Arrays.equals(tempArray, hash)) {
            // The single state byte is stored as both edrStatus and action.
            int state = CHexConverter.byteToInt(btState);
            setEdrAddr(addr)
                    .setEdrStatus(state)
                    .setAction(state)
                    .setSeq(seq)
                    .setLeftDeviceQuantity(leftPower)
                    .setLeftCharging(leftCharging)
                    .setRightDeviceQuantity(rightPower)
                    .setRightCharging(rightCharging)
                    .setChargingBinQuantity(devicePower)
                    .setDeviceCharging(deviceCharging)
                    .setHash(tempArray);
            // Bit 0 of the action byte means "not connectable" in version 1 and the connect way in
            // versions 2 and above; version 0 touches neither field. packTwsHeadsetV1 uses the
            // same rule.
            if (version == 1) {
                setEnableConnect(action == 0);
            } else if (version > 1) {
                setConnectWay(action);
            }
            return len;
        } else {
            return -3;
        }
    }

    private int parseWithChargingBin(byte[] data, int version) {
        // Same 29-byte size as parseWithTwsVer1, but only versions 0 and 1 are accepted.
        if (data.length != 29 || version > 1) return -1;
        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte[] tempArray = new byte[7];
        buffer.get(tempArray);
        tempArray = new byte[6];
        buffer.get(tempArray);
        String addr = BluetoothUtil.hexDataCovetToAddress(tempArray);
        byte b = buffer.get();
        // The state byte packs bit 7 as twsFlag, bit 6 as chargingBinStatus and the low nibble as
        // the state, so 0xC3 gives 1, 1 and 3.
        int twsFlag = (b >> 7) & 0x1;
        int chargingBinStatus = (b >> 6) & 0x1;
        int btState = b & 0x0F;
        byte leftByte = buffer.get();
        boolean leftCharging = ((leftByte >> 7) & 0x1) == 1;
        int leftPower = (leftByte & 0x7F);
        byte rightByte = buffer.get();
        boolean rightCharging = ((rightByte >> 7) & 0x1) == 1;
        int rightPower = (rightByte & 0x7F);
        byte deviceByte = buffer.get();
        boolean deviceCharging = ((deviceByte >> 7) & 0x1) == 1;
        int devicePower = (deviceByte & 0x7F);
        int seq = CHexConverter.byteToInt(buffer.get());
        // Only bit 7 of the byte after the sequence number is used, as the mode; the two bytes
        // after it are skipped.
        int chargingBinMode = (buffer.get() >> 7) & 0x1;
        tempArray = new byte[2];
        buffer.get(tempArray);
        tempArray = new byte[8];
        buffer.get(tempArray);
        int len = buffer.position();
        buffer.rewind();
        byte[] dataIn = new byte[16];
        System.arraycopy(data, 0, dataIn, 0, dataIn.length);
        // The full state byte, flag bits included, goes into the hash input, so a change to any
        // flag bit causes a hash mismatch.
        byte[] tmpData = new byte[]{b, leftByte, rightByte, deviceByte};
        byte[] hashData = new byte[16];
        HashDecryption.decrypt(dataIn, dataIn.length, tmpData, tmpData.length, hashData);
        byte[] hash = new byte[8];
        for (int i = 0; i < hash.length; i++) {
            hash[i] = hashData[2 * i + 1];
        }
        // On a match the parsed values are stored and 29 is returned; on a mismatch -3 is returned
        // and no field changes.
        if (Arrays.equals(tempArray, hash)) {
            setEdrAddr(addr)
                    .setEdrStatus(btState)
                    .setAction(btState)
                    .setSeq(seq)
                    .setTwsFlag(twsFlag)
                    .setChargingBinStatus(chargingBinStatus)
                    .setLeftDeviceQuantity(leftPower)
                    .setLeftCharging(leftCharging)
                    .setRightDeviceQuantity(rightPower)
                    .setRightCharging(rightCharging)
                    .setChargingBinQuantity(devicePower)
                    .setDeviceCharging(deviceCharging)
                    .setChargingBinMode(chargingBinMode)
                    .setHash(tempArray);
            return len;
        } else {
            return -3;
        }

    }

    private int parseWithTwsVer2(byte[] data, int version) {
        // The shortest accepted input is 10 bytes: header, left power, right power and one flag
        // byte. Longer input is accepted, but only the first 10 bytes are read, and there is no
        // address or hash.
        if (data.length < 10 || version > 1) return -1;
        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte[] tempArray = new byte[7];
        buffer.get(tempArray);
        byte b = buffer.get();
        tempArray = new byte[1];
        tempArray[0] = b;
        boolean leftCharging = ((tempArray[0] >> 7) & 0x1) == 1;
        int leftPower = (tempArray[0] & 0x7F);
        b= buffer.get();
        tempArray[0] = b;
        boolean rightCharging = ((tempArray[0] >> 7) & 0x1) == 1;
        int rightPower = (tempArray[0] & 0x7F);
        b= buffer.get();
        tempArray[0] = b;
        // len is always 10 here, which is also the size of what packTwsHeadsetV2 writes, header
        // included.
        int len = buffer.position();
        buffer.rewind();

        // Bit 7 is twsFlag, bit 6 is the main-device flag, bit 5 is connectable and the low nibble
        // is the state. For 0xA2 that gives 1, 0, true and state 2.
        int twsFlag = (tempArray[0] >> 7) & 0x1;
        int mainFlag = (tempArray[0] >> 6) & 0x1;
        boolean enableConnect = ((tempArray[0] >> 5) & 0x1) == 1;
        int btState = tempArray[0] & 0x0F;
        // Only these fields change; the address, sequence and hash keep whatever values they had
        // before.
        setTwsFlag(twsFlag)
                .setMainDevFlag(mainFlag)
                .setEnableConnect(enableConnect)
                .setAction(btState)
                .setLeftDeviceQuantity(leftPower)
                .setLeftCharging(leftCharging)
                .setRightDeviceQuantity(rightPower)
                .setRightCharging(rightCharging);
        return len;
    }

    private int parseWithWatch(byte[] data, int version) {
        // The shortest accepted input is 14 bytes: header, six address bytes and one flag byte.
        // Versions 0 to 3 are accepted.
        if (data.length < 14 || version > 3) return -1;
        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte[] tempArray = new byte[7];
        buffer.get(tempArray);
        tempArray = new byte[6];
        buffer.get(tempArray);
        String addr = BluetoothUtil.hexDataCovetToAddress(tempArray);
        byte b = buffer.get();
        tempArray = new byte[1];
        tempArray[0] = b;
        // Bit 7 becomes the connect way and the low nibble becomes the state; the bits in between
        // are ignored. The method returns 14.
        int btType = (tempArray[0] >> 7) & 0x1;
        int btState = tempArray[0] & 0x0F;
        int len = buffer.position();

        buffer.rewind();
        setEdrAddr(addr).setConnectWay(btType).setAction(btState);
        return len;
    }

    private byte[] convertToData() {
        // ByteArrayOutputStream.write(int) keeps only the low eight bits, so in the type byte only
        // the low nibble of deviceType survives the shift.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            outputStream.write(CHexConverter.int2byte2(vid));
            outputStream.write(CHexConverter.int2byte2(uid));
            outputStream.write(CHexConverter.int2byte2(pid));
            outputStream.write((deviceType << 4) | (version & 0x0F));
            // The switch sends each device type to the pack method whose layout matches its parser
            // in parseTwsADV; an unknown type gets the header only.
            switch (deviceType) {
                case 0:
                case 2:
                    packTwsHeadsetV1(outputStream);
                    break;
                case 1:
                    packChargingBin(outputStream);
                    break;
                case 3:
                    packTwsHeadsetV2(outputStream);
                    break;
                case 4:
                    packTwsHeadsetV1(outputStream);
                    break;
                case 5:
                    packWatch(outputStream);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }

    /**
     * Writes the action value into the state byte position, where the parser reads it back as both
     * edrStatus and action.
     */
    private void packTwsHeadsetV1(ByteArrayOutputStream outputStream) throws IOException {
        outputStream.write(BluetoothUtil.addressCovertToByteArray(edrAddr));
        outputStream.write(action);
        outputStream.write(leftPower.toData());
        outputStream.write(rightPower.toData());
        outputStream.write(chargingBinPower.toData());
        outputStream.write(seq);
        // Three bytes, with only bit 0 of the first one set according to the version (not
        // connectable for version 1, connectWay == 1 for later versions), as parseWithTwsVer1
        // expects.
        byte[] tempArray = new byte[3];
        if (version == 1) {
            tempArray[0] = CHexConverter.setBitValue(tempArray[0], 0, !enableConnect);
        } else if (version > 1) {
            tempArray[0] = CHexConverter.setBitValue(tempArray[0], 0, connectWay == 1);
        }
        outputStream.write(tempArray);
        outputStream.write(hash);
    }

    private void packChargingBin(ByteArrayOutputStream outputStream) throws IOException {
        outputStream.write(BluetoothUtil.addressCovertToByteArray(edrAddr));
        byte value = 0;
        value = CHexConverter.setBitValue(value, 7, twsFlag == 1);
        value = CHexConverter.setBitValue(value, 6, chargingBinStatus == 1);
        // Flags go in the high nibble and action in the low nibble, so twsFlag 1, status 0 and
        // action 2 produce 0x82. Masking with 0xF0 also drops the sign extension of the byte
        // value.
        outputStream.write((value & 0xF0) | (action & 0x0F));
        outputStream.write(leftPower.toData());
        outputStream.write(rightPower.toData());
        outputStream.write(chargingBinPower.toData());
        outputStream.write(seq);
        byte[] tempArray = new byte[3];
        // Only bit 7 of the first of the three trailing bytes is used, carrying the mode; the rest
        // stay zero.
        tempArray[0] = CHexConverter.setBitValue(tempArray[0], 7, chargingBinMode == 1);
        outputStream.write(tempArray);
        outputStream.write(hash);
    }

    /**
     * Writes no address, sequence or hash, which matches the shorter layout parseWithTwsVer2
     * reads.
     */
    private void packTwsHeadsetV2(ByteArrayOutputStream outputStream) throws IOException {
        outputStream.write(leftPower.toData());
        outputStream.write(rightPower.toData());
        byte tmp = 0;
        tmp = CHexConverter.setBitValue(tmp, 7, twsFlag == 1);
        tmp = CHexConverter.setBitValue(tmp, 6, mainDevFlag == 1);
        tmp = CHexConverter.setBitValue(tmp, 5, enableConnect);
        // Bits 7 to 5 carry the flags and the low nibble carries action & 0x0F, so action values
        // above 15 are cut down to their low four bits.
        outputStream.write((tmp & 0xF0) | (action & 0x0F));
    }

    private void packWatch(ByteArrayOutputStream outputStream) throws IOException {
        outputStream.write(BluetoothUtil.addressCovertToByteArray(edrAddr));
        byte value = 0;
        // Bit 7 carries connectWay == 1; the high-nibble mask then keeps it together with the
        // state in the low nibble.
        value = CHexConverter.setBitValue(value, 7, connectWay == 1);
        outputStream.write((value & 0xF0) | (action & 0x0F));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay identical to the read order in the Parcel constructor,
        // including the two booleans stored as bytes 0 and 1.
        dest.writeInt(pid);
        dest.writeInt(vid);
        dest.writeInt(uid);
        dest.writeInt(deviceType);
        dest.writeInt(version);
        dest.writeByte((byte) (showDialog ? 1 : 0));
        dest.writeString(edrAddr);
        dest.writeInt(edrStatus);
        dest.writeParcelable(leftPower, flags);
        dest.writeParcelable(rightPower, flags);
        dest.writeParcelable(chargingBinPower, flags);
        dest.writeInt(twsFlag);
        dest.writeInt(chargingBinStatus);
        dest.writeInt(mainDevFlag);
        dest.writeInt(action);
        dest.writeInt(seq);
        dest.writeInt(chargingBinMode);
        dest.writeByteArray(hash);
        dest.writeByte((byte) (enableConnect ? 1 : 0));
        dest.writeInt(connectWay);
    }
}
