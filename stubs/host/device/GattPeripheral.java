// Stand-in for a Bluetooth LE peripheral (the device side of a GATT link), under Robolectric's
// Bluetooth shadows: it advertises manufacturer data to the LE scanner, accepts the app's GATT
// connections, offers one service with a write and a notify characteristic, hands every write to
// its listener and sends notifications once the app has enabled them. Callbacks reach the app
// later on the main looper, as they would from the Bluetooth stack. Devices with their own GATT
// protocol (earbuds, the smart screen) put their logic in the listener.
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class GattPeripheral {

    public interface WriteListener {
        void onWrite(UUID characteristic, byte[] value);
    }

    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int GATT_ERROR = 133;
    private static final int LINK_LOSS = 8;

    private final BluetoothDevice device;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private final WriteListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean connected;
    private boolean notifying;
    private boolean inRange = true;

    public GattPeripheral(String address, UUID serviceUuid, UUID writeUuid, UUID notifyUuid, WriteListener listener) {
        this.listener = listener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCharacteristic = new BluetoothGattCharacteristic(notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCharacteristic);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Puts an advertisement with this manufacturer id and data where the app's next LE scan finds it.
     */
    public void advertise(int manufacturerId, byte[] data) {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{0x02, 0x01, 0x06}, 0, 3);
        record.write(data.length + 3);
        record.write(0xFF);
        record.write(manufacturerId & 0xFF);
        record.write((manufacturerId >> 8) & 0xFF);
        record.write(data, 0, data.length);
        ScanRecord scanRecord = ScanRecord.parseFromBytes(record.toByteArray());
        ScanResult result = new ScanResult(device, scanRecord, -50, System.nanoTime());
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
    }

    /**
     * Out of range the link drops and new connections fail; back in range they succeed again.
     */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        if (!inRange && connected) {
            linkDown(LINK_LOSS);
        }
    }

    /**
     * Sends a notification on the notify characteristic, if the app has enabled them.
     */
    public void notify(byte[] value) {
        if (!connected || !notifying) {
            return;
        }
        BluetoothGatt link = gatt;
        byte[] copy = Arrays.copyOf(value, value.length);
        post(link, () -> {
            notifyCharacteristic.setValue(copy);
            app.onCharacteristicChanged(link, notifyCharacteristic, copy);
        });
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        app = shadow.getGattCallback();
        connected = false;
        notifying = false;
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifyCharacteristic);
        shadow.setGattCallback(relay);
        if (inRange) {
            main.post(() -> {
                if (gatt == newGatt && !shadow.isClosed()) {
                    connected = true;
                    shadow.notifyConnection(device.getAddress());
                    broadcastAcl(BluetoothDevice.ACTION_ACL_CONNECTED);
                }
            });
        } else {
            post(newGatt, () -> app.onConnectionStateChange(newGatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED));
        }
    }

    private void linkDown(int status) {
        BluetoothGatt link = gatt;
        connected = false;
        notifying = false;
        post(link, () -> app.onConnectionStateChange(link, status, BluetoothProfile.STATE_DISCONNECTED));
        broadcastAcl(BluetoothDevice.ACTION_ACL_DISCONNECTED);
    }

    private void broadcastAcl(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /**
     * Runs an app callback later on the main looper, unless that link has been closed meanwhile.
     */
    private void post(BluetoothGatt link, Runnable callback) {
        main.post(() -> {
            if (!shadowOf(link).isClosed()) {
                callback.run();
            }
        });
    }

    /**
     * Receives what the shadow reports for the app's GATT calls and passes it on to the app.
     */
    private final BluetoothGattCallback relay = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt link, int status, int newState) {
            if (link == gatt && newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                notifying = false;
            }
            post(link, () -> app.onConnectionStateChange(link, status, newState));
        }

        @Override
        public void onMtuChanged(BluetoothGatt link, int mtu, int status) {
            post(link, () -> app.onMtuChanged(link, mtu, status));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt link, int status) {
            post(link, () -> app.onServicesDiscovered(link, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt link, BluetoothGattDescriptor descriptor, int status) {
            if (CCCD.equals(descriptor.getUuid())) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            post(link, () -> app.onDescriptorWrite(link, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt link, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            byte[] copy = value == null ? new byte[0] : Arrays.copyOf(value, value.length);
            post(link, () -> app.onCharacteristicWrite(link, characteristic, status));
            main.post(() -> listener.onWrite(characteristic.getUuid(), copy));
        }
    };
}
