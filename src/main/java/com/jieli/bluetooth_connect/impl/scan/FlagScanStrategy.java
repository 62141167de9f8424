/*
 * Takes the manufacturer-specific data from a scan record, reads its first two bytes as the VID
 * and parses the rest as LTV records into a BleScanMessage. Type 0 gives the flag text, type 3 the
 * PID and dialog flag, and type 4 the EDR address, status and battery byte. Types 1 and 2 are read
 * but ignored. The message is kept only if its flag text equals filterFlag exactly, so the other
 * parsed fields never matter on their own.
 */
package com.jieli.bluetooth_connect.impl.scan;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.jieli.bluetooth_connect.bean.LtvData;
import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;
import com.jieli.bluetooth_connect.util.BluetoothUtil;
import com.jieli.bluetooth_connect.util.CHexConverter;

import java.util.List;

/**
 * 标志扫描策略 - 解析自定义LTV格式的厂商数据，
 * 通过Flag字符串过滤设备并提取PID、EDR信息、耳机状态、厂商ID(VID)等信息
 */
public class FlagScanStrategy extends ScanStrategy {

    private static final int SCAN_TYPE_FLAG_CONTENT = 0;
    @Deprecated
    private static final int SCAN_TYPE_FLAG_PAIRED = 1;
    @Deprecated
    private static final int SCAN_TYPE_FLAG_PHONE_VIRTUAL_ADDRESS = 2;
    @Deprecated
    private static final int SCAN_TYPE_FLAG_PID = 3;
    @Deprecated
    private static final int SCAN_TYPE_FLAG_EDR_MESSAGE = 4;

    private String filterFlag;

    public FlagScanStrategy() {
        this("JLAISDK");
    }

    public FlagScanStrategy(String filterFlag) {
        // Passes 2 to the base class as the strategy id.
        super(2);
        setFilterFlag(filterFlag);
    }

    public String getFilterFlag() {
        return filterFlag;
    }

    public FlagScanStrategy setFilterFlag(String flag) {
        this.filterFlag = flag;
        return this;
    }

    @Override
    public BleScanMessage parseData(BluetoothDevice device, byte[] scanData, int rssi, boolean isScanRespond) {
        // Without a filter flag the final equality check could never pass, so the method returns
        // before any parsing.
        if (TextUtils.isEmpty(filterFlag) || null == device) {
            return null;
        }

        BleScanMessage bleScanMessage = null;

        byte[] manufacturerData = findManufacturerSpecificData(scanData);
        // With fewer than two bytes the message stays null and null is returned.
        if (manufacturerData.length >= 2) {
            int vid = CHexConverter.bytesToInt(manufacturerData, 0, 2);//(len >= 2)
            int dataLen = manufacturerData.length - 2;
            byte[] data = new byte[dataLen];
            System.arraycopy(manufacturerData, 2, data, 0, data.length);
            // At least two LTV bytes must follow the VID: manufacturer data of 3 bytes leaves 1
            // and returns null.
            if (data.length < 2) return null;

            List<LtvData> ltvDataList = LtvData.parseLtvDataList(data);
            bleScanMessage = new BleScanMessage(device.getAddress(), scanData)
                    .setRssi(rssi)
                    .setEnableConnect(isScanRespond)
                    .setVid(vid);
            for (LtvData ltvData : ltvDataList) {
                int type = ltvData.getType();
                byte[] tValue = ltvData.getData();
                switch (type) {
                    case SCAN_TYPE_FLAG_CONTENT:
                        try {
                            // Decodes with the platform default charset, and the check at the end
                            // compares the whole string, so any extra byte makes it fail.
                            bleScanMessage.setFlagContent(new String(tValue));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case SCAN_TYPE_FLAG_PAIRED:
                        break;
                    case SCAN_TYPE_FLAG_PHONE_VIRTUAL_ADDRESS:
                        break;
                    case SCAN_TYPE_FLAG_PID:
                        // Needs two PID bytes plus a third byte; only the value 1 in that byte
                        // turns the dialog on.
                        if(tValue.length < 3) break;
                        bleScanMessage.setPid(CHexConverter.bytesToInt(tValue, 0, 2));
                        bleScanMessage.setShowDialog(CHexConverter.byteToInt(tValue[2]) == 1);
                        break;
                    case SCAN_TYPE_FLAG_EDR_MESSAGE:
                        // The first six bytes are always the EDR address; the status and battery
                        // bytes after it are optional.
                        if (tValue.length < 6) break;
                        int offset = 0;
                        byte[] edrAddrBytes = new byte[6];
                        System.arraycopy(tValue, offset, edrAddrBytes, 0, 6);
                        bleScanMessage.setEdrAddr(BluetoothUtil.hexDataCovetToAddress(edrAddrBytes));
                        offset += 6;
                        // Each optional byte is checked on its own, so a short value keeps the
                        // fields already set and leaves the rest unset.
                        if(tValue.length < offset + 1) break;
                        bleScanMessage.setEdrStatus(CHexConverter.byteToInt(tValue[offset]));
                        offset += 1;
                        if(tValue.length < offset + 1) break;
                        byte status = tValue[offset];
                        // The low 7 bits hold the quantity and the top bit holds charging. For
                        // example, 0x85 is the signed byte -123: the mask gives 5, and -123 >> 7
                        // is -1, masked to 1, so charging is true.
                        int quantity = status & 0x7F;
                        int charging = status >> 7 & 0x01;
                        bleScanMessage.setLeftCharging(charging == 1);
                        bleScanMessage.setLeftDeviceQuantity(quantity);
                        break;
                }
            }

            // A record with no type-0 entry, or a different flag, is thrown away even though its
            // other fields were filled in.
            if (!filterFlag.equals(bleScanMessage.getFlagContent())) {
                bleScanMessage = null;
            }
        }
        return bleScanMessage;
    }
}
