// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Addresses the SDK remembers, kept in shared preferences: the BLE <-> classic (EDR) address
 * pairs of dual-mode devices, the history of connected devices (most recent first), the way
 * each address should be connected and the last BLE device used.
 */
public class DeviceAddrManager {
    private static final String KEY_ADDR_MAP = "addr_map", KEY_HISTORY = "history", KEY_WAYS = "connect_ways", KEY_CACHE_BLE = "cache_ble";
    private static volatile DeviceAddrManager instance;
    private final SharedPreferences prefs;
    private final JSONObject addrMap;
    private final JSONObject connectWays;
    private final List<HistoryBluetoothDevice> history = new ArrayList<>();

    private DeviceAddrManager(Context context) {
        prefs = context.getSharedPreferences("jl_device_addr", Context.MODE_PRIVATE);
        addrMap = readObject(KEY_ADDR_MAP);
        connectWays = readObject(KEY_WAYS);
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_HISTORY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                HistoryBluetoothDevice h = new HistoryBluetoothDevice(o.getString("address"), o.getInt("type"));
                h.setChipType(o.optInt("chipType"));
                h.setIds(o.optInt("vid"), o.optInt("uid"), o.optInt("pid"));
                history.add(h);
            }
        } catch (JSONException ignored) {
            history.clear();
        }
    }

    public static boolean isInit() { return instance != null; }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new DeviceAddrManager(context.getApplicationContext());
    }

    public static DeviceAddrManager getInstance() { return instance; }

    private JSONObject readObject(String key) {
        try {
            return new JSONObject(prefs.getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The other address of the device's BLE / EDR pair, or null. */
    public synchronized String getDeviceAddr(String address) { return address == null ? null : addrMap.optString(address, null); }

    public synchronized SaveAddrResult putDeviceAddr(String bleAddr, String edrAddr) {
        boolean changed = !edrAddr.equals(getDeviceAddr(bleAddr));
        if (changed) {
            try {
                addrMap.put(bleAddr, edrAddr).put(edrAddr, bleAddr);
            } catch (JSONException ignored) {
            }
            prefs.edit().putString(KEY_ADDR_MAP, addrMap.toString()).apply();
        }
        return new SaveAddrResult(bleAddr, edrAddr, changed);
    }

    public synchronized void removeDeviceAddr(String address) {
        String other = getDeviceAddr(address);
        addrMap.remove(address);
        if (other != null) addrMap.remove(other);
        prefs.edit().putString(KEY_ADDR_MAP, addrMap.toString()).apply();
    }

    public boolean isMatchDevice(BluetoothDevice device, BluetoothDevice other) {
        return device != null && other != null && isMatchDevice(device.getAddress(), other.getAddress());
    }

    /** Same address, or the two addresses of one dual-mode device. */
    public boolean isMatchDevice(String addr1, String addr2) {
        return addr1 != null && addr2 != null && (addr1.equals(addr2) || addr2.equals(getDeviceAddr(addr1)));
    }

    /** A copy; write changes back with syncHistoryBluetoothDeviceRecord. */
    public synchronized List<HistoryBluetoothDevice> getHistoryBtDeviceList() { return new ArrayList<>(history); }

    public synchronized void clearHistoryDeviceList() { syncHistoryBluetoothDeviceRecord(new ArrayList<>()); }

    public HistoryBluetoothDevice findHistoryBluetoothDevice(BluetoothDevice device) {
        return device == null ? null : findHistoryBluetoothDevice(device.getAddress());
    }

    public synchronized HistoryBluetoothDevice findHistoryBluetoothDevice(String address) {
        for (HistoryBluetoothDevice h : history) {
            if (isMatchDevice(h.getAddress(), address)) return h;
        }
        return null;
    }

    /** Index of the record for the address, or -1. */
    public int isContains(List<HistoryBluetoothDevice> list, String address) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (isMatchDevice(list.get(i).getAddress(), address)) return i;
        }
        return -1;
    }

    public synchronized void syncHistoryBluetoothDeviceRecord(List<HistoryBluetoothDevice> list) {
        history.clear();
        history.addAll(list);
        JSONArray array = new JSONArray();
        try {
            for (HistoryBluetoothDevice h : history) {
                array.put(new JSONObject().put("address", h.getAddress()).put("type", h.getType()).put("chipType", h.getChipType())
                        .put("vid", h.getVid()).put("uid", h.getUid()).put("pid", h.getPid()));
            }
        } catch (JSONException ignored) {
        }
        prefs.edit().putString(KEY_HISTORY, array.toString()).apply();
    }

    /** Records the device as the most recent one, connected the given way. */
    public synchronized void saveBluetoothDeviceAddr(BluetoothDevice device, int way) {
        if (device == null) return;
        HistoryBluetoothDevice h = findHistoryBluetoothDevice(device);
        List<HistoryBluetoothDevice> list = new ArrayList<>(history);
        list.remove(h);
        if (h == null) h = new HistoryBluetoothDevice(device.getAddress(), way);
        h.setAddress(device.getAddress());
        h.setType(way);
        list.add(0, h);
        syncHistoryBluetoothDeviceRecord(list);
    }

    public synchronized void updateHistoryBtDeviceInfo(BluetoothDevice device, int type, String address) {
        HistoryBluetoothDevice h = findHistoryBluetoothDevice(device);
        if (h == null) return;
        h.setType(type);
        h.setAddress(address);
        syncHistoryBluetoothDeviceRecord(new ArrayList<>(history));
    }

    public synchronized void updateHistoryBtDeviceInfo(BluetoothDevice device, int vid, int uid, int pid) {
        HistoryBluetoothDevice h = findHistoryBluetoothDevice(device);
        if (h == null) return;
        h.setIds(vid, uid, pid);
        syncHistoryBluetoothDeviceRecord(new ArrayList<>(history));
    }

    public String getCacheBleDeviceAddr() { return prefs.getString(KEY_CACHE_BLE, null); }

    public void saveCacheBleDeviceAddr(BluetoothDevice device) {
        if (device != null) prefs.edit().putString(KEY_CACHE_BLE, device.getAddress()).apply();
    }

    public void removeCacheBluetoothDeviceAddr() { prefs.edit().remove(KEY_CACHE_BLE).apply(); }

    /** 0 BLE, 1 SPP, -1 unknown. */
    public synchronized int getDeviceConnectWay(String address) { return address == null ? -1 : connectWays.optInt(address, -1); }

    public synchronized void saveDeviceConnectWay(BluetoothDevice device, int way) {
        if (device == null) return;
        try {
            connectWays.put(device.getAddress(), way);
        } catch (JSONException ignored) {
        }
        prefs.edit().putString(KEY_WAYS, connectWays.toString()).apply();
    }

    /** Everything is already stored; nothing is held open. */
    public void release() {
    }

    public static class SaveAddrResult {
        private final String bleAddr, edrAddr;
        private final boolean changed;

        SaveAddrResult(String bleAddr, String edrAddr, boolean changed) {
            this.bleAddr = bleAddr;
            this.edrAddr = edrAddr;
            this.changed = changed;
        }

        @Override
        public String toString() { return "SaveAddrResult{ble=" + bleAddr + ", edr=" + edrAddr + ", changed=" + changed + '}'; }
    }
}
