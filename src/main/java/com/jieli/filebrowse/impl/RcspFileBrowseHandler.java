/*
 * Turns RCSP events from a connected device into calls on a file-browse listener and a lyric
 * listener. When RCSP init succeeds, or the active device switches, it asks the device for public
 * system info. From the reply it keeps type-2 attributes, parses them into SDCardBean lists and
 * hands them to onSdCardChange. Device-pushed update commands (id 9) take that same parsing path.
 * Stop-browse (13) and stop-lyric (16) commands are reported to the listeners and then
 * acknowledged with status 0, while data commands forward their payload bytes by opcode.
 */
package com.jieli.filebrowse.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.GetSysInfoCmd;
import com.jieli.bluetooth.bean.command.UpdateSysInfoCmd;
import com.jieli.bluetooth.bean.command.data.DataCmd;
import com.jieli.bluetooth.bean.command.file_op.StopFileBrowseCmd;
import com.jieli.bluetooth.bean.command.file_op.StopLrcGetCmd;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.device.status.DevStorageInfo;
import com.jieli.bluetooth.bean.parameter.DataParam;
import com.jieli.bluetooth.bean.parameter.UpdateSysInfoParam;
import com.jieli.bluetooth.bean.response.SysInfoResponse;
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback;
import com.jieli.bluetooth.utils.CommandBuilder;
import com.jieli.bluetooth.utils.JL_Log;
import com.jieli.filebrowse.bean.SDCardBean;
import com.jieli.filebrowse.interfaces.OnFileBrowseCallback;
import com.jieli.filebrowse.interfaces.lrc.OnLrcCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * RCSP文件浏览事件处理类
 */
public class RcspFileBrowseHandler extends OnRcspCallback {
    private static final String TAG = "RcspFileBrowseHandler";
    /**
     * Shared RCSP operator, used to send requests and responses and to look up the DeviceInfo of a
     * device.
     */
    private final RcspOpImpl mRcspOp;
    /**
     * Either listener may be null; every call on them is guarded by a null check.
     */
    private final OnFileBrowseCallback mFileBrowseCb;
    private final OnLrcCallback mLrcCb;

    public RcspFileBrowseHandler(RcspOpImpl rcspOp, OnFileBrowseCallback fileBrowseCb, OnLrcCallback lrcCb) {
        this.mRcspOp = rcspOp;
        this.mFileBrowseCb = fileBrowseCb;
        this.mLrcCb = lrcCb;
    }

    @Override
    public void onRcspInit(BluetoothDevice device, int status) {
        if (0 == status) {
            syncDeviceStorageStatus(device);
        }
    }

    @Override
    public void onRcspCommand(BluetoothDevice device, CommandBase command) {
        handlerFileBrowseCmd(device, command);
    }

    @Override
    public void onRcspDataCmd(BluetoothDevice device, CommandBase command) {
        handleFileDataCmd(device, command);
    }

    @Override
    public void onConnectStateChange(BluetoothDevice device, int status) {
        if (null != mFileBrowseCb) {
            mFileBrowseCb.onBluetoothConnectionChange(device, status);
        }
    }

    @Override
    public void onSwitchConnectedDevice(BluetoothDevice device) {
        if (null != mFileBrowseCb) {
            mFileBrowseCb.onSdCardChange(new ArrayList<>());
        }
        syncDeviceStorageStatus(device);
    }

