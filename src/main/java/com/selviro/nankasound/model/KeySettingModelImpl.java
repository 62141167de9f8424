/*
 * Connects the key-setting screen to the current device over one of two transports and returns its
 * button-to-function assignments. Products whose protocol type is BT_SPP use a
 * DefaultDeviceCommManager, which getConnectStatus fetches and registers callbacks on. All other
 * products go through BleManager writes and BLE notifications. Both paths end in a dealUIInfo
 * overload, which builds a UiInfo and passes it to uiInfoListener. setConnectStatusListener must
 * come before getConnectStatus, and getConnectStatus before any SPP request, because only
 * getConnectStatus fetches the SPP manager.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;

import com.bluetrum.devicemanager.DefaultDeviceCommManager;
import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.cmd.Request;
import com.bluetrum.devicemanager.cmd.payloadhandler.KeyPayloadHandler;
import com.bluetrum.devicemanager.cmd.payloadhandler.TlvResponsePayloadHandler;
import com.bluetrum.devicemanager.cmd.request.DeviceInfoRequest;
import com.bluetrum.devicemanager.cmd.request.KeyRequest;
import com.selviro.lib.util.ByteUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.bluetrum.BTUiAction;
import com.selviro.nankasound.bluetrum.BTUiFunction;
import com.selviro.nankasound.bluetrum.BluetrumDevice;
import com.selviro.nankasound.constant.BleServiceType;
import com.selviro.nankasound.constant.DeviceInfoType;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.ProtocolType;
import com.selviro.nankasound.constant.protocol.BleCommand;
import com.selviro.nankasound.constant.protocol.CommonMsg;
import com.selviro.nankasound.constant.protocol.DeviceSide;
import com.selviro.nankasound.constant.protocol.UiAction;
import com.selviro.nankasound.constant.protocol.UiFunction;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.UiInfo;
import com.selviro.nankasound.manager.BleManager;
import com.selviro.nankasound.manager.DeviceManager;

import java.util.Map;

public class KeySettingModelImpl extends BleManager.IBleEventListener implements KeySettingModel, DeviceManager.IDeviceEventListener {
    private static final String TAG = "KeySettingModelImpl";
    /**
     * Null until getConnectStatus sees an SPP connection for the current device. It is cleared
     * again by onClean and by an SPP disconnect of the current MAC. While it is null, the SPP
     * branches of getUiInfo and setUi return without sending anything.
     */
    private DefaultDeviceCommManager deviceCommManager;
    /**
     * Fed by getConnectStatus, onBleConnectionChange and onSppConnection, each of which skips its
     * report when this is null.
     */
    private IDataListener<Boolean> connectStatusCallback;
    private IDataListener<UiInfo> uiInfoListener;

    public KeySettingModelImpl() {
        // Registering here means the instance receives BLE and device events from construction on,
        // until onClean removes both listeners.
        BleManager.getInstance().addBleEventListener(this);
        DeviceManager.getInstance().addDeviceEventListener(this);
    }

    @Override
    public void onClean() {
        BleManager.getInstance().removeBleEventListener(this);
        DeviceManager.getInstance().removeDeviceEventListener(this);
        // Unregisters the same three keys that getConnectStatus registered. Nulling the field lets
        // a later getConnectStatus register again on a fresh manager.
        if (deviceCommManager != null) {
            deviceCommManager.unregisterResponseCallable((byte) 34);
            deviceCommManager.unregisterDeviceInfoCallback((byte) 5);
            deviceCommManager.unregisterNotificationCallback((byte) 5);
            deviceCommManager = null;
        }
    }

    @Override
    public void getConnectStatus() {
        // Without a listener nothing is checked, so the SPP manager is not fetched either.
        if (connectStatusCallback == null) return;
        DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (deviceInfo == null) {
            connectStatusCallback.onResult(false);
            return;
        }
        // A product id with no matching Product counts as not connected.
        Product product = Product.getProductById(deviceInfo.getProductId());
        if (product==null){
            connectStatusCallback.onResult(false);
            return;
        }
        // SPP links are checked by the classic MAC from getMac, while BLE links are checked by
        // getBleMac.
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            boolean connected = DeviceManager.getInstance().isSppConnected(deviceInfo.getMac());
            if (connected) {
                // Registration happens only while the field is null, so callbacks are added once
                // per manager. Key 34 responses are handled by TlvResponsePayloadHandler.
                // Device-info replies and notifications under key 5 both go to the map overload of
                // dealUIInfo.
                if (deviceCommManager == null) {
                    deviceCommManager = DeviceManager.getInstance().getDeviceCommManager(deviceInfo.getMac());
                    if (deviceCommManager != null) {
                        deviceCommManager.registerResponseCallable((byte) 34, TlvResponsePayloadHandler.class);
                        deviceCommManager.registerDeviceInfoCallback((byte) 5, KeyPayloadHandler.class, this::dealUIInfo);
                        deviceCommManager.registerNotificationCallback((byte) 5, KeyPayloadHandler.class, this::dealUIInfo);
                    }
                }
                // True is reported from the link state alone. If getDeviceCommManager returned
                // null, the field stays null and the next call tries again.
                connectStatusCallback.onResult(true);
            } else {
                connectStatusCallback.onResult(false);
            }
        } else {
            LogUtil.info(TAG,"currentDeviceInfo.getBleMac():" + deviceInfo.getBleMac());
            connectStatusCallback.onResult(BleManager.getInstance().isBleConnected(deviceInfo.getBleMac()));
        }
    }

    @Override
    public void setConnectStatusListener(IDataListener<Boolean> callback) {
        this.connectStatusCallback = callback;
    }

    @Override
    public void getUiInfo() {
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct==null){
            return;
        }
        // Nothing is returned here. The device's reply arrives later, through the key 5 callback
        // on SPP or through onBleDataNotify on BLE, and both reach uiInfoListener via dealUIInfo.
        if (currentProduct.getProtocolType()== ProtocolType.BT_SPP){
            if (deviceCommManager == null) return;
            deviceCommManager.sendRequest(DeviceInfoRequest.simpleInfoRequest().requireKeySettings());
        }else {            BleManager.getInstance().writeCommonData(BleCommand.getKeySet());
        }
    }

    @Override
    public void setUiInfoListener(IDataListener<UiInfo> listener) {
        this.uiInfoListener = listener;
    }

    @Override
    public void setUi(DeviceSide side, UiAction action, UiFunction function) {
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct==null){
            return;
        }
        if (currentProduct.getProtocolType()== ProtocolType.BT_SPP){
            if (deviceCommManager == null) return;
            // A side or action combination with no mapping yields BTUiAction.NONE, and that value
            // is still sent in the request.
            BTUiAction btUiAction = getBtUiAction(side, action);
            BTUiFunction btUiFunction = BTUiFunction.transformBT(function);
            // When the request completes, getUiInfo reads the settings back so the listener sees
            // what the device now holds. On timeout nothing is re-read, so the listener is not
            // refreshed.
            deviceCommManager.sendRequest(new KeyRequest((byte) btUiAction.getValue(), (byte) btUiFunction.getValue()), new DeviceCommManager.RequestCallback() {
                @Override
                public void onComplete(Request request, Object o) {
                    getUiInfo();
                }
                @Override
                public void onTimeout(Request request) {

                }
            });
        }else {
            // On BLE no read-back is issued here; new values reach the listener only if the device
            // sends a notification handled by onBleDataNotify.
            BleManager.getInstance().writeCommonData(BleCommand.setKey(side, action, function));
        }
    }

    /**
     * Maps a side plus a gesture to the SPP action code; for example LEFT with TRIPLE_HIT gives
     * LEFT_TRIPLE_HIT. A side other than LEFT or RIGHT, or an action not listed, leaves the result
     * at NONE.
     */
    private static BTUiAction getBtUiAction(DeviceSide side, UiAction action) {
        BTUiAction result = BTUiAction.NONE;
        if (side == DeviceSide.LEFT) {
            switch (action) {
                case CLICK:
                    result = BTUiAction.LEFT_CLICK;
                    break;
                case DOUBLE_CLICK:
                    result = BTUiAction.LEFT_DOUBLE_CLICK;
                    break;
                case TRIPLE_HIT:
                    result = BTUiAction.LEFT_TRIPLE_HIT;
                    break;
                case FOUR_TAP:
                    result = BTUiAction.LEFT_FOUR_HIT;
                    break;
                case LONG_PRESS:
                    result = BTUiAction.LEFT_LONG_PRESS;
                    break;
            }
        } else if (side == DeviceSide.RIGHT) {
            switch (action) {
                case CLICK:
                    result = BTUiAction.RIGHT_CLICK;
                    break;
                case DOUBLE_CLICK:
                    result = BTUiAction.RIGHT_DOUBLE_CLICK;
                    break;
                case TRIPLE_HIT:
                    result = BTUiAction.RIGHT_TRIPLE_HIT;
                    break;
                case FOUR_TAP:
                    result = BTUiAction.RIGHT_FOUR_HIT;
                    break;
                case LONG_PRESS:
                    result = BTUiAction.RIGHT_LONG_PRESS;
                    break;
            }
        }
        return result;
    }

    @Override
    public void resetUI(DeviceSide side) {
        // Five separate setUi calls go out in turn. On SPP each completion triggers its own
        // getUiInfo, so up to five refreshes reach the listener.
        setUi(side, UiAction.CLICK, UiFunction.NONE);
        setUi(side, UiAction.DOUBLE_CLICK, UiFunction.NONE);
        setUi(side, UiAction.LONG_PRESS, UiFunction.NONE);
        setUi(side, UiAction.TRIPLE_HIT, UiFunction.NONE);
        setUi(side, UiAction.FOUR_TAP, UiFunction.NONE);
    }

    @Override
    public void onBleConnectionChange(BluetoothDevice device, int connectStatus) {
        super.onBleConnectionChange(device, connectStatus);
        String currentBleMac = DeviceManager.getInstance().getCurrentBleMac();
        String address = device.getAddress();
        // Events for any device other than the current BLE MAC are ignored.
        if (!address.equals(currentBleMac)) return;
        if (connectStatusCallback == null) return;
        // Only status 0 produces a report, which is false. Any other status is not forwarded; a
        // true status comes only from getConnectStatus.
        if (connectStatus == 0) {
            connectStatusCallback.onResult(false);
        }
    }

    @Override
    public void onBondChange(BluetoothDevice device, int bondStatus) {
    }

    @Override
    public void onBleDataNotify(BluetoothDevice device, BleServiceType serviceType, byte[] data) {
        super.onBleDataNotify(device, serviceType, data);
        // The raw bytes are wrapped in CommonMsg, and a message with an empty payload is dropped.
        CommonMsg msg = new CommonMsg(data);
        if (msg.getData().length==0) return;
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        // DEEP_SLEEP accepts only command 14, while every other product also accepts 15. In both
        // cases only the payload, not the command id, is passed to the byte-array dealUIInfo.
        if (currentProduct==Product.DEEP_SLEEP){
            if (msg.getCommandId() == 14) {
                LogUtil.info(TAG,"onBleDataNotify data:"+ ByteUtil.bytesToHexString(msg.getData()));
                dealUIInfo(msg.getData());
            }
        }else {
            if (msg.getCommandId() == 14 || msg.getCommandId() == 15) {
                LogUtil.info(TAG,"onBleDataNotify data:"+ ByteUtil.bytesToHexString(msg.getData()));
                dealUIInfo(msg.getData());
            }
        }
    }

    @Override
    public void onDeviceInfoChange(DeviceInfoType type, DeviceInfo deviceInfo) {

    }

    @Override
    public void onSppConnection(BluetrumDevice device, int status) {
        DeviceManager deviceManager = DeviceManager.getInstance();
        // Only status 0 for the current classic MAC triggers teardown. Unregistering the same keys
        // lets getConnectStatus register cleanly after a reconnect.
        if (status == 0 && device.getAddress().equals(deviceManager.getCurrentMac())) {
            if(connectStatusCallback != null) {
                connectStatusCallback.onResult(false);
            }
            if (deviceCommManager != null) {
                deviceCommManager.unregisterResponseCallable((byte) 34);
                deviceCommManager.unregisterDeviceInfoCallback((byte) 5);
                deviceCommManager.unregisterNotificationCallback((byte) 5);
                deviceCommManager = null;
            }
        }
    }

    /**
     * A new UiInfo is built on every call, so any slot not parsed from this payload keeps UiInfo's
     * own default. The action and function lists always come from the current product, and a null
     * product means no update at all.
     */
    private void dealUIInfo(byte[] data) {
        if (data == null) return;
        UiInfo uiInfo = new UiInfo();
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct==null){
            return;
        }
        uiInfo.setUiActionList(currentProduct.getUiActions());
        uiInfo.setUiFunctionList(currentProduct.getUiFunction());
        if (currentProduct==Product.DEEP_SLEEP){
            // The six-byte form carries one function code per slot, left side first: double,
            // triple, then four taps. For example, data[3] becomes the right double-click
            // function.
            if (data.length==6){
                uiInfo.setLeftTwoClickFunction(UiFunction.valueOf(data[0]));
                uiInfo.setLeftThreeClickFunction(UiFunction.valueOf(data[1]));
                uiInfo.setLeftFourClickFunction(UiFunction.valueOf(data[2]));
                uiInfo.setRightTwoClickFunction(UiFunction.valueOf(data[3]));
                uiInfo.setRightThreeClickFunction(UiFunction.valueOf(data[4]));
                uiInfo.setRightFourClickFunction(UiFunction.valueOf(data[5]));
            }else if (data.length==3){
                if (ByteUtil.compareByte(data[0],(byte) 0x01)){
                    if (UiAction.valueOf(data[1])==UiAction.DOUBLE_CLICK){
                        uiInfo.setLeftTwoClickFunction(UiFunction.valueOf(data[2]));
                    }else if (UiAction.valueOf(data[1])==UiAction.TRIPLE_HIT){
                        uiInfo.setLeftThreeClickFunction(UiFunction.valueOf(data[2]));
                    }else if (UiAction.valueOf(data[1])==UiAction.FOUR_TAP){
                        uiInfo.setLeftFourClickFunction(UiFunction.valueOf(data[2]));
                    }
                }else if (ByteUtil.compareByte(data[0],(byte) 0x02)){
                    if (UiAction.valueOf(data[1])==UiAction.DOUBLE_CLICK){
                        uiInfo.setRightTwoClickFunction(UiFunction.valueOf(data[2]));
                    }else if (UiAction.valueOf(data[1])==UiAction.TRIPLE_HIT){
                        uiInfo.setRightThreeClickFunction(UiFunction.valueOf(data[2]));
                    }else if (UiAction.valueOf(data[1])==UiAction.FOUR_TAP){
                        uiInfo.setRightFourClickFunction(UiFunction.valueOf(data[2]));
                    }
                }
            }


        }else {
            // Entries are three bytes each; the function code is the third byte of every entry
            if (data.length >= 24) {
                uiInfo.setLeftOneClickFunction(UiFunction.valueOf(data[2]));
                uiInfo.setLeftTwoClickFunction(UiFunction.valueOf(data[5]));
                uiInfo.setLeftThreeClickFunction(UiFunction.valueOf(data[8]));
                uiInfo.setLeftLongClickFunction(UiFunction.valueOf(data[11]));

                uiInfo.setRightOneClickFunction(UiFunction.valueOf(data[14]));
                uiInfo.setRightTwoClickFunction(UiFunction.valueOf(data[17]));
                uiInfo.setRightThreeClickFunction(UiFunction.valueOf(data[20]));
                uiInfo.setRightLongClickFunction(UiFunction.valueOf(data[23]));
            }
        }

        // The listener fires even when no slot was parsed, so it receives the product lists alone.
        if (uiInfoListener != null) {
            uiInfoListener.onResult(uiInfo);
        }
    }
    /**
     * Handles SPP key data from KeyPayloadHandler. Keys alternate between sides: odd keys are
     * left, even keys are right. Pairs 1-2 are single click, 3-4 double, 5-6 triple, 7-8 long
     * press and 9-10 four taps. Each code is an SPP-side value, converted through
     * BTUiFunction.valueOf and then transformCommon into a UiFunction; for example, entry 3 sets
     * the left double-click function.
     */
    private void dealUIInfo(Map<Integer, Integer> map) {
        // A null or empty map produces no update and no listener call.
        if(map == null || map.isEmpty()) return;

        LogUtil.info(TAG, map.toString());

        UiInfo uiInfo = new UiInfo();
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct == null) {
            return;
        }

        uiInfo.setUiActionList(currentProduct.getUiActions());
        uiInfo.setUiFunctionList(currentProduct.getUiFunction());
        for(Integer key : map.keySet()) {
            Integer code = map.get(key);
            // A null key or code abandons the whole update, so the listener is not notified even
            // if earlier entries were already parsed. Keys outside 1 to 10 fall through the switch
            // and are skipped.
            if(key == null || code == null) return;
            switch (key) {
                case 0x01:
                    uiInfo.setLeftOneClickFunction(BTUiFunction.transformCommon(BTUiFunction.valueOf(code.intValue())));
                    break;
                case 0x02:
                    uiInfo.setRightOneClickFunction(BTUiFunction.transformCommon(BTUiFunction.valueOf(code.intValue())));
                    break;
                case 0x03:
                    uiInfo.setLeftTwoClickFunction(BTUiFunction.transformCommon(BTUiFunction.valueOf(code.intValue())));
                    break;
                case 0x04:
                    uiInfo.setRightTwoClickFunction(BTUiFunction.transformCommon(BTUiFunction.valueOf(code.intValue())));
                    break;
                case 0x05:
                    uiInfo.setLeftThreeClickFunction(BTUiFunction.transformCommon(BTUiFunction.valueOf(code.intValue())));
                    break;
                case 0x06:
                    uiInfo.setRightThreeClickFunction(BTUiFunction.transformCommon(BTUiFunction.valueOf(code.intValue())));
                    break;
                case 0x07:
                    uiInfo.setLeftLongClickFunction(BTUiFunction.transformCommon(BTUiFunction.valueOf(code.intValue())));
                    break;
                case 0x08:
                    uiInfo.setRightLongClickFunction(BTUiFunction.transformCommon(BTUiFunction.valueOf(code.intValue())));
                    break;
                case 0x09:
                    uiInfo.setLeftFourClickFunction(BTUiFunction.transformCommon(BTUiFunction.valueOf(code.intValue())));
                    break;
                case 0x0A:
                    uiInfo.setRightFourClickFunction(BTUiFunction.transformCommon(BTUiFunction.valueOf(code.intValue())));
                    break;

            }
        }

        // Slots whose keys were absent from the map keep UiInfo's defaults.
        if (uiInfoListener != null) {
            uiInfoListener.onResult(uiInfo);
        }
    }
}
