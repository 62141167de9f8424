// Stand-in for the smart screen (the "Show" charging-case display): a GATT peripheral on service
// 0x6800 (write 0x6801, notify 0x6802) that advertises under manufacturer id 0x05d6 and answers
// the app's length-prefixed frames (2 bytes length LE, command, sub command, payload) from the
// state it keeps: the time it was sent, its watch faces by dial id, the music title.
// The file upload (command 0x26, FileUploadManager's handshake) is not answered yet.
package device;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SmartScreen {
    public static final UUID SERVICE = UUID.fromString("00006800-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("00006801-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("00006802-0000-1000-8000-00805f9b34fb");
    public static final int MANUFACTURER_ID = 0x05d6;
    public static final int TOTAL_DIALS = 10;

    public final GattPeripheral peripheral;
    public final String edrMac;
    public final int pid;
    public final int bid;
    /** Seconds and timezone minutes of the last time frame, -1 before any. */
    public long time = -1;
    public int timezoneMinutes;
    public String musicTitle = "";
    /** Dial ids held, oldest first. */
    public final List<Integer> dials = new ArrayList<>();

    public SmartScreen(String bleMac, String edrMac, int pid, int bid) {
        this.edrMac = edrMac;
        this.pid = pid;
        this.bid = bid;
        peripheral = new GattPeripheral(bleMac, SERVICE, WRITE, NOTIFY, (uuid, value) -> onWrite(value));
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

    private void onWrite(byte[] frame) {
        if (frame.length < 4) {
            return;
        }
        int command = frame[2] & 0xFF;
        int sub = frame[3] & 0xFF;
        if (command == 0x01 && sub == 0x00 && frame.length >= 10) {
            time = (frame[4] & 0xFFL) | (frame[5] & 0xFFL) << 8 | (frame[6] & 0xFFL) << 16 | (frame[7] & 0xFFL) << 24;
            timezoneMinutes = (short) ((frame[8] & 0xFF) | (frame[9] & 0xFF) << 8);
        } else if (command == 0x28 && sub == 0x08) {
            sendDialList();
        } else if (command == 0x28 && sub == 0x0A && frame.length >= 6) {
            Integer id = (frame[4] & 0xFF) | (frame[5] & 0xFF) << 8;
            boolean removed = dials.remove(id);
            reply(0x28, 0x0B, removed ? 0x00 : 0x01);
        } else if (command == 0x2F && sub == 0x05) {
            reply(0x2F, 0x06, 32);
        } else if (command == 0x2F && sub == 0x07 && frame.length >= 5) {
            musicTitle = new String(frame, 5, frame.length - 5, java.nio.charset.StandardCharsets.UTF_16LE);
        }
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
