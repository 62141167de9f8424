// Stand-in for a Qualcomm GAIA headset (pid 1), bonded to the phone and offering the GAIA service
// record of the GAIA client stand-in (stubs/lib com.qualcomm.qti.gaiaclient) on its RFCOMM link.
// Frames both ways [command, len, payload]; a refused command is answered [command | 0x80, 1, reason].
// It keeps its EQ state, the presets it offers, the selected preset, the user band gains (0.1 dB,
// s16 LE on the link) and its game state, and counts resets, which put preset 0, flat gains and music
// mode back.
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class GaiaHeadset extends SppPeripheral {
    public static final int PID = 1;
    public static final String SERVICE = "0000a5a5-0000-1000-8000-00805f9b34fb";
    /** Preset the user band gains play. */
    public static final int USER = 63;
    private static final int REASON_NOT_SUPPORTED = 1;

    public volatile boolean eqEnabled = true;
    public volatile int[] presets = {0, 1, 2, 3, USER};
    public volatile int selected;
    public volatile double[] gains = new double[10];
    public volatile boolean gameMode;
    public volatile int resets;
    private byte[] buffer = new byte[0];

    public GaiaHeadset(String address, String name) {
        super(address);
        BluetoothDevice device = getDevice();
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setUuids(new ParcelUuid[]{ParcelUuid.fromString(SERVICE)});
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
    }

    @Override
    protected synchronized void onReceive(byte[] data) {
        buffer = Arrays.copyOf(buffer, buffer.length + data.length);
        System.arraycopy(data, 0, buffer, buffer.length - data.length, data.length);
        while (buffer.length >= 2 && buffer.length >= 2 + (buffer[1] & 0xFF)) {
            int command = buffer[0] & 0xFF;
            byte[] p = Arrays.copyOfRange(buffer, 2, 2 + (buffer[1] & 0xFF));
            buffer = Arrays.copyOfRange(buffer, 2 + p.length, buffer.length);
            byte[] reply = answer(command, p);
            if (reply == null) send(new byte[]{(byte) (command | 0x80), 1, REASON_NOT_SUPPORTED});
            else send(frame(command, reply));
        }
    }

    private byte[] answer(int command, byte[] p) {
        switch (command) {
            case 0x10: // EQ state
                return new byte[]{(byte) (eqEnabled ? 1 : 0)};
            case 0x11: // available presets
                byte[] list = new byte[presets.length];
                for (int i = 0; i < list.length; i++) list[i] = (byte) presets[i];
                return list;
            case 0x12: // selected preset
                return new byte[]{(byte) selected};
            case 0x13: // user bands
                return new byte[]{(byte) gains.length};
            case 0x14: // user gains of bands [start, end]
                return p.length == 2 && p[0] <= p[1] && p[1] < gains.length ? bands(p[0], p[1]) : null;
            case 0x20:
                if (p.length != 1 || Arrays.stream(presets).noneMatch(x -> x == (p[0] & 0xFF))) return null;
                selected = p[0] & 0xFF;
                return p;
            case 0x21:
                int start = p[0], end = p[1];
                if (end < start || end >= gains.length || p.length != 2 + 2 * (end - start + 1)) return null;
                for (int b = start; b <= end; b++) {
                    int i = 2 + 2 * (b - start);
                    gains[b] = (short) ((p[i] & 0xFF) | p[i + 1] << 8) / 10.0;
                }
                return bands(start, end);
            case 0x30:
                return new byte[]{(byte) (gameMode ? 1 : 0)};
            case 0x40:
                resets++;
                selected = 0;
                gains = new double[10];
                gameMode = false;
                return new byte[0];
            default:
                return null;
        }
    }

    private byte[] bands(int start, int end) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(start);
        out.write(end);
        for (int b = start; b <= end; b++) {
            int g = (int) Math.round(gains[b] * 10);
            out.write(g);
            out.write(g >> 8);
        }
        return out.toByteArray();
    }

    private static byte[] frame(int command, byte[] payload) {
        byte[] out = new byte[2 + payload.length];
        out[0] = (byte) command;
        out[1] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 2, payload.length);
        return out;
    }
}
