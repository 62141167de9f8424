// Stand-in for a Bluetooth LE peripheral (the device side of a GATT link), under Robolectric's
// Bluetooth shadows: it advertises manufacturer data to the LE scanner, accepts the app's GATT
// connections (several at once, e.g. two protocols on one device), offers services with a write and
// a notify characteristic each, hands every write to its service's listener and sends notifications
// on each link that has enabled them. Callbacks reach the app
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
    private final List<BluetoothGattService> services = new ArrayList<>();
    /** Listeners by write characteristic, notify characteristics by UUID. */
    private final Map<UUID, WriteListener> listeners = new HashMap<>();
    private final Map<UUID, BluetoothGattCharacteristic> notifiers = new HashMap<>();
    private final UUID firstNotify;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The app's callback for each of its links; the links up, with the notifications each enabled. */
    private final Map<BluetoothGatt, BluetoothGattCallback> apps = new HashMap<>();
    private final Map<BluetoothGatt, Set<UUID>> up = new LinkedHashMap<>();
    private boolean inRange = true;

    public GattPeripheral(String address, UUID serviceUuid, UUID writeUuid, UUID notifyUuid, WriteListener listener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        firstNotify = notifyUuid;
        addService(serviceUuid, writeUuid, notifyUuid, listener);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
    }

    /** One more service on this device, for connections made from now on. */
    public void addService(UUID serviceUuid, UUID writeUuid, UUID notifyUuid, WriteListener listener) {
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCharacteristic);
        services.add(service);
        listeners.put(writeUuid, listener);
        notifiers.put(notifyUuid, notifyCharacteristic);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        up.keySet().removeIf(link -> shadowOf(link).isClosed());
        return !up.isEmpty();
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
        if (!inRange && isConnected()) {
            for (BluetoothGatt link : new ArrayList<>(up.keySet())) {
                up.remove(link);
                post(link, () -> apps.get(link).onConnectionStateChange(link, LINK_LOSS, BluetoothProfile.STATE_DISCONNECTED));
            }
            broadcastAcl(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        }
    }

    /**
     * Sends a notification on the first service's notify characteristic, on each link that enabled it.
     */
    public void notify(byte[] value) {
        notify(firstNotify, value);
    }

    public void notify(UUID notifyUuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = notifiers.get(notifyUuid);
        byte[] copy = Arrays.copyOf(value, value.length);
        for (Map.Entry<BluetoothGatt, Set<UUID>> link : new ArrayList<>(up.entrySet())) {
            if (link.getValue().contains(notifyUuid)) {
                post(link.getKey(), () -> {
                    characteristic.setValue(copy);
                    apps.get(link.getKey()).onCharacteristicChanged(link.getKey(), characteristic, copy);
                });
            }
        }
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        apps.put(newGatt, shadow.getGattCallback());
        for (BluetoothGattService service : services) shadow.addDiscoverableService(service);
        for (BluetoothGattCharacteristic notifier : notifiers.values()) shadow.allowCharacteristicNotification(notifier);
        shadow.setGattCallback(relay);
        if (inRange) {
            main.post(() -> {
                if (!shadow.isClosed()) {
                    up.put(newGatt, new HashSet<>());
                    shadow.notifyConnection(device.getAddress());
                    broadcastAcl(BluetoothDevice.ACTION_ACL_CONNECTED);
                }
            });
        } else {
            post(newGatt, () -> apps.get(newGatt).onConnectionStateChange(newGatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED));
        }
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
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                up.remove(link);
            }
            post(link, () -> apps.get(link).onConnectionStateChange(link, status, newState));
        }

        @Override
        public void onMtuChanged(BluetoothGatt link, int mtu, int status) {
            post(link, () -> apps.get(link).onMtuChanged(link, mtu, status));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt link, int status) {
            post(link, () -> apps.get(link).onServicesDiscovered(link, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt link, BluetoothGattDescriptor descriptor, int status) {
            Set<UUID> notifying = up.get(link);
            if (CCCD.equals(descriptor.getUuid()) && notifying != null) {
                UUID characteristic = descriptor.getCharacteristic().getUuid();
                if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) notifying.add(characteristic);
                else notifying.remove(characteristic);
            }
            post(link, () -> apps.get(link).onDescriptorWrite(link, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt link, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            byte[] copy = value == null ? new byte[0] : Arrays.copyOf(value, value.length);
            post(link, () -> apps.get(link).onCharacteristicWrite(link, characteristic, status));
            WriteListener listener = listeners.get(characteristic.getUuid());
            if (listener != null) main.post(() -> listener.onWrite(characteristic.getUuid(), copy));
        }
    };
}
