// Stand-in for a JieLi earbud pair, paired with the phone: it advertises as the app's BleScanManager
// scans for (manufacturer id 0xC022; version, SN, charging flags, left and right battery, then the
// MAC with each byte XORed with 0xAD) and answers RCSP (as the JieLi SDK stand-in in stubs/lib speaks
// it) over SPP or GATT: frames [A5 5A][type][hasResponse][opCode][sn][status][len 2][param] (see
// ParseHelper), answered from the state it keeps: device info, battery, keys, EQ, volume, voice mode,
// game mode, ID3 and the app's own custom (0xFF) records. What the app changes it keeps and pushes
// back, as the earbuds do. Firmware comes in the OTA stand-in's frames (see RcspLink); a whole image
// gives the earbud its version.
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;

import java.util.HashSet;
import java.util.Set;

import com.jieli.bluetooth.bean.base.AttrBean;

import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class JieLiEarbud extends SppPeripheral implements RcspLink.Device {

    public static final UUID SERVICE = UUID.fromString("0000c500-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000c501-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000c502-0000-1000-8000-00805f9b34fb");
    public static final int MANUFACTURER_ID = 0xC022;

    private static final int OP_TARGET_INFO = 3, OP_GET_SYS = 7, OP_SET_SYS = 8, OP_UPDATE_SYS = 9,
            OP_SET_ADV = 192, OP_GET_ADV = 193, OP_NOTIFY_ADV = 0xC2, OP_CUSTOM = 0xFF;
    private static final int STATUS_OK = RcspLink.STATUS_OK, STATUS_FAILED = RcspLink.STATUS_FAILED;
    /** Band gains of the six presets (modes 0-5); mode 6 is the custom curve the app sends. */
    public static final byte[][] PRESETS = {
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {5, 4, 2, 0, -1, -1, 0, 2, 4, 5},
            {-1, 0, 2, 4, 5, 4, 2, 0, -1, -1},
            {4, 3, 2, 1, 0, 0, 1, 2, 3, 4},
            {3, 2, 0, 2, -2, -2, 0, 2, 3, 4},
            {6, 5, 3, 1, 0, 0, 0, 0, 0, 0},
    };

    public final GattPeripheral gatt;
    public final String mac;

    public String name;
    public int pid;
    public int versionCode = 0x0102;
    public String versionName = "1.0.2";
    public int serial = 0x0A0B;
    public int leftBattery = 80, rightBattery = 70, caseBattery = 50;
    public boolean leftCharging, rightCharging, caseCharging;
    public int volume = 8;
    public int eqMode;
    public byte[] eqGains = PRESETS[0].clone();
    public int voiceMode;
    public boolean gameMode, id3Push;
    public String track = "Track 1";
    /** RCSP key settings, one {keyNum, action, function} each. */
    public final List<int[]> keys = new ArrayList<>();
    /** Custom records: work mode (1 MP3, 2 Bluetooth), play mode (0 in order, 1 random), music mode (0 music, 1 duration). */
    public int workMode = 2, playMode, musicMode;
    /** Custom-protocol keys: [key 0 main, 1 keypad 1, 2 keypad 2][row 0 first, 1 second] = function. */
    public final int[][] customKeys = new int[3][2];
    /** Every custom (0xFF) payload the app sent, in order. */
    public final List<byte[]> customCommands = new ArrayList<>();

    private final RcspLink spp = new RcspLink(this, this::send);
    private RcspLink ble;
    private int pushSn;
    /** The last firmware image taken whole. */
    public volatile byte[] installed;

    public JieLiEarbud(String mac, String name, int pid) {
        super(mac);
        this.mac = mac;
        this.name = name;
        this.pid = pid;
        gatt = new GattPeripheral(mac, SERVICE, WRITE, NOTIFY, (uuid, value) -> ble.receive(value));
        ble = new RcspLink(this, gatt::notify);
        BluetoothDevice device = getDevice();
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setUuids(new ParcelUuid[]{ParcelUuid.fromString("00001101-0000-1000-8000-00805f9b34fb"),
                ParcelUuid.fromString("0000110b-0000-1000-8000-00805f9b34fb"), ParcelUuid.fromString("0000111e-0000-1000-8000-00805f9b34fb")});
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        resetKeys();
    }

    /** A link (SPP or GATT) to the app is up. */
    public boolean isConnected() {
        return isLinked() || gatt.isConnected();
    }

    /** Switched off or out of range: links drop, nothing finds or reaches it. */
    public void powerOff() {
        dropLink();
        switchOff();
        gatt.setInRange(false);
    }

    /** In range and advertising where the app's next LE scan finds it. */
    public JieLiEarbud advertise() {
        switchOn();
        byte[] data = new byte[13];
        data[0] = (byte) (versionCode >> 8);
        data[1] = (byte) versionCode;
        data[2] = (byte) (serial >> 8);
        data[3] = (byte) serial;
        data[4] = (byte) chargeFlags();
        data[5] = (byte) leftBattery;
        data[6] = (byte) rightBattery;
        String[] parts = mac.split(":");
        for (int i = 0; i < 6; i++) {
            data[7 + i] = (byte) (Integer.parseInt(parts[i], 16) ^ 0xAD);
        }
        gatt.advertise(MANUFACTURER_ID, data);
        return this;
    }

    /** The earbuds' classic audio link is up, as the phone's headset profile reports it. */
    public JieLiEarbud connectAudio() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addConnectedDevice(getDevice());
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        return this;
    }

    /** New battery levels; pushed to a connected app (0xC2). */
    public synchronized void setBattery(int left, int right, int box) {
        leftBattery = left;
        rightBattery = right;
        caseBattery = box;
        push(OP_NOTIFY_ADV, new byte[]{(byte) left, (byte) right, (byte) box, (byte) chargeFlags()});
    }

    private int chargeFlags() {
        return (leftCharging ? 1 : 0) | (rightCharging ? 2 : 0) | (caseCharging ? 4 : 0);
    }

    private void resetKeys() {
        keys.clear();
        int[][] defaults = {{1, 1, 5}, {1, 2, 3}, {1, 3, 10}, {1, 4, 12}, {2, 1, 5}, {2, 2, 4}, {2, 3, 9}, {2, 4, 12}};
        keys.addAll(Arrays.asList(defaults));
        for (int key = 0; key < 3; key++) {
            resetCustomKey(key);
        }
    }

    private void resetCustomKey(int key) {
        customKeys[key][0] = new int[]{5, 9, 10}[key];
        customKeys[key][1] = new int[]{4, 3, 4}[key];
    }

    @Override
    protected void onReceive(byte[] data) {
        spp.receive(data);
    }

    @Override
    protected void onDisconnected() {
        spp.reset();
    }

    @Override
    public boolean install(byte[] image, String version) {
        installed = image;
        versionName = RcspLink.upgraded(versionName, version);
        return true;
    }

    /** A command of the app gets its reply; the app's replies to what the earbud pushed need nothing. */
    @Override
    public synchronized void onFrame(RcspLink link, int type, int op, byte sn, byte[] param) {
        if (type != 1) {
            return;
        }
        switch (op) {
            case OP_TARGET_INFO:
                link.reply(op, sn, STATUS_OK, RcspLink.deviceInfo(versionCode, gameMode ? 2 : 0, mac, mac, versionName));
                break;
            case OP_GET_ADV:
                link.reply(op, sn, STATUS_OK, settings());
                break;
            case OP_SET_ADV:
                for (int i = 0; i + 2 < param.length; i += 3) {
                    setKey(param[i] & 0xFF, param[i + 1] & 0xFF, param[i + 2] & 0xFF);
                }
                link.reply(op, sn, STATUS_OK, new byte[0]);
                break;
            case OP_GET_SYS:
                link.reply(op, sn, STATUS_OK, sysInfo(param[0], ByteBuffer.wrap(param, 1, 4).getInt()));
                break;
            case OP_SET_SYS:
                int mask = 0;
                for (AttrBean attr : AttrBean.parseList(param, 1)) {
                    mask |= setAttr(attr.getType(), attr.getAttrData());
                }
                link.reply(op, sn, mask < 0 ? STATUS_FAILED : STATUS_OK, new byte[0]);
                if (mask > 0) {
                    push(OP_UPDATE_SYS, sysInfo(param[0], mask));
                }
                break;
            case OP_CUSTOM:
                customCommands.add(param);
                byte[] record = custom(param);
                link.reply(op, sn, record == null ? STATUS_FAILED : STATUS_OK, new byte[0]);
                if (record != null) {
                    push(OP_CUSTOM, record);
                }
                break;
            default:
                link.reply(op, sn, STATUS_FAILED, new byte[0]);
        }
    }

    /** [vid 2][uid 2][pid 2][left][right][case][charging flags] then {keyNum, action, function} per key. */
    private byte[] settings() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x05, (byte) 0xD6, 0, 1, (byte) (pid >> 8), (byte) pid}, 0, 6);
        out.write(new byte[]{(byte) leftBattery, (byte) rightBattery, (byte) caseBattery, (byte) chargeFlags()}, 0, 4);
        for (int[] key : keys) {
            out.write(key[0]);
            out.write(key[1]);
            out.write(key[2]);
        }
        return out.toByteArray();
    }

    private void setKey(int keyNum, int action, int function) {
        for (int[] key : keys) {
            if (key[0] == keyNum && key[1] == action) {
                key[2] = function;
                return;
            }
        }
        keys.add(new int[]{keyNum, action, function});
    }

    /** [function] then the public attributes asked for by the mask bits. */
    private byte[] sysInfo(byte function, int mask) {
        List<AttrBean> attrs = new ArrayList<>();
        if ((mask & 1 << AttrBean.ATTR_BATTERY) != 0) attrs.add(attr(AttrBean.ATTR_BATTERY, Math.min(leftBattery, rightBattery)));
        if ((mask & 1 << AttrBean.ATTR_VOLUME) != 0) attrs.add(attr(AttrBean.ATTR_VOLUME, volume));
        if ((mask & 1 << AttrBean.ATTR_EQ) != 0) {
            byte[] eq = new byte[eqGains.length + 1];
            eq[0] = (byte) eqMode;
            System.arraycopy(eqGains, 0, eq, 1, eqGains.length);
            attrs.add(new AttrBean(AttrBean.ATTR_EQ, eq));
        }
        if ((mask & 1 << AttrBean.ATTR_MODE) != 0) attrs.add(attr(AttrBean.ATTR_MODE, workMode));
        if ((mask & 1 << AttrBean.ATTR_VOICE_MODE) != 0) attrs.add(attr(AttrBean.ATTR_VOICE_MODE, voiceMode));
        if ((mask & 1 << AttrBean.ATTR_ID3) != 0) attrs.add(new AttrBean(AttrBean.ATTR_ID3, track.getBytes(StandardCharsets.UTF_8)));
        if ((mask & 1 << AttrBean.ATTR_ID3_PUSH) != 0) attrs.add(attr(AttrBean.ATTR_ID3_PUSH, id3Push ? 1 : 0));
        if ((mask & 1 << AttrBean.ATTR_GAME_MODE) != 0) attrs.add(attr(AttrBean.ATTR_GAME_MODE, gameMode ? 1 : 0));
        byte[] data = AttrBean.toData(attrs);
        byte[] out = new byte[data.length + 1];
        out[0] = function;
        System.arraycopy(data, 0, out, 1, data.length);
        return out;
    }

    private static AttrBean attr(int type, int value) {
        return new AttrBean(type, new byte[]{(byte) value});
    }

    /** Keeps one written attribute; returns its mask bit, or -1 for one it can't take. */
    private int setAttr(int type, byte[] value) {
        if (value.length == 0) return -1;
        switch (type) {
            case AttrBean.ATTR_VOLUME:
                volume = value[0] & 0xFF;
                break;
            case AttrBean.ATTR_EQ:
                int mode = value[0] & 0xFF;
                if (mode < PRESETS.length) {
                    eqGains = PRESETS[mode].clone();
                } else if (value.length > 1) {
                    eqGains = Arrays.copyOfRange(value, 1, value.length);
                } else {
                    return -1;
                }
                eqMode = mode;
                break;
            case AttrBean.ATTR_VOICE_MODE:
                voiceMode = value[0] & 0xFF;
                break;
            case AttrBean.ATTR_ID3_PUSH:
                id3Push = value[0] != 0;
                break;
            case AttrBean.ATTR_GAME_MODE:
                gameMode = value[0] != 0;
                break;
            default:
                return -1;
        }
        return 1 << type;
    }

    /**
     * The app's custom records. [00 00] asks for all; [mode 1|2, 1, value] sets the play mode of
     * MP3 mode or the music mode of Bluetooth mode; [04 01 key row value] sets a key; [05 01 key]
     * resets one. Answers: the 5-byte mode record [mode, 1, playMode, musicMode, 0] or the 18-byte
     * full record; null for what it doesn't know.
     */
    private byte[] custom(byte[] data) {
        if (data.length == 2 && data[0] == 0 && data[1] == 0) {
            return fullRecord(workMode, 0);
        }
        if (data.length == 3 && (data[0] == 1 || data[0] == 2) && data[1] == 1) {
            workMode = data[0];
            if (workMode == 1) playMode = data[2]; else musicMode = data[2];
            return new byte[]{(byte) workMode, 1, (byte) playMode, (byte) musicMode, 0};
        }
        if (data.length == 5 && data[0] == 4 && data[1] == 1 && data[2] >= 0 && data[2] < 3 && (data[3] == 1 || data[3] == 2)) {
            customKeys[data[2]][data[3] - 1] = data[4] & 0xFF;
            return fullRecord(4, 1);
        }
        if (data.length == 3 && data[0] == 5 && data[1] == 1 && data[2] >= 0 && data[2] < 3) {
            resetCustomKey(data[2]);
            return fullRecord(5, 1);
        }
        return null;
    }

    /** [op][flag][playMode][musicMode] then per key: [key][first][second][0], then two zero bytes. */
    private byte[] fullRecord(int op, int flag) {
        byte[] out = new byte[18];
        out[0] = (byte) op;
        out[1] = (byte) flag;
        out[2] = (byte) playMode;
        out[3] = (byte) musicMode;
        for (int key = 0; key < 3; key++) {
            out[4 + key * 4] = (byte) key;
            out[5 + key * 4] = (byte) customKeys[key][0];
            out[6 + key * 4] = (byte) customKeys[key][1];
        }
        return out;
    }

    private void push(int op, byte[] param) {
        pushSn = (pushSn + 1) & 0xFF;
        (isLinked() ? spp : ble).send(RcspLink.frame(1, 1, op, (byte) pushSn, STATUS_OK, param));
    }
}
