/*
 * Links an alarm screen to the current Bluetooth device over two transports. Alarm reads, writes
 * and deletes go out as BLE writes through BleManager, while auto-shutdown requests go through a
 * DefaultDeviceCommManager and are sent only for SPP products. Replies arrive asynchronously:
 * onBleDataNotify decodes each notification by command id and payload length into an AlarmItem,
 * AlarmInfo or SpecAlarm, then hands it to the listener stored by the matching setter. The comm
 * manager is fetched lazily in getConnectStatus, so that call must succeed on a connected SPP
 * device before the timer methods send anything.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.bluetrum.devicemanager.DefaultDeviceCommManager;
import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.cmd.Request;
import com.bluetrum.devicemanager.cmd.request.AutoShutdownRequest;
import com.selviro.lib.util.ByteUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.bluetrum.BluetrumDevice;
import com.selviro.nankasound.constant.BleServiceType;
import com.selviro.nankasound.constant.DeviceInfoType;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.ProtocolType;
import com.selviro.nankasound.constant.protocol.BleCommand;
import com.selviro.nankasound.constant.protocol.CommonMsg;
import com.selviro.nankasound.constant.protocol.SpecAlarm;
import com.selviro.nankasound.data.AlarmInfo;
import com.selviro.nankasound.data.AlarmItem;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.manager.BleManager;
import com.selviro.nankasound.manager.DeviceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Receives BLE events by subclassing BleManager.IBleEventListener and SPP events as a
 * DeviceManager.IDeviceEventListener. Each listener field stays null until its setter is called,
 * and every reporting path drops its result while that field is null.
 */
public class AlarmSettingModelImpl extends BleManager.IBleEventListener implements AlarmSettingModel, DeviceManager.IDeviceEventListener {
    private static final String TAG = "AlarmSettingModelImpl";
    private IDataListener<Boolean> connectStatusCallback;
    private IDataListener<Integer> timerShutdownCallback;

    /**
     * Receives both decodes of command 0x10: the 6-byte short form and the 24-byte full record.
     */
    private IDataListener<AlarmItem> alarmItemIDataCallback;
    private IDataListener<AlarmInfo> allAlarmCallback;
    private IDataListener<SpecAlarm> delAlarmCallback;
    /**
     * Assigned only in getConnectStatus for a connected SPP device. It is reset to null on an SPP
     * disconnect of the current device and in onClean.
     */
    private DefaultDeviceCommManager deviceCommManager;

    /**
     * Registers with both singletons at once; the instance stays registered until onClean removes
     * it.
     */
    public AlarmSettingModelImpl() {
        BleManager.getInstance().addBleEventListener(this);
        DeviceManager.getInstance().addDeviceEventListener(this);
    }

    @Override
    public void onClean() {
        BleManager.getInstance().removeBleEventListener(this);
        DeviceManager.getInstance().removeDeviceEventListener(this);
        // The same three unregister calls are made on SPP disconnect. Nulling the field makes the
        // next getConnectStatus fetch a fresh comm manager.
        if (deviceCommManager != null) {
            deviceCommManager.unregisterResponseCallable((byte) 0x22);
            deviceCommManager.unregisterDeviceInfoCallback((byte) 0x5);
            deviceCommManager.unregisterNotificationCallback((byte) 0x05);
            deviceCommManager = null;
        }
    }

