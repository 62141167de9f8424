// Stand-in for a "Deep Sleep" sleep earbud pair (WuQi chip, product id 8): it advertises as the
// app's BleManager scans for (manufacturer id 0xC022, pid in bytes 1-2, the classic MAC XORed with
// 0xAD) and answers the app's own GATT protocol (service 0xFF77, write 0xFF88, notify 0xFF99; frames
// as BleCommand builds them) from the state it keeps. Each request is answered with a frame of the
// same command id carrying the current value; a setter first changes the state. Commands it does
// not keep state for get no answer.
package device;

import com.selviro.nankasound.constant.protocol.BleCommand;
import com.selviro.nankasound.constant.protocol.CommonMsg;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DeepSleepEarbud {

    public static final UUID SERVICE = UUID.fromString("0000ff77-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ff88-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ff99-0000-1000-8000-00805f9b34fb");
    public static final int PID = 0x08;
    public static final String DEFAULT_NAME = "Deep Sleep";

    private static final int CUSTOM_EQ = 0x65;
    private static final int[] PROMPT_SOUND_COMMANDS = {0x2A, 0x17, 0x18, 0x19, 0x1A, 0x1B, 0x1C, 0x22};

    public final GattPeripheral peripheral;
    public final String edrMac;

    public String name;
    public int leftBattery = 80;
    public int rightBattery = 75;
    public int caseBattery = 60;
    public boolean leftCharging;
    public boolean rightCharging;
    public boolean caseCharging = true;
    public int ancMode;
    public int ancGrade;
    public int musicSleepMode;
    public int gameMode;
    public int eqMode;
    public final byte[] customGains = new byte[10];
    public int balance;
    public int functionLock;
    public int factoryResets;
    /** Function code per side (1 left, 2 right) and gesture (1 click .. 5 four taps). */
    public final int[][] keys = new int[3][6];
    /** On (1) or off (0) per prompt-sound command id. */
    public final Map<Integer, Integer> promptSounds = new LinkedHashMap<>();

    public DeepSleepEarbud(String bleMac, String edrMac) {
        this.edrMac = edrMac;
        peripheral = new GattPeripheral(bleMac, SERVICE, WRITE, NOTIFY, (uuid, value) -> onWrite(value));
        reset();
        factoryResets = 0;
    }

    /**
     * Starts advertising: 0x01, pid high and low byte, then the classic MAC, each byte XORed with 0xAD.
     */
    public DeepSleepEarbud advertise() {
        byte[] data = new byte[9];
        data[0] = 0x01;
        data[1] = (byte) (PID >> 8);
        data[2] = (byte) PID;
        String[] parts = edrMac.split(":");
        for (int i = 0; i < 6; i++) {
            data[3 + i] = (byte) (Integer.parseInt(parts[i], 16) ^ 0xAD);
        }
        peripheral.advertise(0xC022, data);
        return this;
    }

    /**
     * Factory state: default name, ANC off, music mode, first EQ preset with flat custom gains,
     * centred balance, unlocked, default keys, every prompt sound on.
     */
    private void reset() {
        name = DEFAULT_NAME;
        ancMode = 0;
        ancGrade = 0;
        musicSleepMode = 0;
        gameMode = 0;
        eqMode = 0;
        Arrays.fill(customGains, (byte) 0);
        balance = 0;
        functionLock = 0;
        for (int side = 1; side <= 2; side++) {
            keys[side][1] = 0x01;
            keys[side][2] = 0x01;
            keys[side][3] = side == 1 ? 0x02 : 0x03;
            keys[side][4] = 0x07;
            keys[side][5] = 0x09;
        }
        for (int command : PROMPT_SOUND_COMMANDS) {
            promptSounds.put(command, 1);
        }
        factoryResets++;
    }

    private void onWrite(byte[] frame) {
        CommonMsg msg = new CommonMsg(frame);
        int command = msg.getCommandId() & 0xFF;
        byte[] data = msg.getData();
        boolean set = data.length > 0;
        switch (command) {
            case 0x01:
                reply(command, battery(leftBattery, leftCharging), battery(rightBattery, rightCharging), battery(caseBattery, caseCharging));
                break;
            case 0x02:
                if (set) {
                    eqMode = data[0] & 0xFF;
                    if (eqMode == CUSTOM_EQ && data.length >= 11) {
                        System.arraycopy(data, 1, customGains, 0, 10);
                    }
                }
                if (eqMode == CUSTOM_EQ) {
                    byte[] payload = new byte[11];
                    payload[0] = (byte) CUSTOM_EQ;
                    System.arraycopy(customGains, 0, payload, 1, 10);
                    reply(command, payload);
                } else {
                    reply(command, (byte) eqMode);
                }
                break;
            case 0x03:
                if (set) ancMode = data[0] & 0xFF;
                reply(command, (byte) ancMode);
                break;
            case 0x04:
                if (set) ancGrade = data[0] & 0xFF;
                reply(command, (byte) ancGrade);
                break;
            case 0x0A:
                if (set) name = new String(data, StandardCharsets.UTF_8);
                reply(command, name.getBytes(StandardCharsets.UTF_8));
                break;
            case 0x0B:
                if (set) gameMode = data[0] & 0xFF;
                reply(command, (byte) gameMode);
                break;
            case 0x0C:
                reset();
                reply(command, (byte) 0x01);
                break;
            case 0x0E:
                reply(command, (byte) keys[1][2], (byte) keys[1][3], (byte) keys[1][5],
                        (byte) keys[2][2], (byte) keys[2][3], (byte) keys[2][5]);
                break;
            case 0x0F:
                if (data.length == 3 && data[0] >= 1 && data[0] <= 2 && data[1] >= 1 && data[1] <= 5) {
                    keys[data[0]][data[1]] = data[2] & 0xFF;
                    reply(command, data);
                }
                break;
            case 0x12:
                if (set) musicSleepMode = data[0] & 0xFF;
                reply(command, (byte) musicSleepMode);
                break;
            case 0x27:
                if (set) balance = data[0];
                reply(command, (byte) balance);
                break;
            case 0x28:
                if (set) functionLock = data[0] & 0xFF;
                reply(command, (byte) functionLock);
                break;
            default:
                if (promptSounds.containsKey(command)) {
                    if (set) promptSounds.put(command, data[0] & 0xFF);
                    reply(command, (byte) (int) promptSounds.get(command));
                }
                break;
        }
    }

    /**
     * Level in the low seven bits, charging in the top bit.
     */
    private static byte battery(int level, boolean charging) {
        return (byte) ((level & 0x7F) | (charging ? 0x80 : 0));
    }

    /**
     * Head 0xFE, command id, status 0, two-byte length, payload, CRC.
     */
    private void reply(int command, byte... payload) {
        byte[] frame = new byte[5 + payload.length];
        frame[0] = BleCommand.HEAD_FLAG;
        frame[1] = (byte) command;
        frame[2] = BleCommand.STATUS_CODE_SUCCESS;
        frame[3] = (byte) (payload.length >> 8);
        frame[4] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        byte[] crc = BleCommand.crc16(frame, frame.length);
        byte[] out = Arrays.copyOf(frame, frame.length + crc.length);
        System.arraycopy(crc, 0, out, frame.length, crc.length);
        peripheral.notify(out);
    }
}
