// Stand-in for the smart screen (the "Show" charging-case display): a GATT peripheral on service
// 0x6800 (write 0x6801, notify 0x6802) that advertises under manufacturer id 0x05d6 and answers
// the app's length-prefixed frames (2 bytes length LE, command, sub command, payload) from the
// state it keeps: the time it was sent, its watch faces by dial id, the music title.
// File upload (command 0x26): the app announces the file (sub 3), the screen answers its packet size
// and checksum unit (sub 5), takes the segment checksums (sub 6) and the data (sub 0), checks the
// file's and each segment's CRC-16 and reports the result (sub 2); the dial id frame (0x28 sub 2)
// then files the received watch face under that id.
// The same GATT also serves JieLi RCSP (service 0xC500, see RcspLink) for the firmware upgrade: it
// answers the device-info request with its version and takes the OTA stand-in's firmware frames; a
// whole image gives it the image's version.
package device;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SmartScreen implements RcspLink.Device {
    public static final UUID SERVICE = UUID.fromString("00006800-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("00006801-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("00006802-0000-1000-8000-00805f9b34fb");
    public static final int MANUFACTURER_ID = 0x05d6;
    public static final int TOTAL_DIALS = 10;
    /** Largest frame the screen takes in one write, and the bytes each segment checksum covers. */
    public static final int PACKET_SIZE = 200, CHECKSUM_UNIT = 4096;

    public final GattPeripheral peripheral;
    public final String edrMac;
    public final int pid;
    public final int bid;
    /** Firmware version as RCSP reports it, and the last firmware image taken whole. */
    public volatile String versionName = "SS.1.0.2";
    public volatile byte[] installed;
    /** Seconds and timezone minutes of the last time frame, -1 before any. */
    public long time = -1;
    public int timezoneMinutes;
    public String musicTitle = "";
    /** Dial ids held, oldest first. */
    public final List<Integer> dials = new ArrayList<>();
    /** Watch face files received, by dial id. */
    public final Map<Integer, byte[]> faces = new LinkedHashMap<>();
    /** Bytes of storage for watch faces; a file that does not fit beside those held is refused. */
    public long storage = 4 * 1024 * 1024;

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private byte fileId;
    private byte[] file, received;
    private int fileCrc, missing;
    private int[] segmentCrcs;
    private byte[] lastFile;
    private final RcspLink rcsp;

    public SmartScreen(String bleMac, String edrMac, int pid, int bid) {
        this.edrMac = edrMac;
        this.pid = pid;
        this.bid = bid;
        peripheral = new GattPeripheral(bleMac, SERVICE, WRITE, NOTIFY, (uuid, value) -> receive(value));
        rcsp = new RcspLink(this, data -> peripheral.notify(JieLiEarbud.NOTIFY, data));
        peripheral.addService(JieLiEarbud.SERVICE, JieLiEarbud.WRITE, JieLiEarbud.NOTIFY, (uuid, value) -> rcsp.receive(value));
    }

    /** RCSP: the device-info request (opcode 3) is answered, every other command refused. */
    @Override
    public void onFrame(RcspLink link, int type, int op, byte sn, byte[] param) {
        if (type != 1) return;
        boolean info = op == 3;
        link.reply(op, sn, info ? RcspLink.STATUS_OK : RcspLink.STATUS_FAILED,
                info ? RcspLink.deviceInfo(0x0102, 0, edrMac, peripheral.getDevice().getAddress(), versionName) : new byte[0]);
    }

    @Override
    public boolean install(byte[] image, String version) {
        installed = image;
        versionName = RcspLink.upgraded(versionName, version);
        return true;
    }

    /**
     * Advertises bid (2 bytes), pid (2 bytes), the classic link state, then the classic MAC with
     * each byte XORed with 0xAD. The app reads this layout only when the first byte is not 0, so
     * bid must be 0x100 or more.
     */
    public SmartScreen advertise() {
        byte[] data = new byte[11];
        data[0] = (byte) (bid >> 8);
        data[1] = (byte) bid;
        data[2] = (byte) (pid >> 8);
        data[3] = (byte) pid;
        data[4] = 0;
        String[] parts = edrMac.split(":");
        for (int i = 0; i < 6; i++) {
            data[5 + i] = (byte) (Integer.parseInt(parts[i], 16) ^ 0xAD);
        }
        peripheral.advertise(MANUFACTURER_ID, data);
        return this;
    }

    /** Writes may split a frame; frames are cut out by their length prefix. */
    private void receive(byte[] value) {
        pending.write(value, 0, value.length);
        byte[] data = pending.toByteArray();
        int start = 0;
        while (data.length - start >= 2) {
            int length = u16(data, start);
            if (length < 4) {
                start = data.length;
                break;
            }
            if (data.length - start < length) {
                break;
            }
            onWrite(Arrays.copyOfRange(data, start, start + length));
            start += length;
        }
        pending.reset();
        pending.write(data, start, data.length - start);
    }

    private void onWrite(byte[] frame) {
        int command = frame[2] & 0xFF;
        int sub = frame[3] & 0xFF;
        if (command == 0x26) {
            onFileFrame(sub, frame);
        } else if (command == 0x28 && sub == 0x02 && frame.length >= 7 && lastFile != null) {
            int id = u16(frame, 5);
            faces.put(id, lastFile);
            addDial(id);
            lastFile = null;
        } else if (command == 0x01 && sub == 0x00 && frame.length >= 10) {
            time = (frame[4] & 0xFFL) | (frame[5] & 0xFFL) << 8 | (frame[6] & 0xFFL) << 16 | (frame[7] & 0xFFL) << 24;
            timezoneMinutes = (short) ((frame[8] & 0xFF) | (frame[9] & 0xFF) << 8);
        } else if (command == 0x28 && sub == 0x08) {
            sendDialList();
        } else if (command == 0x28 && sub == 0x0A && frame.length >= 6) {
            Integer id = (frame[4] & 0xFF) | (frame[5] & 0xFF) << 8;
            boolean removed = dials.remove(id);
            faces.remove(id);
            reply(0x28, 0x0B, removed ? 0x00 : 0x01);
        } else if (command == 0x2F && sub == 0x05) {
            reply(0x2F, 0x06, 32);
        } else if (command == 0x2F && sub == 0x07 && frame.length >= 5) {
            musicTitle = new String(frame, 5, frame.length - 5, java.nio.charset.StandardCharsets.UTF_16LE);
        }
    }

    private void onFileFrame(int sub, byte[] f) {
        if (sub == 0x03 && f.length >= 13) {
            fileId = f[4];
            int size = (int) u32(f, 5);
            fileCrc = u16(f, 10);
            file = null;
            if (size > storage - used()) {
                finish(0x03);
                return;
            }
            file = new byte[size];
            received = new byte[size];
            missing = size;
            segmentCrcs = null;
            reply(0x26, 0x05, fileId, PACKET_SIZE & 0xFF, PACKET_SIZE >> 8,
                    CHECKSUM_UNIT & 0xFF, (CHECKSUM_UNIT >> 8) & 0xFF, 0, 0);
        } else if (sub == 0x06 && f.length >= 7 && file != null && f[4] == fileId) {
            segmentCrcs = new int[u16(f, 5)];
            for (int i = 0; i < segmentCrcs.length && 9 + i * 2 <= f.length; i++) {
                segmentCrcs[i] = u16(f, 7 + i * 2);
            }
        } else if (sub == 0x00 && f.length >= 11 && file != null && f[4] == fileId) {
            long offset = u32(f, 5);
            int length = Math.min(u16(f, 9), f.length - 11);
            if (offset + length > file.length) {
                finish(0x02);
                return;
            }
            System.arraycopy(f, 11, file, (int) offset, length);
            for (int i = 0; i < length; i++) {
                if (received[(int) offset + i] == 0) {
                    received[(int) offset + i] = 1;
                    missing--;
                }
            }
            if (missing == 0) {
                finish(verified() ? 0x00 : 0x02);
            }
        }
    }

    /** The whole file and every segment match the CRC-16 (reflected 0xA001, start 0) the app sent. */
    private boolean verified() {
        if (crc16(file, 0, file.length) != fileCrc || segmentCrcs == null) {
            return false;
        }
        int segments = (file.length + CHECKSUM_UNIT - 1) / CHECKSUM_UNIT;
        if (segmentCrcs.length != segments) {
            return false;
        }
        for (int i = 0; i < segments; i++) {
            int from = i * CHECKSUM_UNIT;
            if (crc16(file, from, Math.min(file.length, from + CHECKSUM_UNIT)) != segmentCrcs[i]) {
                return false;
            }
        }
        return true;
    }

    private void finish(int result) {
        lastFile = result == 0x00 ? file : null;
        file = null;
        reply(0x26, 0x02, fileId, result);
    }

    private long used() {
        long used = 0;
        for (byte[] face : faces.values()) {
            used += face.length;
        }
        return used;
    }

    private static int crc16(byte[] data, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    private static long u32(byte[] b, int at) {
        return (u16(b, at) | (long) u16(b, at + 2) << 16) & 0xFFFFFFFFL;
    }

    /** Stores a dial as if it had been uploaded, e.g. to start a test with a full screen. */
    public void addDial(int id) {
        if (!dials.contains(id)) {
            dials.add(id);
        }
    }

    private void sendDialList() {
        byte[] payload = new byte[2 + dials.size() * 2];
        payload[0] = (byte) TOTAL_DIALS;
        payload[1] = (byte) dials.size();
        for (int i = 0; i < dials.size(); i++) {
            payload[2 + i * 2] = (byte) (int) dials.get(i);
            payload[3 + i * 2] = (byte) (dials.get(i) >> 8);
        }
        reply(0x28, 0x09, payload);
    }

    private void reply(int command, int sub, int... values) {
        byte[] payload = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            payload[i] = (byte) values[i];
        }
        reply(command, sub, payload);
    }

    private void reply(int command, int sub, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int length = 4 + payload.length;
        out.write(length & 0xFF);
        out.write((length >> 8) & 0xFF);
        out.write(command);
        out.write(sub);
        out.write(payload, 0, payload.length);
        peripheral.notify(out.toByteArray());
    }
}