    @Override
    public void getConnectStatus() {
        // With no listener set, no lookup happens, so deviceCommManager is not initialised either.
        if (connectStatusCallback == null) {
            return;
        }
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (currentDeviceInfo == null) {
            connectStatusCallback.onResult(false);
            return;
        }
        Product product = Product.getProductById(currentDeviceInfo.getProductId());
        if (product == null) {
            connectStatusCallback.onResult(false);
            return;
        }
        // SPP products are judged by the SPP link to the classic MAC. Every other protocol type is
        // judged by the BLE link to the separate BLE MAC.
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            if (DeviceManager.getInstance().isSppConnected(currentDeviceInfo.getMac())) {
                // Fetched once. It is fetched again only after onSppConnection or onClean clears
                // it.
                if (deviceCommManager == null) {
                    deviceCommManager = DeviceManager.getInstance().getDeviceCommManager(currentDeviceInfo.getMac());
                }
                connectStatusCallback.onResult(true);
            } else {
                connectStatusCallback.onResult(false);
            }
        } else {
            boolean bleConnected = BleManager.getInstance().isBleConnected(currentDeviceInfo.getBleMac());
            connectStatusCallback.onResult(bleConnected);
        }
    }

    @Override
    public void setConnectStatusListener(IDataListener<Boolean> callback) {
        this.connectStatusCallback = callback;
    }

    @Override
    public void setTimerShutdownListener(IDataListener<Integer> callback) {
        this.timerShutdownCallback = callback;
    }

    @Override
    public void getSpecAlarm(SpecAlarm alarm) {
        LogUtil.info(TAG, "jol getSpecAlarm alarm:" + alarm);
        // Returns nothing. Any alarm data sent back is decoded in onBleDataNotify and reaches
        // alarmItemIDataCallback.
        BleManager.getInstance().writeCommonData(BleCommand.getSpecAlarm(alarm));
    }

    @Override
    public void setSpecAlarmOld(AlarmItem alarmItem) {
        // A null item sends nothing. This path passes six fields separately to BleCommand and
        // carries no seconds or timestamp, unlike setSpecAlarm.
        if (alarmItem == null) {
            return;
        }
        int index = alarmItem.getIndex();
        int switchAlarm = alarmItem.getSwitchAlarm();
        int toneType = alarmItem.getToneType();
        int hour = alarmItem.getHour();
        int minute = alarmItem.getMinute();
        int repeat = alarmItem.getRepeat();
        LogUtil.info(TAG, "jol setSpecAlarm index:" + index
                + "  switchAlarm:" + switchAlarm
                + "  toneType:" + toneType
                + "  hour:" + hour
                + "  minute:" + minute
                + "  repeat:" + repeat);
        BleManager.getInstance().writeCommonData(BleCommand.setSpecAlarm(index, switchAlarm, toneType, hour, minute, repeat));
    }

    @Override
    public void setSpecAlarm(AlarmItem alarmItem) {
        if (alarmItem == null) {
            return;
        }
        try {
            // 先获取当前时间戳
            long currentTimeMillis = System.currentTimeMillis();
            // Seconds since the epoch, truncated by integer division; for example, 12345678 ms
            // becomes 12345 s.
            long currentTime = Long.valueOf(currentTimeMillis / 1000);
            LogUtil.info(TAG, "jol setSpecAlarm currentTimeMillis:" + currentTime);
            byte[] bytes = ByteUtil.longToBytes(currentTime);
            // Indexes 0 to 7 are read below, so any other length aborts without sending.
            if (bytes.length != 8) {
                LogUtil.error(TAG, "jol setSpecAlarm: invalid time bytes");
                return;
            }
            LogUtil.info(TAG, "jol setSpecAlarm bytes:" + ByteUtil.bytesToHexString(bytes) + "  length:" + bytes.length);
            // The layout matches the 24-byte records decoded by getAlarms: index, switch, hour,
            // minute, second, repeat, then tone in byte 6 with zero in byte 7, the timestamp in
            // bytes 8 to 15 and rtcNow in 16 to 23. Each cast keeps only the low 8 bits.
            byte[] data = new byte[24];
            data[0] = (byte) alarmItem.getIndex();
            data[1] = (byte) alarmItem.getSwitchAlarm();
            data[2] = (byte) alarmItem.getHour();
            data[3] = (byte) alarmItem.getMinute();
            data[4] = (byte) alarmItem.getSec();
            data[5] = (byte) alarmItem.getRepeat();
            data[6] = (byte) alarmItem.getToneType();
            data[7] = (byte) 0;                          // 高8位（小端序：高字节在后）
            // 时间戳字节倒序放入 data[8..15]
            data[8] = bytes[7];
            data[9] = bytes[6];
            data[10] = bytes[5];
            data[11] = bytes[4];
            data[12] = bytes[3];
            data[13] = bytes[2];
            data[14] = bytes[1];
            data[15] = bytes[0];
            // rtcNow 部分
            for (int i = 16; i < 24; i++) {
                data[i] = (byte) 0;
            }
            LogUtil.info(TAG, "jol setSpecAlarm data:" + data.length + "    " + ByteUtil.bytesToHexString(data));
            BleManager.getInstance().writeCommonData(BleCommand.setSpecAlarm(data));
        } catch (Exception e) {
            LogUtil.info(TAG, "jol setSpecAlarm exception:" + e);
        }
    }

    @Override
    public void setSpecAlarmInfoListener(IDataListener<AlarmInfo> callback) {

    }

    @Override
    public void setSpecAlarmListener(IDataListener<AlarmItem> callback) {
        this.alarmItemIDataCallback = callback;
    }

    @Override
    public void getAllAlarm() {
        LogUtil.info(TAG, "jol getAllAlarm");
        // Replies are decoded by notifyGetAllAlarm when a 0x11 notification arrives.
        BleManager.getInstance().writeCommonData(BleCommand.getAllAlarm());
    }

    @Override
    public void setAllAlarmListener(IDataListener<AlarmInfo> callback) {
        this.allAlarmCallback = callback;
    }

    @Override
    public void delSpecAlarm(SpecAlarm alarm) {
        LogUtil.info(TAG, "jol delSpecAlarm alarm:" + alarm);
        // A 0x1F notification is turned into a SpecAlarm and passed to delAlarmCallback by
        // notifyDelAlarm.
        BleManager.getInstance().writeCommonData(BleCommand.delSpecAlarm(alarm));
    }

    @Override
    public void setDelAlarmListener(IDataListener<SpecAlarm> callback) {
        this.delAlarmCallback = callback;
    }


    @Override
    public void onBleConnectionChange(BluetoothDevice device, int state) {
        super.onBleConnectionChange(device, state);
        // Events for any device other than the current BLE MAC are ignored. Within this class,
        // only a disconnect is reported here, as false; true is reported only by getConnectStatus.
        if (!device.getAddress().equals(DeviceManager.getInstance().getCurrentBleMac())) {
            return;
        }
        if (connectStatusCallback == null) {
            return;
        }
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            connectStatusCallback.onResult(false);
        }
    }

    @Override
    public void onBleDataNotify(BluetoothDevice device, BleServiceType bleServiceType, byte[] dataBytes) {
        super.onBleDataNotify(device, bleServiceType, dataBytes);
        CommonMsg commonMsg = new CommonMsg(dataBytes);
        // An empty payload is dropped before the switch, which also keeps getData()[0] in bounds
        // in the 0x1F branch.
        if (commonMsg.getData().length == 0) {
            return;
        }
        byte commandId = commonMsg.getCommandId();
        // Command ids not listed below are ignored.
        switch (commandId) {
            case (byte) 0x10:// setAlarm  restardAlarm
                LogUtil.info(TAG, "SetAlarm:" + dataBytes.length + "    " + ByteUtil.bytesToHexString(dataBytes));
                // The 6-byte short layout puts tone before hour: index, switch, tone, hour,
                // minute, repeat. In the 24-byte layout, tone comes after repeat.
                if (commonMsg.getData().length == 6) {
                    AlarmItem alarm = new AlarmItem();
                    alarm.setIndex(commonMsg.getData()[0]);
                    alarm.setSwitchAlarm(commonMsg.getData()[1]);
                    alarm.setToneType(commonMsg.getData()[2]);
                    alarm.setHour(commonMsg.getData()[3]);
                    alarm.setMinute(commonMsg.getData()[4]);
                    alarm.setRepeat(commonMsg.getData()[5]);
                    notifySetAlarm(alarm);
                } else if (commonMsg.getData().length == 24) {// 更新闹钟信息
                    notifyGetAlarmInfo(commonMsg.getData());
                } else {
                    LogUtil.info(TAG, "SetAlarm 数据格式错误:" + dataBytes.length + "    " + ByteUtil.bytesToHexString(dataBytes));
                }
                break;
            case (byte) 0x11:// 获取所有闹钟、闹钟状态
                notifyGetAllAlarm(commonMsg.getData());
                break;
            case (byte) 0x1F:// 删除指定闹钟
                // SpecAlarm.valueOf maps the first payload byte. If it yields null, notifyDelAlarm
                // reports nothing.
                notifyDelAlarm(SpecAlarm.valueOf(commonMsg.getData()[0]));
                break;
        }
    }

    @Override
    public void onSppConnection(BluetrumDevice device, int state) {
        // Only a disconnect of the current classic MAC matters here. It reports false and releases
        // the comm manager as onClean does, so the timer methods send nothing until
        // getConnectStatus fetches a new one.
        if (state == BluetoothProfile.STATE_DISCONNECTED && device.getAddress().equals(DeviceManager.getInstance().getCurrentMac())) {
            if (connectStatusCallback != null) {
                connectStatusCallback.onResult(false);
            }
            if (deviceCommManager != null) {
                deviceCommManager.unregisterResponseCallable((byte) 0x22);
                deviceCommManager.unregisterDeviceInfoCallback((byte) 0x5);
                deviceCommManager.unregisterNotificationCallback((byte) 0x05);
                deviceCommManager = null;
            }
        }
    }


    @Override
    public void onBondChange(BluetoothDevice device, int status) {

    }

    @Override
    public void onDeviceInfoChange(DeviceInfoType deviceType, DeviceInfo deviceInfo) {
    }

    /**
     * 自动关机
     */
    @Override
    public void setTimerShutdown(int minutes) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        // Sends only for SPP products whose comm manager has been fetched. Otherwise the call
        // returns silently and no listener is called.
        if (product.getProtocolType() ==ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                // Only the low 8 bits of minutes are sent: 300 goes out as 44, but onComplete
                // reports the int passed in (300). A timeout reports -1.
                deviceCommManager.sendRequest(new AutoShutdownRequest((byte) minutes), new DeviceCommManager.RequestCallback() {
                    @Override
                    public void onComplete(Request request, Object o) {
                        if (timerShutdownCallback != null)
                            timerShutdownCallback.onResult(minutes);
                    }

                    @Override
                    public void onTimeout(Request request) {
                        if (timerShutdownCallback != null)
                            timerShutdownCallback.onResult(-1);
                    }
                });
            }
        }
    }

    /**
     * 取消自动关机
     */
    @Override
    public void cancelTimerShutdown() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                // Sends 0xFF, and onComplete reports 255. setTimerShutdown(255) sends the same
                // byte and reports the same value. Both methods report -1 on timeout.
                deviceCommManager.sendRequest(new AutoShutdownRequest((byte) 0xFF), new DeviceCommManager.RequestCallback() {
                    @Override
                    public void onComplete(Request request, Object o) {
                        if (timerShutdownCallback != null)
                            timerShutdownCallback.onResult(255);
                    }

                    @Override
                    public void onTimeout(Request request) {
                        if (timerShutdownCallback != null)
                            timerShutdownCallback.onResult(-1);
                    }
                });
            }
        }
    }

    /**
     * Forwards a short-format alarm decoded from a 6-byte 0x10 payload; a null item or missing
     * listener drops it.
     */
    private void notifySetAlarm(AlarmItem alarmItem) {
        if (alarmItem == null) {
            return;
        }
        if (alarmItemIDataCallback == null) {
            return;
        }
        LogUtil.info(TAG, "notifySetAlarm == " + alarmItem.toString());
        alarmItemIDataCallback.onResult(alarmItem);
    }

    /**
     * The payload length selects the format. 96 bytes are four 24-byte records decoded by
     * getAlarms, and 13 or 19 bytes are a leading byte followed by two or three 6-byte records. 1
     * byte or any other length yields an empty list. The AlarmInfo is built before the listener
     * check and is discarded when no listener is set.
     */
    private void notifyGetAllAlarm(byte[] data) {
        if (data == null) {
            return;
        }
        LogUtil.info(TAG, "GetAllAlarm:" + data.length + "    " + ByteUtil.bytesToHexString(data));
        AlarmInfo alarmInfo = new AlarmInfo();
        List<AlarmItem> items = new ArrayList<>();
        if (data.length != 1) {
            if (data.length == 96) {
                items.addAll(getAlarms(data));
            } else if (data.length == 13) {
                // 获取闹钟状态，2个闹钟
                AlarmItem item = new AlarmItem();
                // Byte 0 is skipped. Each 6-byte record uses the short order index, switch, tone,
                // hour, minute, repeat, so the second record starts at offset 7.
                item.setIndex(data[1]);
                item.setSwitchAlarm(data[2]);
                item.setToneType(data[3]);
                item.setHour(data[4]);
                item.setMinute(data[5]);
                item.setRepeat(data[6]);
                items.add(item);
                AlarmItem item2 = new AlarmItem();
                item2.setIndex(data[7]);
                item2.setSwitchAlarm(data[8]);
                item2.setToneType(data[9]);
                item2.setHour(data[10]);
                item2.setMinute(data[11]);
                item2.setRepeat(data[12]);
                items.add(item2);
            } else if (data.length == 19) {
                // 获取闹钟状态，3个闹钟
                AlarmItem item = new AlarmItem();
                // Same 6-byte records as the 13-byte case, plus a third at offsets 13 to 18.
                item.setIndex(data[1]);
                item.setSwitchAlarm(data[2]);
                item.setToneType(data[3]);
                item.setHour(data[4]);
                item.setMinute(data[5]);
                item.setRepeat(data[6]);
                items.add(item);
                AlarmItem item2 = new AlarmItem();
                item2.setIndex(data[7]);
                item2.setSwitchAlarm(data[8]);
                item2.setToneType(data[9]);
                item2.setHour(data[10]);
                item2.setMinute(data[11]);
                item2.setRepeat(data[12]);
                items.add(item2);
                AlarmItem item3 = new AlarmItem();
                item3.setIndex(data[13]);
                item3.setSwitchAlarm(data[14]);
                item3.setToneType(data[15]);
                item3.setHour(data[16]);
                item3.setMinute(data[17]);
                item3.setRepeat(data[18]);
                items.add(item3);
            }
        }
        alarmInfo.setAlarmItems(items);
        if (allAlarmCallback == null) {
            return;
        }
        allAlarmCallback.onResult(alarmInfo);
    }

    /**
     * Called only with 24-byte payloads, so getAlarms returns exactly one item. For any other
     * length a blank AlarmItem would be delivered.
     */
    private void notifyGetAlarmInfo(byte[] data) {
        if (data == null) {
            return;
        }
        LogUtil.info(TAG, "notifyGetAlarmInfo:" + data.length + "    " + ByteUtil.bytesToHexString(data));
        AlarmItem alarmItem = new AlarmItem();
        if (data.length == 24) {// 设置、更新闹钟信息
            alarmItem = getAlarms(data).get(0);
        }
        if (alarmItemIDataCallback == null) {
            return;
        }
        alarmItemIDataCallback.onResult(alarmItem);
    }

    private void notifyDelAlarm(SpecAlarm alarm) {
        if (alarm == null) {
            return;
        }
        if (delAlarmCallback == null) {
            return;
        }
        LogUtil.info(TAG, "notifyDelAlarm == " + alarm.toString());
        delAlarmCallback.onResult(alarm);
    }

    //根据闹钟数组获取所有闹钟
    private List<AlarmItem> getAlarms(byte[] data) {
        // Decodes one record per 24 bytes. The length must be a multiple of 24, since a trailing
        // partial record would index past the end. Hour and minute are converted to local time;
        // the other fields are stored as received.
        if (data == null) {
            return null;
        }
        LogUtil.info(TAG, "getAlarms:" + data.length + "    " + ByteUtil.bytesToHexString(data));
        List<AlarmItem> items = new ArrayList<>();
        for (int i = 0; i < data.length; i = i + 24) {
            AlarmItem item = new AlarmItem();
            item.setIndex(data[i]);
            item.setSwitchAlarm(data[i + 1]);
            byte hour = data[i + 2];
            byte minute = data[i + 3];
            item.setSec(data[i + 4]);
            item.setRepeat(data[i + 5]);
            // Tone spans bytes 6 and 7, read as a little-endian value. This matches setSpecAlarm,
            // which writes the tone to byte 6 and zero to byte 7.
            int intLittleEndian = ByteUtil.bytesToIntLittleEndian(data[i + 6], data[i + 7]);
            item.setToneType(intLittleEndian);
            byte[] utcStampBytes = new byte[8];// 小端字节序
            utcStampBytes[0] = data[i + 8];
            utcStampBytes[1] = data[i + 9];
            utcStampBytes[2] = data[i + 10];
            utcStampBytes[3] = data[i + 11];
            utcStampBytes[4] = data[i + 12];
            utcStampBytes[5] = data[i + 13];
            utcStampBytes[6] = data[i + 14];
            utcStampBytes[7] = data[i + 15];
            long utcStamp = ByteUtil.littleEndianBytesToLong(utcStampBytes);
            item.setUtcStamp(utcStamp);
            byte[] rtcNowBytes = new byte[8];// 小端字节序
            rtcNowBytes[0] = data[i + 16];
            rtcNowBytes[1] = data[i + 17];
            rtcNowBytes[2] = data[i + 18];
            rtcNowBytes[3] = data[i + 19];
            rtcNowBytes[4] = data[i + 20];
            rtcNowBytes[5] = data[i + 21];
            rtcNowBytes[6] = data[i + 22];
            rtcNowBytes[7] = data[i + 23];
            long rtcNow = ByteUtil.littleEndianBytesToLong(rtcNowBytes);
            item.setRtcNow(rtcNow);
            // The offset is recomputed for each record from the phone's zone at the current
            // moment. DST is included when it is in effect now, not at the alarm's own time.
            TimeZone tz = TimeZone.getDefault();//获取手机系统时区
            int offsetInMillis = tz.getRawOffset();//获取系统设置的时区偏移量
            Date now = new Date();
            if (tz.inDaylightTime(now)) {
                offsetInMillis += tz.getDSTSavings();//如果当前时区启动夏令时，则加上夏令时偏移量
            }
            // hours holds the offset in minutes; for example, UTC+5:30 gives 19800000 ms / 60000 =
            // 330.
            int hours = offsetInMillis / (1000 * 60);
            // 设备时间按 UTC+8 计，换算到本地时区
            int totalMinutesUtc = (hour * 60 + minute - 480 + hours + 1440) % 1440;
            item.setHour(totalMinutesUtc / 60);
            item.setMinute(totalMinutesUtc % 60);
            items.add(item);
        }
        return items;
    }
}
