// Stand-in for a Bluetrum (AB) health headset (pid 20) on the SPP link. It speaks the frames of the
// Bluetrum SDK stand-in (stubs/lib com.bluetrum.devicemanager): [type, seq, cmd, len u16 LE, payload],
// type 1 request, 2 response (same seq and cmd), 3 notification; device info as TLVs [key, len, value].
// It keeps its MTU, battery and firmware version, and per measurement type (0x81 heart rate, 0x82
// SpO2) the detection switch (0x70) and the high (0x71) and low (0x72) alert thresholds. Asked to
// measure (0x30 [type, 1]), it notifies one sample [index, value] every sampleIntervalMs under the
// type's key, index 0 to 29, computed from a resting value, a slow wave and its own running sample
// count; a stop (0x30 [type, 0]) or the link's end halts it. It keeps an EQ (0x20 [mode, 10 gains],
// device-info key 4) and counts factory resets (0x24), which put the EQ back to mode 0, all gains 0.
package device;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BluetrumHeadset extends SppPeripheral {
    public static final int PID = 20;
    public static final int HEART_RATE = 0x81;
    public static final int SPO2 = 0x82;
    private static final int SAMPLES = 30;

    public volatile int mtu = 255;
    public volatile int batteryLeft = 80, batteryRight = 78, batteryCase = 60;
    public volatile int firmwareVersion = 0x010203;
    public volatile long sampleIntervalMs = 1000;
    public volatile int eqMode;
    public volatile byte[] eqGains = new byte[10];
    public volatile int factoryResets;

    private final Map<Integer, Integer> detection = new HashMap<>();
    private final Map<Integer, Integer> highAlert = new HashMap<>();
    private final Map<Integer, Integer> lowAlert = new HashMap<>();
    private byte[] buffer = new byte[0];
    private int measuring;     // type being measured, 0 for none
    private int run;           // bumps on every start and stop, so an old run's samples stop
    private long samplesTaken; // all samples ever taken: the rule's clock

    public BluetrumHeadset(String address) {
        super(address);
        for (int type : new int[]{HEART_RATE, SPO2}) {
            detection.put(type, 0);
        }
        highAlert.put(HEART_RATE, 100);
        lowAlert.put(HEART_RATE, 50);
        highAlert.put(SPO2, 100);
        lowAlert.put(SPO2, 90);
    }

    public synchronized boolean isDetecting(int type) {
        return detection.get(type) == 1;
    }

    public synchronized int highAlert(int type) {
        return highAlert.get(type);
    }

    public synchronized int lowAlert(int type) {
        return lowAlert.get(type);
    }

    /** The type being measured, 0 when none. */
    public synchronized int measuring() {
        return measuring;
    }

    /** The value the device reads at a sample: resting value plus a slow wave over the samples. */
    static int sample(int type, long n) {
        double wave = Math.sin(n / 5.0);
        return type == HEART_RATE ? (int) Math.round(72 + 9 * wave + (n % 7) - 3) : (int) Math.round(97 + 1.5 * wave);
    }

    @Override
    protected synchronized void onDisconnected() {
        measuring = 0;
        run++;
        buffer = new byte[0];
    }

    @Override
    protected synchronized void onReceive(byte[] data) {
        buffer = concat(buffer, data);
        while (buffer.length >= 5) {
            int len = (buffer[3] & 0xFF) | (buffer[4] & 0xFF) << 8;
            if (buffer.length < 5 + len) return;
            byte[] payload = Arrays.copyOfRange(buffer, 5, 5 + len);
            if (buffer[0] == 1) request(buffer[1], buffer[2] & 0xFF, payload);
            buffer = Arrays.copyOfRange(buffer, 5 + len, buffer.length);
        }
    }

    private void request(byte seq, int cmd, byte[] p) {
        byte[] reply = {0};
        switch (cmd) {
            case 0x10:
                ByteArrayOutputStream tlv = new ByteArrayOutputStream();
                for (byte key : p) info(tlv, key & 0xFF);
                reply = tlv.toByteArray();
                break;
            case 0x20:
                eqMode = p[0];
                eqGains = Arrays.copyOfRange(p, 1, 11);
                break;
            case 0x24:
                factoryResets++;
                eqMode = 0;
                eqGains = new byte[10];
                break;
            case 0x30:
                measure(p[0] & 0xFF, p[1] != 0);
                break;
            case 0x31:
                set(detection, p, 0x70);
                break;
            case 0x32:
                set(highAlert, p, 0x71);
                break;
            case 0x33:
                set(lowAlert, p, 0x72);
                break;
            default:
                reply = new byte[]{1};
        }
        send(frame(2, seq, cmd, reply));
    }

    private void info(ByteArrayOutputStream out, int key) {
        switch (key) {
            case 0xFF:
                tlv(out, key, mtu, mtu >> 8);
                break;
            case 1:
                tlv(out, key, batteryLeft, batteryRight, batteryCase);
                break;
            case 2:
                tlv(out, key, firmwareVersion, firmwareVersion >> 8, firmwareVersion >> 16, firmwareVersion >> 24);
                break;
            case 4:
                int[] eq = new int[11];
                eq[0] = eqMode;
                for (int i = 0; i < 10; i++) eq[i + 1] = eqGains[i];
                tlv(out, key, eq);
                break;
            case 0x70:
            case 0x71:
            case 0x72:
                Map<Integer, Integer> setting = key == 0x70 ? detection : key == 0x71 ? highAlert : lowAlert;
                for (int type : new int[]{HEART_RATE, SPO2}) tlv(out, key, type, setting.get(type));
                break;
            default:
                // a key this headset does not have
        }
    }

    /** Keeps [type, value] and tells the app the new setting. */
    private void set(Map<Integer, Integer> setting, byte[] p, int key) {
        int type = p[0] & 0xFF;
        if (type != HEART_RATE && type != SPO2) return;
        setting.put(type, p[1] & 0xFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        tlv(out, key, type, p[1]);
        send(frame(3, (byte) 0, 0x10, out.toByteArray()));
    }

    private void measure(int type, boolean start) {
        run++;
        measuring = start && (type == HEART_RATE || type == SPO2) ? type : 0;
        if (measuring != 0) next(run, 0);
    }

    private void next(int thisRun, int index) {
        schedule(sampleIntervalMs, () -> {
            synchronized (this) {
                if (run != thisRun) return;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                tlv(out, measuring, index, sample(measuring, samplesTaken++));
                send(frame(3, (byte) 0, 0x10, out.toByteArray()));
                if (index + 1 < SAMPLES) next(thisRun, index + 1);
                else measuring = 0;
            }
        });
    }

    private static void tlv(ByteArrayOutputStream out, int key, int... value) {
        out.write(key);
        out.write(value.length);
        for (int v : value) out.write(v);
    }

    private static byte[] frame(int type, byte seq, int cmd, byte[] payload) {
        byte[] head = {(byte) type, seq, (byte) cmd, (byte) payload.length, (byte) (payload.length >> 8)};
        return concat(head, payload);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
