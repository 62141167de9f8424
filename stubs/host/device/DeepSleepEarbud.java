// Stand-in for a "Deep Sleep" sleep earbud pair (WuQi chip, product id 8): it advertises as the
// app's BleManager scans for (manufacturer id 0xC022, pid in bytes 1-2, the classic MAC XORed with
// 0xAD) and answers the app's own GATT protocol (service 0xFF77, write 0xFF88, notify 0xFF99; frames
// as BleCommand builds them) from the state it keeps. Each request is answered with a frame of the
// same command id carrying the current value; a setter first changes the state. Commands it does
// not keep state for get no answer. It keeps four alarm slots, and while the sleep report is on it
// records a session into its 8-day ring of 2-minute sleep samples, which it streams on request. It
// keeps four sleep-sound slots (index, switch, tone id, 20-byte name, as the app writes them), which
// one plays or pauses, the sleep volume (0-5) and the keep / auto-stop / smart-change settings.
package device;

import com.selviro.nankasound.constant.protocol.BleCommand;
import com.selviro.nankasound.constant.protocol.CommonMsg;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.LongSupplier;

public class DeepSleepEarbud {

    public static final UUID SERVICE = UUID.fromString("0000ff77-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ff88-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ff99-0000-1000-8000-00805f9b34fb");
    public static final int PID = 0x08;
    public static final String DEFAULT_NAME = "Deep Sleep";

