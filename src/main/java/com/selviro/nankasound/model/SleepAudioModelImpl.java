package com.selviro.nankasound.model;

import android.content.Context;

import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.data.DiySleepAudioItem;
import com.selviro.nankasound.data.SleepAudioIndex;
import com.selviro.nankasound.data.SleepAudioInfo;
import com.selviro.nankasound.data.SleepAudioItem;
import com.selviro.nankasound.data.SleepAudioStatus;
import com.selviro.nankasound.data.SleepAudioStatusInfo;
import com.selviro.nankasound.utils.HandlerUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Sleep sounds of the connected Deep Sleep earbud. The device commands go through a DeviceModelImpl
 * (the app's GATT protocol); packagingSleepAudio builds the image that WuQiPackagingUpgradeModelImpl
 * sends over the WuQi upgrade link.
 */
public class SleepAudioModelImpl implements SleepAudioModel {
    private static final String TAG = "SleepAudioModelImpl";
    /**
     * Bytes of a slot's name in the image, as in the device's slot list.
     */
    private static final int NAME_BYTE_LENGTH = 20;

    private final DeviceModelImpl deviceModel = new DeviceModelImpl();

    /**
     * Where packagingSleepAudio writes the image and WuQiPackagingUpgradeModelImpl reads it.
     */
    public static File getPackageFile(Context context) {
        return new File(context.getExternalCacheDir(), "sleep_audio_package.bin");
    }

    @Override
    public void setSleepAudioStatusInfoListener(IDataCallback<SleepAudioStatusInfo> callback) {
        deviceModel.setSleepAudioStatusInfoListener(callback::onResult);
    }

    @Override
    public void setSleepAudioInfoListener(IDataCallback<SleepAudioInfo> callback) {
        deviceModel.setSleepAudioInfoListener(callback::onResult);
    }

    @Override
    public void setConnectStatusListener(IDataCallback<Boolean> callback) {
        deviceModel.setConnectStatusListener(callback::onResult);
    }

    @Override
    public void getConnectStatus() {
        deviceModel.getConnectStatus();
    }

    @Override
    public void getSleepAudioStatus() {
        deviceModel.getSleepAudioStatus();
    }

    @Override
    public void setSleepAudioStatus(SleepAudioIndex index, SleepAudioStatus status) {
        deviceModel.setSleepAudioStatus(index, status);
    }

    @Override
    public void getSleepAudioList() {
        deviceModel.getSleepAudioList();
    }

    @Override
    public void setSleepAudioList(SleepAudioInfo sleepAudioInfo) {
        deviceModel.setSleepAudioList(sleepAudioInfo);
    }

    @Override
    public void factoryReset() {
        deviceModel.factoryReset();
    }

    /**
     * The caller hands the cloud firmware version as the second argument: the image is named after
     * it ("FW sleepaudio_&lt;version&gt;.bin" line) so that the device's upgrade takes it. Then, per
     * slot: index, switch, tone id, the 20-byte name, the length of the sound's data (4 bytes, little
     * endian) and the data, which only a DIY sound (its SBC file) carries.
     */
    @Override
    public void packagingSleepAudio(Context context, String outputPath, List<SleepAudioItem> sleepAudioList,
                                    OnPackagingCompleteListener listener) {
        HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
            File packageFile = getPackageFile(context);
            try {
                if (outputPath == null) {
                    throw new IOException("no firmware version to name the image");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(("FW sleepaudio_" + outputPath + ".bin\n").getBytes(StandardCharsets.UTF_8));
                for (SleepAudioItem item : sleepAudioList) {
                    byte[] data = item instanceof DiySleepAudioItem
                            ? Files.readAllBytes(new File(((DiySleepAudioItem) item).getFilePath()).toPath()) : new byte[0];
                    out.write(Integer.parseInt(item.getIndex()));
                    out.write(item.getSwitchSleepAudio());
                    out.write(item.getToneId());
                    out.write(Arrays.copyOf(item.getName().getBytes(StandardCharsets.UTF_8), NAME_BYTE_LENGTH));
                    for (int i = 0; i < 4; i++) {
                        out.write(data.length >> (8 * i));
                    }
                    out.write(data);
                }
                try (FileOutputStream file = new FileOutputStream(packageFile)) {
                    out.writeTo(file);
                }
                LogUtil.info(TAG, "packagingSleepAudio " + packageFile + " " + out.size());
                listener.onPackagingComplete(true, packageFile.getAbsolutePath(), null);
            } catch (IOException | RuntimeException e) {
                LogUtil.error(TAG, "packagingSleepAudio " + e);
                listener.onPackagingComplete(false, null, e);
            }
        });
    }

    @Override
    public void onClean() {
        deviceModel.onClean();
    }
}
