/*
 * Declares a firmware upgrade contract. Setters register IDataListener callbacks for product info,
 * current version, cloud version and SPP connection state. The matching getters and connectSpp
 * return void, so their results can only come back through those callbacks. startOTA takes an
 * IUpgradeListener that reports start, progress, success, failure as an UpgradeError, and pause
 * with a file path and offset.
 */
package com.selviro.nankasound.model;

import android.content.Context;

import com.selviro.nankasound.constant.UpgradeError;
import com.selviro.nankasound.data.response.ProductInfo;

import java.util.List;

public interface FirmwareUpgradeModel {


    void cancelUpgrade();

    void onClean();

    interface IDataListener<T> {

        void onResult(T data);
    }

    void setProductInfoListener(IDataListener<ProductInfo> callback);

    void setCurrentVersionListener(IDataListener<String> callback);

    void setCloudVersionListener(IDataListener<String> callback);

    void getCurrentVersion();

    /**
     * The only query here that returns its answer directly, as a boolean for the given version
     * string, rather than through a listener.
     */
    boolean isNeedUpgrade(String cloundVersion);

    void getOtaInfo();

    void getCloudVersion();

    void setSppConnectListener(IDataListener<Boolean> callback);

    void connectSpp();

    void startOTA(IUpgradeListener upgradeListener);


    void upgradeContinue(int offset);


    void abortOTA();

    interface IUpgradeListener {


        void onStart();

        void onProgress(int progress);

        void onSuccess();

        void onFail(UpgradeError error);

        void onPause(String filePath, int offset);
    }

    /**
     * View callbacks are grouped by their comments into a Bluetooth scan page and an upgrade page.
     */
    interface WuQiUpdateUIListener {
        //扫描蓝牙固件页面
        void showOpenBlueToothDeviceView();

        void showConnectSuccessView();

        void showConnectFailView();

        void showConnectingView();

        void showDisConnectedView();

        void showDeviceInformationView(List<String> contents);

        void showDeviceVersionInformationView(List<String> contents);

        void showSettingMtuSuccessView(int mtu);

        void showSettingMtuFailView(String mtu);

        void hideMtuView();


        //升级固件页面
        void showUpgradeStatusLoadingView(String tips);

        void showUpgradeStatusDialogView(String tips, int sendProgress);

        void showUpgradeSuccessView();

        void showUpgradeErrorView(String errorTips);

        void showUpgradeConnectFailView();

        <T> void showUpgradeTimeInfoView(List<T> contents);

        void showUpgradeWarnView(String content);

        void showUpgradeFinishView();


        // 获取当前所依附的 context
        Context attachContext();

    }

}
