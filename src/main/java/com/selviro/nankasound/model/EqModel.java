/*
 * Contract for a device's EQ where requests return nothing and results arrive through the listener
 * given to setEqInfoListener; writes take a mode index with per-band frequencies and gains, and
 * onClean ends use of an implementation.
 */
package com.selviro.nankasound.model;

import com.selviro.nankasound.constant.EqPreset;
import com.selviro.nankasound.data.EqInfo;
import com.selviro.nankasound.database.entity.EqInfoEntity;

/**
 * EQ of the current device, one implementation per chip family.
 */
public interface EqModel {

    interface IDataListener<T> {
        void onResult(T data);
    }

    interface IEqInfoEntityCallback {
        void onResult(EqInfoEntity data);

        void onFail();
    }

    void onClean();

    void getEqInfo();

    void setEqInfoListener(IDataListener<EqInfo> callback);

    void setEq(int index, int[] freq, float[] gain);

    void setEqPreset(EqPreset eqPreset);

    void setEqCustom(int index);

    void saveEqData(int index, int[] freq, float[] gain);
}