    private static final int CUSTOM_EQ = 0x65;
    private static final int SLOTS = 5760;
    private static final long SLOT_MS = 120_000;
    private static final int DETECTION_PACKET = 240;
    private static final int COMMAND_SLEEP_DETECTION = 0x20;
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
    /** Alarm slots 1-4, each the 24-byte record the app writes; a free slot is all zero. */
    public final byte[][] alarms = new byte[4][24];
    public int sleepReport;
    /**
     * The sleep samples of the last 8 days, one per 2-minute slot of its clock (slot = time / 2 min
     * mod 5760): sleep stage in bits 0-1 and posture in bits 2-3.
     */
    public final byte[] sleepSlots = new byte[5760];
    /** Samples written in turn, one per 2 minutes of a session, repeating. */
    public byte[] sleepPattern = {0x00, 0x07, 0x07, 0x06, 0x06, 0x0A, 0x0B, 0x0B, 0x02, 0x01};
    /** Sleep-sound slots 1-4, 23 bytes each: index, switch, tone id, name (zero-padded). */
    public final byte[] sleepAudioSlots = new byte[92];
    /** Slot playing or paused (1-4) and whether it plays (1) or is paused (0). */
    public int sleepAudioIndex = 1, sleepAudioStatus;
    public int sleepVolume = 3;
    /** Keep playing: mode (0 after falling asleep, 1 all night) and hours. */
    public int sleepAudioKeep, sleepAudioKeepHours = 1;
    public int sleepAudioStop, intelligentMode;
    /** Its clock in milliseconds. */
    public LongSupplier clock = System::currentTimeMillis;
    private long sessionStart;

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
        advertise(peripheral, PID, edrMac);
        return this;
    }

    /** What an earbud of the app's GATT protocol advertises (manufacturer 0xC022), at pid and classic MAC. */
    static void advertise(GattPeripheral peripheral, int pid, String edrMac) {
        byte[] data = new byte[9];
        data[0] = 0x01;
        data[1] = (byte) (pid >> 8);
        data[2] = (byte) pid;
        String[] parts = edrMac.split(":");
        for (int i = 0; i < 6; i++) {
            data[3 + i] = (byte) (Integer.parseInt(parts[i], 16) ^ 0xAD);
        }
        peripheral.advertise(0xC022, data);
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
        Arrays.fill(sleepAudioSlots, (byte) 0);
        for (int i = 0; i < 4; i++) {
            byte[] name = ("sleep" + (i + 1)).getBytes(StandardCharsets.UTF_8);
            sleepAudioSlots[i * 23] = (byte) (i + 1);
            sleepAudioSlots[i * 23 + 1] = 1;
            sleepAudioSlots[i * 23 + 2] = (byte) (i + 1);
            System.arraycopy(name, 0, sleepAudioSlots, i * 23 + 3, name.length);
        }
        sleepAudioStatus = 0;
        sleepVolume = 3;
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
            case 0x10:
                if (data.length == 24 && data[0] >= 1 && data[0] <= 4) {
                    System.arraycopy(data, 0, alarms[data[0] - 1], 0, 16);
                    reply(command, alarm(data[0]));
                } else if (data.length == 1 && data[0] >= 1 && data[0] <= 4) {
                    reply(command, alarm(data[0]));
                }
                break;
            case 0x11:
                byte[] all = new byte[96];
                for (int i = 1; i <= 4; i++) {
                    System.arraycopy(alarm(i), 0, all, (i - 1) * 24, 24);
                }
                reply(command, all);
                break;
            case 0x1F:
                if (data.length == 1 && data[0] >= 1 && data[0] <= 4) {
                    Arrays.fill(alarms[data[0] - 1], (byte) 0);
                    reply(command, data[0]);
                }
                break;
            case 0x20:
                sendSleepDetection();
                break;
            case 0x13:
                if (set) intelligentMode = data[0] & 0xFF;
                reply(command, (byte) intelligentMode);
                break;
            case 0x16:
                if (set) sleepAudioStop = data[0] & 0xFF;
                reply(command, (byte) sleepAudioStop);
                break;
            case 0x1D:
                if (data.length == 2) {
                    sleepAudioKeep = data[0] & 0xFF;
                    sleepAudioKeepHours = data[1] & 0xFF;
                }
                reply(command, (byte) sleepAudioKeep, (byte) sleepAudioKeepHours);
                break;
            case 0x23:
                if (data.length == sleepAudioSlots.length) System.arraycopy(data, 0, sleepAudioSlots, 0, data.length);
                reply(command, sleepAudioSlots.clone());
                break;
            case 0x24:
                if (data.length == 2 && data[0] >= 1 && data[0] <= 4) {
                    sleepAudioIndex = data[0];
                    sleepAudioStatus = data[1] & 0xFF;
                }
                reply(command, (byte) sleepAudioIndex, (byte) sleepAudioStatus);
                break;
            case 0x26:
                if (set && data[0] >= 0 && data[0] <= 5) sleepVolume = data[0];
                reply(command, (byte) sleepVolume);
                break;
            case 0x29:
                if (set) switchSleepReport(data[0] & 0xFF);
                reply(command, (byte) sleepReport);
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

    /** The name in sound slot 1-4. */
    public String sleepAudioName(int slot) {
        int from = (slot - 1) * 23 + 3, end = from;
        while (end < from + 20 && sleepAudioSlots[end] != 0) end++;
        return new String(sleepAudioSlots, from, end - from, StandardCharsets.UTF_8);
    }

    /**
     * A stored alarm with the clock (seconds, little-endian) in its last eight bytes; a free slot
     * reads as zeros.
     */
    private byte[] alarm(int index) {
        byte[] record = alarms[index - 1].clone();
        if (record[0] != 0) {
            long now = clock.getAsLong() / 1000;
            for (int i = 0; i < 8; i++) {
                record[16 + i] = (byte) (now >> (8 * i));
            }
        }
        return record;
    }

    /**
     * Turning the report on starts a session; turning it off fills the session's slots from the
     * pattern, one sample per whole 2 minutes.
     */
    private void switchSleepReport(int on) {
        if (on == 1 && sleepReport == 0) {
            sessionStart = clock.getAsLong();
        } else if (on == 0 && sleepReport == 1) {
            long first = sessionStart / SLOT_MS;
            long count = (clock.getAsLong() - sessionStart) / SLOT_MS;
            for (int i = 0; i < count; i++) {
                sleepSlots[(int) ((first + i) % SLOTS)] = sleepPattern[i % sleepPattern.length];
            }
        }
        sleepReport = on;
    }

    /**
     * The 5760 samples packed two to a byte (slot s in the low half of byte s, slot 2880 + s in the
     * high half), sent in numbered packets; the first carries the clock (ms, little-endian) ahead of
     * its share.
     */
    private void sendSleepDetection() {
        byte[] packed = new byte[SLOTS / 2];
        for (int s = 0; s < SLOTS / 2; s++) {
            packed[s] = (byte) ((sleepSlots[s] & 0x0F) | (sleepSlots[s + SLOTS / 2] & 0x0F) << 4);
        }
        long now = clock.getAsLong();
        for (int packet = 0, offset = 0; offset < packed.length; packet++) {
            int head = packet == 0 ? 9 : 1;
            int size = Math.min(DETECTION_PACKET, packed.length - offset);
            byte[] payload = new byte[head + size];
            payload[0] = (byte) packet;
            for (int i = 0; packet == 0 && i < 8; i++) {
                payload[1 + i] = (byte) (now >> (8 * i));
            }
            System.arraycopy(packed, offset, payload, head, size);
            reply(COMMAND_SLEEP_DETECTION, payload);
            offset += size;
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