    /**
     * Asynchronous: the result arrives in the callback below. A failed request is only logged, so
     * the listener keeps its last list, which is empty right after a device switch.
     */
    private void syncDeviceStorageStatus(BluetoothDevice device) {
        GetSysInfoCmd sysInfoCmd = CommandBuilder.buildGetPublicSysInfoCmd(4);
        mRcspOp.sendRcspCommand(device, sysInfoCmd, new RcspCommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDevice device, CommandBase commandBase) {
                GetSysInfoCmd cmd = (GetSysInfoCmd) commandBase;
                // A reply with non-zero status is dropped without notifying anyone.
                if (cmd.getStatus() == 0) {
                    SysInfoResponse response = cmd.getResponse();
                    if (null != response && null != response.getAttrs()) {
                        for (AttrBean attr : response.getAttrs()) {
                            // attribute type 2: storage device state
                            if ((attr.getType() & 0xFF) == 2) {
                                handleDeviceStorageState(device, attr);
                            }
                        }
                    }
                }
            }

            @Override
            public void onErrCode(BluetoothDevice device, BaseError error) {
                JL_Log.w(TAG, "syncDeviceStorageStatus", "onErrCode : " + error);
            }
        });
    }

    /**
     * The type check repeats the callers' filter, so a call with any other attribute type is a
     * no-op. The parsed size is only logged.
     */
    private void handleDeviceStorageState(BluetoothDevice device, AttrBean attr) {
        if ((attr.getType() & 0xFF) != 2) return;
        DevStorageInfo devStorageInfo = new DevStorageInfo();
        int size = devStorageInfo.parseData(attr.getAttrData());
        JL_Log.d(TAG, "handleDeviceStorageState", "size : " + size);
        List<SDCardBean> sdCardList = devStorageInfo.getStorageStates();
        List<SDCardBean> properSdCardList = new ArrayList<>();
        DeviceInfo deviceInfo = mRcspOp.getDeviceInfo(device);
        // Null entries are skipped and each remaining bean is tagged with the device. Every branch
        // of the chain adds the bean, so all non-null entries reach the listener whatever the
        // DeviceInfo support flags say.
        for (SDCardBean bean : sdCardList) {
            if(null == bean) continue;
            bean.setDevice(device);
            JL_Log.d(TAG, "handleDeviceStorageState", bean.toString());
            if (bean.getIndex() == 0 && null != deviceInfo && deviceInfo.isSupportUsb()) {
                properSdCardList.add(bean);
            } else if (bean.getIndex() == 1 && null != deviceInfo && deviceInfo.isSupportSd0()) {
                properSdCardList.add(bean);
            } else if (bean.getIndex() == 2 && null != deviceInfo && deviceInfo.isSupportSd1()) {
                properSdCardList.add(bean);
            } else {
                properSdCardList.add(bean);
            }
        }
        if (null != mFileBrowseCb) {
            mFileBrowseCb.onSdCardChange(properSdCardList);
        }
    }

    /**
     * Dispatches device-initiated commands by id; ids other than 9, 13 and 16 are ignored and get
     * no response here.
     */
    private void handlerFileBrowseCmd(BluetoothDevice device, CommandBase command) {
        if (null == command) return;
        switch (command.getId()) {
            case 9: { // update system info
                UpdateSysInfoParam param = ((UpdateSysInfoCmd) command).getParam();
                // Masking with 0xFF lets a signed byte compare as 0–255; a function byte of -1
                // becomes 255 and is accepted. Only such updates are scanned for storage-state
                // attributes.
                if ((param.getFunction() & 0xFF) == 255) {
                    for (AttrBean attr : param.getAttrBeanList()) {
                        if ((attr.getType() & 0xFF) == 2) {
                            handleDeviceStorageState(device, attr);
                        }
                    }
                }
            }
            break;
            case 13: { // stop file browse
                StopFileBrowseCmd fileBrowseCmd = (StopFileBrowseCmd) command;
                byte reason = fileBrowseCmd.getParam().getReason();
                // Reasons 0 and 1 both end the read, with the flag true only for 1. Reason 2
                // reports playback, and any other value, including negative bytes, is passed on as
                // a failure code.
                switch (reason) {
                    case 0:
                    case 1: {
                        JL_Log.d(TAG, "handlerFileBrowseCmd", "reason : " + reason);
                        if (null != mFileBrowseCb) {
                            mFileBrowseCb.onFileReadStop(reason == 1);
                        }
                    }
                    break;
                    case 2: {
                        if (null != mFileBrowseCb) {
                            mFileBrowseCb.onPlayCallback(true);
                        }
                    }
                    break;
                    default: {
                        if (null != mFileBrowseCb) {
                            mFileBrowseCb.onFileReadFailed(reason);
                        }
                    }
                    break;
                }
                // The acknowledgement is sent for every reason, after the listener has been
                // notified.
                fileBrowseCmd.setStatus(0);
                mRcspOp.sendCommandResponse(device, fileBrowseCmd, null);
            }
            break;
            case 16: { // stop lyric read
                StopLrcGetCmd stopLrcGetCmd = (StopLrcGetCmd) command;
                // A non-zero status carried by the incoming stop command is reported as the lyric
                // failure code. The command is then reset to 0 and acknowledged either way.
                int status = stopLrcGetCmd.getStatus();
                if (status != 0) {
                    if (null != mLrcCb) {
                        mLrcCb.onLrcReadFailed(status);
                    }
                }
                stopLrcGetCmd.setStatus(0);
                mRcspOp.sendCommandResponse(device, stopLrcGetCmd, null);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Only data command id 1 is handled, and its opcode picks the listener. Other ids and opcodes
     * are dropped with no response.
     */
    private void handleFileDataCmd(BluetoothDevice device, CommandBase command) {
        if (null == command) return;
        switch (command.getId()) {
            case 1:
                DataParam param = ((DataCmd) command).getParam();
                int xmOpCode = param.getXmOpCode();
                switch (xmOpCode) {
                    case 12: // file browse data
                        if (null != mFileBrowseCb) {
                            mFileBrowseCb.onFileDataReceive(param.getData());
                        }
                        break;
                    case 15: // lyric data
                        if (null != mLrcCb) {
                            mLrcCb.onLrcDataReceive(param.getData());
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
