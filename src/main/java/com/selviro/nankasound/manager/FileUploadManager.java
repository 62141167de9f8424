/*
 * Uploads a local file to a BLE device by exchanging frames whose command byte is 0x26.
 * startUpload registers an UploadTask and sends a file-info frame. The device's capability reply
 * sets the packet size and the segment size, segment CRCs are then sent, and file data follows in
 * chained chunks posted to the main looper. Incoming bytes enter through handleDeviceResponse,
 * which filters repeats and routes the device's sub-commands to the capability, data-request and
 * transfer-result handlers. Tasks live in uploadTasks, keyed by the file ID as a string, and every
 * failure, cancel or completion path ends in removeTask.
 */
package com.selviro.nankasound.manager;

import android.os.Handler;
import android.os.Looper;

import com.selviro.lib.util.ByteUtil;
import com.selviro.lib.util.GsonUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.utils.CRC16Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton manager for handling file upload to device according to specified protocol
 */
public class FileUploadManager {

    private static final String TAG = "FileUploadManager";
    /**
     * Packet size used until the device's capability reply supplies its own; sendFileData takes 11
     * header bytes off it, so this default leaves 189 data bytes per chunk.
     */
    private static final int DEFAULT_MTU = 200;  // 默认最大数据包大小
    /**
     * Shared budget for verification-failure and timeout retries: both handlers read and increment
     * the same retryCount, so three resends in total across both causes.
     */
    private static final int MAX_RETRIES = 3;
    private static final int TIMEOUT_MS = 5000;

    // Singleton instance
    private static class SingletonHolder {
        /**
         * Built the first time getInstance touches SingletonHolder; class initialisation runs
         * once, even with concurrent first callers, so no locking is needed.
         */
        private static final FileUploadManager INSTANCE = new FileUploadManager();
    }

    public static FileUploadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // Internal state
    private final ConcurrentHashMap<String, UploadTask> uploadTasks = new ConcurrentHashMap<>();
    /**
     * Every callback and every delayed step of the upload chain is posted through this handler, so
     * the chain itself runs on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gate for startUpload: set by initialize, cleared by cleanup; uploads are refused while it is
     * false.
     */
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);

    // 记录最近一次处理过的响应数据的时间戳，防止极短时间内重复处理相同响应
    private final Map<String, Map<String, Long>> lastResponseTimestamps = new ConcurrentHashMap<>();
    // 记录每个设备各偏移量最后请求数据的时间戳，防止重复处理相同请求
    private final Map<String, Map<Long, Long>> deviceLastRequestMap = new ConcurrentHashMap<>();


    private FileUploadManager() {
        // 防止实例化
    }

    /**
     * Initialize the manager
     */
    public void initialize() {
        // compareAndSet turns repeat calls into no-ops, so only the first call after construction
        // or after cleanup logs.
        if (isInitialized.compareAndSet(false, true)) {
            LogUtil.info(TAG, "FileUploadManager initialized");
        }
    }

    /**
     * Upload file to device
     *
     * @param deviceId   Target device ID
     * @param file       Local file to upload
     * @param dialNumber Watch face number
     * @param purpose    File purpose
     * @param callback   Upload callback
     * @return Upload task ID
     */
    public String startUpload(String deviceId, File file, int dialNumber, FilePurpose purpose, UploadCallback callback) {
        // Early failures post onError with a null task and return null, so callers must handle a
        // null task ID.
        if (!isInitialized.get()) {
            LogUtil.error(TAG, "FileUploadManager not initialized");
            if (callback != null) {
                mainHandler.post(() -> callback.onError(null, "Manager not initialized"));
            }
            return null;
        }

        // A missing file is rejected before an UploadTask is built, because the task constructor
        // reads file.length() at once.
        if (file == null || !file.exists()) {
            LogUtil.error(TAG, "File not found: " + (file != null ? file.getAbsolutePath() : "null"));
            if (callback != null) {
                mainHandler.post(() -> callback.onError(null, "File not found"));
            }
            return null;
        }

        // Create upload task
        UploadTask task = new UploadTask(deviceId, file, dialNumber, purpose);
        task.setCallback(callback);
        // State is set before the task is stored, so isUploading reports the device as busy as
        // soon as the task appears in the map.
        task.setState(UploadState.INITIATING);
        task.setStartTime(System.currentTimeMillis());

        // Store task
        String taskId = String.valueOf(task.getFileId());
        // The key is the file ID at creation time; if the device later assigns a different ID the
        // key stays as it is, which is why removeTask falls back to removing by value.
        uploadTasks.put(taskId, task);

        // Start upload process
        notifyStateChanged(task, UploadState.INITIATING);
        // Runs synchronously on the caller's thread up to the file-info write, so the returned ID
        // may already belong to a removed task if the connection check or that first send failed.
        initiateUpload(task);

        return taskId;
    }


    /**
     * Initiate upload process
     */
    private void initiateUpload(UploadTask task) {

        LogUtil.info(TAG, "Initiating upload for file: " + task.getFile().getName() + " to device: " + task.getDeviceId());
        boolean bluetoothConnected = ShowBleManager.getInstance().verifyDeviceConnection(task.getDeviceId());
        // A disconnected device fails the task before any file is read, and its ID is then passed
        // to removeBleConnected.
        if (!bluetoothConnected) {
            handleError(task, "Device not connected");
            ShowBleManager.getInstance().removeBleConnected(task.getDeviceId());
            return;
        }
        // Prepare file transfer
        task.setState(UploadState.PREPARING);
        notifyStateChanged(task, UploadState.PREPARING);

        // Calculate file checksum and send file info
        prepareFileTransfer(task);
    }

    /**
     * Handle device response
     */
    public void handleDeviceResponse(String deviceId, byte[] data) {
        // Four bytes are the minimum: two length bytes, the command byte and the sub-command byte.
        if (data == null || data.length < 4) {
            LogUtil.info("FileUploadManager", "Invalid response data");
            return;
        }

        // 检查是否在短时间内重复处理了相同的响应数据
        String dataHex = ByteUtil.bytesToHexString(data);
        long currentTime = System.currentTimeMillis();

        // 获取或创建当前设备的响应记录
        Map<String, Long> deviceResponses = lastResponseTimestamps.computeIfAbsent(
                deviceId, k -> new ConcurrentHashMap<>());

        // 检查是否在1秒内重复收到相同的响应数据
        Long lastTime = deviceResponses.get(dataHex);
        // The whole frame as hex is the key, so an identical frame from the same device within
        // 1000 ms is dropped; for example, a frame seen at t=5000 and again at t=5800 is ignored,
        // but a third copy at t=6000 is processed.
        if (lastTime != null && (currentTime - lastTime < 1000)) {
            LogUtil.info(TAG, "Ignoring duplicate response data for device: " + deviceId);
            return;
        }

        // 更新时间戳
        deviceResponses.put(dataHex, currentTime);

        // Parse frame length and command  数据长度默认前两个是长度，后两个是 命令和子命令
        int frameLength = ByteUtil.bytesToInt(data[0], data[1]);
        // Byte 2 is the command and byte 3 the sub-command that selects the handler below.
        byte cmd = data[2];
        byte subCmd = data[3];

        // Check if this is a file upload response
        if (cmd != 0x26) {
            // Frames with other commands are dropped here after their timestamp was already
            // stored, so they still count toward the 1000 ms repeat filter.
            LogUtil.info(TAG, "Not a file upload command: " + cmd);
            return;
        }

        // Find corresponding task
        UploadTask task = findTaskByDeviceId(deviceId);
        // Frames reach a task only by device ID; with several tasks for one device, the first one
        // the map iterates gets the frame.
        if (task == null) {
            LogUtil.info(TAG, "No upload task found for device: " + deviceId);
            return;
        }

        // Sub-commands 5, 1 and 2 follow the handshake order: capability reply, data requests
        // during transfer, then the final result.
        switch (subCmd) {
            case 0x05: // 子指令5：文件获得方回复处理能力
                LogUtil.info(TAG, "子指令5：文件获得方回复处理能力:" + ByteUtil.bytesToHexString(data));
                handleDeviceCapability(task, data);
                break;
            case 0x01: // 子指令1：文件数据请求
                handleDataRequest(task, data);
                break;
            case 0x02: // 子指令2：文件数据传输结果
                handleTransferResult(task, data);
                break;
            default:
                LogUtil.info(TAG, "Unknown sub command: " + subCmd);
        }
    }

    /**
     * Handle device capability response
     */
    private void handleDeviceCapability(UploadTask task, byte[] data) {
        // At least 8 bytes must be present for the file ID at index 4, the 2-byte packet size at
        // 5-6 and the checksum unit read from index 7.
        if (data.length < 8) {
            handleError(task, "Invalid device capability response");
            return;
        }

        // Parse response data
        byte fileId = data[4];

        LogUtil.info(TAG, "Expected file ID: " + task.getFileId() + ", Received file ID: " + fileId);
        // Verify file ID; on mismatch adopt the device's file ID
        if (fileId != task.getFileId()) {
            LogUtil.info(TAG, "File ID mismatch");
            // The device's ID is adopted so that later data requests and results, which are
            // checked against task.getFileId(), match; the uploadTasks key is not changed.
            task.setFileId(fileId);
        }

        // Extract parameters
        int maxPacketSize = ByteUtil.bytesToIntLittleEndian(data[5], data[6]); // Max packet size (2 bytes)
        // The checksum unit is the segment length in bytes that calculateSegmentChecksums splits
        // the file by.
        int checksumUnit = ByteUtil.toLittleEndianInt(data, 7);

        // A data packet must hold the 11-byte header plus payload, and segments need a positive size
        if (maxPacketSize <= 11 || checksumUnit <= 0) {
            // A packet size of 11 would leave zero data bytes per chunk in sendFileData, so
            // anything at or below 11 is refused, as is a zero or negative segment size.
            handleError(task, "Invalid device capability response");
            return;
        }

        // Update task
        task.setMaxPacketSize(maxPacketSize);
        task.setChecksumUnit(checksumUnit);

        LogUtil.info(TAG, "Device capability - Max packet size: " + maxPacketSize + ", Checksum unit: " + checksumUnit);

        // 计算分段校验后，延迟一小段时间再发送分段校验
        sendSegmentChecksumsAfterCapability(task);
    }


    /**
     * Send segment checksums after device capability is handled (with delay)
     */
    private void sendSegmentChecksumsAfterCapability(UploadTask task) {
        // Both checksums are computed only while still null, so a repeated capability reply reuses
        // the first results; the file CRC is normally already set by prepareFileTransfer.
        try {
            // 计算文件CRC
            if (task.getFileChecksum() == null) {
                task.setFileChecksum(calculateFileChecksum(task.getFile()));
            }
            // 计算分段校验
            if (task.getSegmentChecksums() == null) {
                // Segment CRCs depend on the checksum unit just received, so they cannot be
                // computed earlier in prepareFileTransfer.
                task.setSegmentChecksums(calculateSegmentChecksums(task));
            }
            // 延迟发送分段校验指令
            mainHandler.postDelayed(() -> sendSegmentChecksums(task), 40); // 40ms 延迟

        } catch (Exception e) {
            // A cancel during the segment scan surfaces here as an IOException and is reported
            // through handleError.
            handleError(task, "Failed to prepare segment checksums: " + e.getMessage());
        }
    }

    /**
     * Handle data request from device
     */
    private void handleDataRequest(UploadTask task, byte[] data) {
        LogUtil.info(TAG, "子指令1 上传失败：handleDataRequest == " + ByteUtil.bytesToHexString(data));
        // Eleven bytes cover the file ID at 4, the 4-byte offset at 5-8 and the 2-byte length at
        // 9-10.
        if (data.length < 11) {
            LogUtil.info(TAG, "Invalid data request");
            return;
        }

        // Parse request data
        byte fileId = data[4];

        // A request for another file ID is ignored without failing the task.
        if (fileId != task.getFileId()) {
            LogUtil.info(TAG, "File ID mismatch in data request");
            return;
        }

        // Masking with 0xFFFFFFFFL reads the 4 bytes as unsigned, so a raw int of -1 becomes
        // offset 4294967295 rather than a negative value.
        long offset = (long) ByteUtil.toLittleEndianInt(data, 5) & 0xFFFFFFFFL;
        int retrieveLen = (int) ByteUtil.bytesToInt(data[9], data[10]);

        // 按设备记录每个偏移量最近一次请求的时间
        String deviceKey = task.getDeviceId();
        // Request times are kept per device and per offset, separately from the per-task
        // sentOffsets that sendFileData checks.
        Map<Long, Long> deviceRequests = deviceLastRequestMap.computeIfAbsent(
                deviceKey, k -> new HashMap<>());

        Long lastRequestTime = deviceRequests.get(offset);
        long currentTime = System.currentTimeMillis();

        // 检查是否在2秒内已经处理过相同偏移量的请求
        if (lastRequestTime != null && (currentTime - lastRequestTime < 2000)) {
            // A second request for the same offset within 2000 ms is dropped; for example,
            // requests at t=1000 and t=2500 for offset 378 send data only once.
            LogUtil.info(TAG, "Ignoring duplicate data request for offset: " + offset);
            return;
        }

        // Update last request timestamp for this offset
        deviceRequests.put(offset, currentTime);

        LogUtil.info(TAG, "Data request - Offset: " + offset + ", Length: " + retrieveLen);

        // Send data packet
        if (retrieveLen <= 0) {
            LogUtil.info(TAG, "No data to send for offset: " + offset);
            // A zero length resumes the normal chain from this offset, and that chain keeps
            // posting follow-up chunks until the file end.
            sendFileData(task, offset);
        } else {
            LogUtil.info(TAG, "Sending data chunk for offset: " + offset + ", Length: " + retrieveLen);
            // A positive length sends exactly that range once, without touching progress or
            // sentOffsets.
            sendDataChunk(task, offset, retrieveLen);
        }
    }


    /**
     * Handle transfer result
     */
    private void handleTransferResult(UploadTask task, byte[] data) {
        LogUtil.info(TAG, "子指令2 上传失败：handleTransferResult == " + ByteUtil.bytesToHexString(data));
        // Six bytes cover the file ID at 4 and the result code at 5; a shorter frame fails the
        // task.
        if (data.length < 6) {
            handleError(task, "Invalid transfer result");
            return;
        }

        // Parse result
        byte fileId = data[4];
        byte result = data[5];

        // Verify file ID
        if (fileId != task.getFileId()) {
            LogUtil.info(TAG, "File ID mismatch in transfer result");
            return;
        }

        // Handle result
        switch (result) {
            // Success also sends the 0x28 watch face ID frame, and sendWatchFaceId is what removes
            // the task.
            case 0x00: // Success
                task.setState(UploadState.COMPLETED);
                task.setEndTime(System.currentTimeMillis());
                notifyStateChanged(task, UploadState.COMPLETED);
                notifyCompleted(task);
                sendWatchFaceId(task);
                break;

            // A file that already exists counts as completed, but no watch face ID frame is sent
            // and the task is removed at once.
            case 0x01: // File already exists
                LogUtil.info(TAG, "File already exists on device");
                task.setState(UploadState.COMPLETED);
                task.setEndTime(System.currentTimeMillis());
                notifyStateChanged(task, UploadState.COMPLETED);
                notifyCompleted(task);
                removeTask(task);
                break;

            case 0x02: // Verification failed
                // Verification failure and timeout (0x05) both resend the data from offset 0 and
                // share one retry counter.
                handleVerificationFailure(task);
                break;

            case 0x03: // Insufficient storage    //资源不足
                handleError(task, "Insufficient storage space on device");
                break;

            case 0x04: // Unsupported purpose
                handleError(task, "Unsupported file purpose");
                break;

            case 0x05: // Transfer timeout
                handleTimeout(task);
                break;

            default:
                handleError(task, "Unknown transfer result: " + result);
        }
    }

    /**
     * Prepare file transfer (calculate checksums)
     */
    private void prepareFileTransfer(UploadTask task) {
        // The file CRC must be set before createFileInfoCommand runs, because that method copies
        // its two bytes into the frame.
        try {
            // 第一步：计算文件CRC
            task.setFileChecksum(calculateFileChecksum(task.getFile()));

            // 第二步：发送文件信息
            byte[] fileInfoCommand = createFileInfoCommand(task);
            // A null frame from createFileInfoCommand makes sendCommandToDevice return false,
            // which also ends here.
            if (!sendCommandToDevice(task.getDeviceId(), fileInfoCommand)) {
                handleError(task, "Failed to send file info");
            }
            // 等待设备回复后会进入 handleDeviceCapability -> sendSegmentChecksumsAfterCapability

        } catch (Exception e) {
            handleError(task, "Failed to prepare file transfer: " + e.getMessage());
        }
    }

    /**
     * Send segment checksums to device
     */
    private void sendSegmentChecksums(UploadTask task) {
        // Runs on the main looper 40 ms after the capability reply; the extra 50 ms sleep below
        // happens on that same thread before the write.
        LogUtil.info(TAG, "Sending segment checksums:" + GsonUtil.toJson(task));
        // A null command, for example when the segment checksum list is missing, makes the send
        // return false and the task error out.
        byte[] checksumCommand = createSegmentChecksumCommand(task);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // 恢复中断状态
            Thread.currentThread().interrupt();
        }
        if (sendCommandToDevice(task.getDeviceId(), checksumCommand)) {
            // Data starts 40 ms after a successful checksum write; no device reply is awaited
            // between the two.
            mainHandler.postDelayed(() -> startDataTransfer(task), 40);
        } else {
            handleError(task, "Failed to send segment checksums");
        }
    }

    /**
     * Start data transfer
     */
    private void startDataTransfer(UploadTask task) {
        task.setState(UploadState.TRANSFERRING);
        notifyStateChanged(task, UploadState.TRANSFERRING);
        // Clearing the send history lets a retry resend offsets that were just sent, which the
        // 5-second duplicate check would otherwise skip.
        task.sentOffsets.clear();
        task.sentTimestamps.clear();
        sendFileData(task, 0); // Start from beginning
    }

    /**
     * Send file data chunks
     */
    private void sendFileData(UploadTask task, long offset) {
        // 检查任务是否已取消
        if (task.isCancelled()) {
            LogUtil.info(TAG, "Upload task cancelled, stopping transfer");
            return;
        }
        // Check if this packet has already been sent
        if (task.sentOffsets.contains(offset)) {
            // Check if the packet was sent recently (within 5 seconds)
            Long lastSentTime = task.sentTimestamps.get(offset);
            // An offset counts as a duplicate only while its send time is under 5000 ms old;
            // entries older than 10 s are purged after each send by cleanOldOffsets.
            if (lastSentTime != null && (System.currentTimeMillis() - lastSentTime < 5000)) {
                LogUtil.info(TAG, "Skipping duplicate packet at offset: " + offset);
                return;
            }
        }

        try {
            // Calculate remaining data
            int remainingBytes = (int) (task.getFileSize() - offset);
            // An offset at or past the file end sends nothing and ends the chain, which also
            // covers an empty file.
            if (remainingBytes <= 0) {
                return;
            }

            // Calculate packet size
            int headerSize = 11; // Fixed header size
            // Each chunk fills the device's packet size minus the 11-byte header; with a 200-byte
            // packet and a 500-byte file, the chunks are 189, 189 and 122 bytes at offsets 0, 189
            // and 378.
            int chunkSize = Math.min(remainingBytes, task.getMaxPacketSize() - headerSize);

            // 在读取文件之前再次检查
            if (task.isCancelled()) {
                LogUtil.info(TAG, "Upload task cancelled during file read");
                return;
            }
            // Read file chunk
            byte[] chunk = readFileChunk(task.getFile(), offset, chunkSize);
            if (chunk == null) {
                handleError(task, "Failed to read file chunk");
                return;
            }

            // Create data packet
            byte[] dataCommand = createDataChunkCommand(task, offset, chunk);
            // Send history is recorded only when the write call returns without an exception.
            if (sendCommandToDevice(task.getDeviceId(), dataCommand)) {
                // Record that this packet was sent
                task.sentOffsets.add(offset);
                // Store the timestamp when this packet was sent
                task.sentTimestamps.put(offset, System.currentTimeMillis());
                cleanOldOffsets(task, System.currentTimeMillis() - 10000); // 10秒阈值

                // Update progress
                long newOffset = offset + chunkSize;
                // Progress is the next offset over the file size: after the first 189-byte chunk
                // of a 500-byte file it is 18900 / 500 = 37.
                task.setTransferredBytes(newOffset);
                int progress = (int) ((task.getTransferredBytes() * 100) / task.getFileSize());
                task.setProgress(progress);
                notifyProgressUpdated(task, progress);

                // Continue with next chunk
                if (newOffset < task.getFileSize()) {
                    // Chunks are paced 80 ms apart on the main looper, and each posted step checks
                    // cancellation and the duplicate window again on entry.
                    mainHandler.postDelayed(() -> sendFileData(task, offset + chunkSize), 80);
                }
            } else {
                handleError(task, "Failed to send data chunk at offset " + offset);
            }
        } catch (Exception e) {
            handleError(task, "Error during data transfer: " + e.getMessage());
        }
    }

    /**
     * Serves an explicit device request by reading the requested bytes, or fewer at the file end,
     * and writing them in one frame; errors are only logged and never fail the task.
     */
    private void sendDataChunk(UploadTask task, long offset, int length) {
        try {
            // Read file chunk
            byte[] chunk = readFileChunk(task.getFile(), offset, length);
            if (chunk != null) {
                byte[] dataCommand = createDataChunkCommand(task, offset, chunk);
                sendCommandToDevice(task.getDeviceId(), dataCommand);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "Error sending data chunk: " + e.getMessage());
        }
    }

    /**
     * Clean offsets sent before the given time from the sentOffsets set
     */
    private void cleanOldOffsets(UploadTask task, long threshold) {
        // Remove offsets that are older than the threshold
        Iterator<Map.Entry<Long, Long>> iterator = task.sentTimestamps.entrySet().iterator();
        // Walks sentTimestamps and removes every entry older than the threshold from both the map
        // and sentOffsets, so the two keep the same offsets.
        while (iterator.hasNext()) {
            Map.Entry<Long, Long> entry = iterator.next();
            if (entry.getValue() < threshold) {
                iterator.remove();
                task.sentOffsets.remove(entry.getKey());
            }
        }
    }

    /**
     * Handle verification failure
     */
    private void handleVerificationFailure(UploadTask task) {
        // retryCount is never reset by a successful resend, so at most MAX_RETRIES resends happen
        // per task, counting verification failures and timeouts together.
        if (task.getRetryCount() < MAX_RETRIES) {
            task.setRetryCount(task.getRetryCount() + 1);
            LogUtil.info(TAG, "Verification failed, retrying... (" + task.getRetryCount() + "/" + MAX_RETRIES + ")");

            // Reset progress and retry
            task.setTransferredBytes(0);
            task.setProgress(0);
            // Only the data phase restarts; the file info and segment checksums already on the
            // device are not sent again.
            startDataTransfer(task);
        } else {
            handleError(task, "Verification failed after maximum retries");
        }
    }

    /**
     * Handle timeout
     */
    private void handleTimeout(UploadTask task) {
        if (task.getRetryCount() < MAX_RETRIES) {
            task.setRetryCount(task.getRetryCount() + 1);
            LogUtil.info(TAG, "Transfer timeout, retrying... (" + task.getRetryCount() + "/" + MAX_RETRIES + ")");

            // Reset progress and retry
            task.setTransferredBytes(0);
            task.setProgress(0);
            startDataTransfer(task);
        } else {
            handleError(task, "Transfer timeout after maximum retries");
        }
    }

    /**
     * Calculate file CRC16 checksum
     */
    private byte[] calculateFileChecksum(File file) throws IOException {
        // 读取整个文件内容
        FileInputStream fis = new FileInputStream(file);
        // The whole file is buffered in memory because CRC16Util.CRC16 takes a single array plus a
        // length.
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int bytesRead;

        while ((bytesRead = fis.read(buffer)) != -1) {
            bos.write(buffer, 0, bytesRead);
        }
        fis.close();

        byte[] fileData = bos.toByteArray();
        LogUtil.info(TAG, "File data length: " + fileData.length);
        LogUtil.info(TAG, "First 10 bytes: " + Arrays.toString(Arrays.copyOf(fileData, Math.min(10, fileData.length))));

        // CRC16 计算
        int crc = CRC16Util.CRC16(0x0000, fileData, fileData.length);

        // 记录不同的字节序
        byte[] littleEndian = CRC16Util.crcToBytes(crc);                // 低字节在前
        // The big-endian form is built only for the log; the returned bytes come from crcToBytes,
        // which is the order the file-info frame copies into its CRC field.
        byte[] bigEndian = CRC16Util.crcToBytesBigEndian(crc);          // 高字节在前

        LogUtil.info(TAG, "CRC value: " + crc);
        LogUtil.info(TAG, "Little endian: " + Arrays.toString(littleEndian));
        LogUtil.info(TAG, "Big endian: " + Arrays.toString(bigEndian));
        return CRC16Util.crcToBytes(crc);
    }

    /**
     * Calculate segment checksums
     */
    private List<byte[]> calculateSegmentChecksums(UploadTask task) throws IOException {
        List<byte[]> checksums = new ArrayList<>();
        File file = task.getFile();

        int segmentSize = task.getChecksumUnit();
        long fileSize = task.getFileSize();
        // The segment count rounds up, so a 10000-byte file with a 4096-byte unit gives 3 segments
        // of 4096, 4096 and 1808 bytes.
        int segmentCount = (int) Math.ceil((double) fileSize / segmentSize);

        LogUtil.info(TAG, "Calculating segment checksums - "
                + "File size: " + fileSize
                + ", Checksum unit: " + segmentSize
                + ", Segment count: " + segmentCount);

        // One stream is read sequentially across all segments, so each segment continues where the
        // previous one stopped.
        try (FileInputStream fis = new FileInputStream(file)) {
            for (int i = 0; i < segmentCount; i++) {
                // 在每次循环开始时检查是否已取消
                if (task.isCancelled()) {
                    LogUtil.info(TAG, "Upload task cancelled during checksum calculation");
                    // Throwing rather than returning keeps a partial list from being stored as the
                    // task's checksums.
                    throw new IOException("Upload cancelled by user");
                }
                // The last segment is cut to what remains of the size recorded when the task was
                // created.
                int currentSegmentSize = (int) Math.min(segmentSize, fileSize - (long) i * segmentSize);
                byte[] segment = new byte[currentSegmentSize];

                // 读取整个段
                int bytesRead = 0;
                while (bytesRead < currentSegmentSize) {
                    // 在读取循环中检查取消状态
                    if (task.isCancelled()) {
                        LogUtil.info(TAG, "Upload task cancelled during file read for checksum");
                        throw new IOException("Upload cancelled by user");
                    }
                    int count = fis.read(segment, bytesRead, currentSegmentSize - bytesRead);
                    // If the file is shorter than recorded, the read ends early and the CRC covers
                    // only the bytes actually read.
                    if (count == -1) break;
                    bytesRead += count;
                }

                // A segment with no bytes adds no checksum, so the list can be shorter than the
                // segment count if the file shrank.
                if (bytesRead > 0) {
                    // CRC16 计算
                    int crc = CRC16Util.CRC16(0x0000, segment, bytesRead);
                    checksums.add(CRC16Util.crcToBytes(crc)); // 低字节在前
                    LogUtil.info(TAG, "Segment " + i + " - Size: " + bytesRead + ", CRC: " + crc);
                }
            }
        }

        LogUtil.info(TAG, "Total segments calculated: " + checksums.size());
        return checksums;
    }


    /**
     * Read file chunk
     */
    private byte[] readFileChunk(File file, long offset, int size) throws IOException {
        // Each call opens a new stream and skips to the offset, so chunks can be read in any
        // order, as device requests need.
        try (FileInputStream fis = new FileInputStream(file)) {
            fis.skip(offset);
            byte[] buffer = new byte[size];
            int bytesRead = fis.read(buffer);

            // A short read at the file end returns a trimmed copy, so the frame's length field
            // matches the bytes sent.
            if (bytesRead != size) {
                // If we couldn't read the full size, adjust the buffer
                return Arrays.copyOf(buffer, bytesRead);
            }

            return buffer;
        }
    }


    /**
     * Create file info command
     */
    private byte[] createFileInfoCommand(UploadTask task) {
        try {
            // Get file name from path
            String fullFileName = task.getFile().getName();
            LogUtil.info(TAG, "Creating file info command for file: " + fullFileName);
            // Remove extension
            String fileName = fullFileName;
            int lastDotIndex = fullFileName.lastIndexOf('.');

            // Only the last extension is dropped and a leading dot is kept: "face.v2.bin" becomes
            // "face.v2", while ".cfg" stays ".cfg".
            if (lastDotIndex > 0) {
                fileName = fullFileName.substring(0, lastDotIndex);
            }

            // 使用不带BOM的UTF-16BE编码
            byte[] fileNameBytes = fileName.getBytes(StandardCharsets.UTF_16BE);

            // Create file info command
            byte[] headCommand = new byte[]{
                    0x00, 0x00,  // 长度占位，稍后更新
                    0x26,        // CMD
                    0x03,        // 子指令3发送文件数据信息
                    task.getFileId(),  // 文件ID
                    (byte) (task.getFileSize() & 0xFF),         // 文件大小（低8位）
                    (byte) ((task.getFileSize() >> 8) & 0xFF),
                    (byte) ((task.getFileSize() >> 16) & 0xFF),
                    (byte) ((task.getFileSize() >> 24) & 0xFF),
                    (byte) task.getPurpose().getValue(),  // 文件用途
                    task.getFileChecksum()[0],   // CRC
                    task.getFileChecksum()[1],
                    (byte) (fileNameBytes.length / 2) // 文件名长度（UTF-16字符数）
            };

            // For example, the name "dial" gives 8 UTF-16BE bytes and a name-length byte of 4;
            // with the 13-byte header the frame is 21 bytes long, so bytes 0 and 1 become 21 and
            // 0.
            byte[] command = ByteUtil.mergeArrays(headCommand, fileNameBytes);
            // 更新长度
            int commandLength = command.length;
            // The length counts the whole frame, including these two bytes, and is written low
            // byte first, as in every frame built here.
            command[0] = (byte) (commandLength & 0xFF);
            command[1] = (byte) ((commandLength >> 8) & 0xFF);
            LogUtil.info(TAG, "createFileInfoCommand: " + ByteUtil.bytesToHexString(command));
            return command;
        } catch (Exception e) {
            LogUtil.error(TAG, "Error creating file info command: " + e.getMessage());
            return null;
        }
    }

    /**
     * Builds sub-command 6: a 7-byte header with the checksum count low byte first, then two bytes
     * per segment in list order, so 3 segments give a 13-byte frame. An oversized frame is only
     * logged and still returned, and a null checksum list ends in the catch with a null result.
     */
    private byte[] createSegmentChecksumCommand(UploadTask task) {
        try {
            List<byte[]> checksums = task.getSegmentChecksums();
            int checksumCount = checksums.size();

            // 检查是否超过最大包长度
            int maxCommandSize = task.getMaxPacketSize() - 7; // 留出头部空间
            int checksumDataSize = checksumCount * 2; // 每个校验码2字节

            if (checksumDataSize > maxCommandSize) {
                LogUtil.info(TAG, "Segment checksums exceed max packet size: " + checksumDataSize + " > " + maxCommandSize);
            }

            byte[] headCommand = new byte[]{
                    0x00, 0x00,  // 长度占位
                    0x26,        // CMD
                    0x06,        // 子指令6发送文件分段校验码
                    task.getFileId(),
                    (byte) (checksumCount & 0xFF),      // 校验码数量
                    (byte) ((checksumCount >> 8) & 0xFF)
            };
            // Add all checksums
            byte[] checksumBytes = new byte[checksumDataSize];
            for (int i = 0; i < checksumCount; i++) {
                checksumBytes[i * 2] = checksums.get(i)[0];
                checksumBytes[i * 2 + 1] = checksums.get(i)[1];
            }
            byte[] command = ByteUtil.mergeArrays(headCommand, checksumBytes);

            // 更新长度
            int commandLength = command.length;
            command[0] = (byte) (commandLength & 0xFF);
            command[1] = (byte) ((commandLength >> 8) & 0xFF);

            if (commandLength > task.getMaxPacketSize()) {
                LogUtil.info(TAG, "Segment checksum command exceeds max packet size: " +
                        commandLength + " > " + task.getMaxPacketSize());
            }
            LogUtil.info(TAG, "createSegmentChecksumCommand: " + ByteUtil.bytesToHexString(command));
            return command;
        } catch (Exception e) {
            LogUtil.error(TAG, "Error creating segment checksum command: " + e.getMessage());
            return null;
        }
    }

    /**
     * Builds sub-command 0: an 11-byte header (length, command, sub-command, file ID, 4-byte
     * offset and 2-byte chunk length, all low byte first) followed by the chunk. For example,
     * offset 189 with 189 bytes gives offset bytes BD 00 00 00 and a 200-byte frame.
     */
    private byte[] createDataChunkCommand(UploadTask task, long offset, byte[] chunk) {
        try {
            byte[] headCommand = new byte[]{
                    0x00, 0x00,  // 长度占位，稍后更新
                    0x26,        // CMD
                    0x00,        // 子指令0发送数据包
                    task.getFileId(),
                    (byte) (offset & 0xFF),
                    (byte) ((offset >> 8) & 0xFF),
                    (byte) ((offset >> 16) & 0xFF),
                    (byte) ((offset >> 24) & 0xFF),
                    (byte) (chunk.length & 0xFF),
                    (byte) ((chunk.length >> 8) & 0xFF)
            };
            // Add chunk data
            byte[] command = ByteUtil.mergeArrays(headCommand, chunk);

            // 更新长度
            int commandLength = command.length;
            command[0] = (byte) (commandLength & 0xFF);
            command[1] = (byte) ((commandLength >> 8) & 0xFF);
            return command;
        } catch (Exception e) {
            LogUtil.error(TAG, "Error creating data chunk command: " + e.getMessage());
            return null;
        }
    }

    /**
     * Builds a fixed 7-byte frame with command 0x28 and sub-command 2. The dial type is 1 for the
     * two custom-face purposes and 0 otherwise, followed by the low 16 bits of the dial number,
     * low byte first; for example, dial 300 gives 2C 01.
     */
    private byte[] createWatchFaceIdCommand(UploadTask task) {
        try {
            LogUtil.info(TAG, "Creating watch face ID command for file: " + task.getFileId());
            LogUtil.info(TAG, "Watch face ID: " + task.getPurpose());
            int id = task.getDialNumber();
            LogUtil.info(TAG, "Watch face ID: " + id);

            int dialType;
            switch (task.getPurpose()) {
                case CUSTOM_WATCH_FACE:
                    dialType = 1;
                    break;
                case CUSTOM_WATCH_BG:
                    dialType = 1;
                    break;
                default:
                    dialType = 0;
            }

            byte[] command = new byte[]{
                    0x00, 0x00,  // 长度占位，后面更新
                    0x28,        // CMD
                    (byte) 0x02, // SubCmd  
                    (byte) dialType,     // DialType
                    (byte) (id & 0xFF),
                    (byte) ((id >> 8) & 0xFF),
            };

            // The length is fixed at 7 because this frame never grows beyond its seven header
            // bytes.
            command[0] = (byte) (7 & 0xFF);
            command[1] = (byte) ((7 >> 8) & 0xFF);
            LogUtil.info(TAG, "createWatchFaceIdCommand: " + ByteUtil.bytesToHexString(command));
            return command;
        } catch (Exception e) {
            LogUtil.error(TAG, "Error creating watch face ID command: " + e.getMessage());
            return null;
        }
    }

    /**
     * Called only after a success result; every branch removes the task, with a 200 ms delay when
     * the frame was sent.
     */
    private void sendWatchFaceId(UploadTask task) {
        // Create watch face ID command
        byte[] watchFaceIdCommand = createWatchFaceIdCommand(task);
        if (watchFaceIdCommand != null) {
            // Send command to device
            boolean success = sendCommandToDevice(task.getDeviceId(), watchFaceIdCommand);
            if (success) {
                // 延迟一段时间后清理资源，确保数据发送完成
                mainHandler.postDelayed(() -> {
                    removeTask(task);
                }, 200); // 延迟200毫秒，给数据发送留出时间
            } else {
                // 如果发送失败，立即移除task
                removeTask(task);
            }
        } else {
            // 如果命令创建失败，立即移除task
            removeTask(task);
        }
    }

    /**
     * Success means only that writeCommonDataByDeviceId returned without throwing; the 1000
     * argument is passed through unchanged.
     */
    private boolean sendCommandToDevice(String deviceId, byte[] command) {
        if (command == null) return false;

        try {
            // Integration point - send command to specific BLE device
            ShowBleManager.getInstance().writeCommonDataByDeviceId(deviceId, 1000, command);
            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, "Failed to send command to device: " + e.getMessage());
            return false;
        }
    }

    /**
     * Find task by device ID
     */
    private UploadTask findTaskByDeviceId(String deviceId) {
        // Returns the first task the map's iteration yields for this device, or null; the public
        // per-device queries below repeat the same scan.
        for (UploadTask task : uploadTasks.values()) {
            if (task.getDeviceId().equals(deviceId)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Handle error
     */
    private void handleError(UploadTask task, String errorMessage) {
        // Every failure path converges here: state, message and end time are set before the
        // callbacks are posted, and the task is then removed, so later device frames no longer
        // reach it.
        LogUtil.error(TAG, "Upload error for task " + task.getFileId() + ": " + errorMessage);

        task.setState(UploadState.FAILED);
        task.setErrorMessage(errorMessage);
        task.setEndTime(System.currentTimeMillis());

        notifyStateChanged(task, UploadState.FAILED);
        notifyError(task, errorMessage);

        removeTask(task);
    }

    // Callback notification methods

    private void notifyProgressUpdated(UploadTask task, int progress) {
        // Each notifier reads the callback at call time and posts to the main thread, so callbacks
        // run after the current step and in posting order.
        UploadCallback callback = task.getCallback();
        if (callback != null) {
            mainHandler.post(() -> callback.onProgressUpdated(task, progress));
        }
    }

    private void notifyStateChanged(UploadTask task, UploadState state) {
        UploadCallback callback = task.getCallback();
        if (callback != null) {
            mainHandler.post(() -> callback.onStateChanged(task, state));
        }
    }

    private void notifyCompleted(UploadTask task) {
        UploadCallback callback = task.getCallback();
        if (callback != null) {
            mainHandler.post(() -> callback.onCompleted(task));
        }
    }

    private void notifyError(UploadTask task, String errorMessage) {
        UploadCallback callback = task.getCallback();
        if (callback != null) {
            mainHandler.post(() -> callback.onError(task, errorMessage));
        }
    }

    /**
     * Called only from removeTask with a 60-second threshold; newer entries stay, so the 1000 ms
     * repeat filter still applies to a follow-up upload.
     */
    private void cleanOldResponseRecords(String deviceId, long threshold) {
        Map<String, Long> responses = lastResponseTimestamps.get(deviceId);
        if (responses != null) {
            Iterator<Map.Entry<String, Long>> iterator = responses.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue() < threshold) {
                    iterator.remove();
                }
            }
        }
    }

    private void removeTask(UploadTask task) {
        String taskId = String.valueOf(task.getFileId());

        cleanOldResponseRecords(task.getDeviceId(), System.currentTimeMillis() - 60000); // 1分钟阈值
        // If the file ID changed after startUpload, the key computed here differs from the stored
        // one, so the task is removed by value instead.
        if (uploadTasks.remove(taskId) == null) {
            uploadTasks.values().remove(task);
        }
    }

    /**
     * Cancel upload task
     */
    public void cancelUpload(String taskId) {
        // The cancel flag is set first so that any posted sendFileData step or running segment
        // scan stops; the task is then reported as FAILED and removed.
        UploadTask task = uploadTasks.get(taskId);
        if (task != null) {
            // 标记任务已取消
            task.setCancelled(true);
            // 更新任务状态
            task.setState(UploadState.FAILED);
            task.setErrorMessage("Upload cancelled by user");
            task.setEndTime(System.currentTimeMillis());
            LogUtil.info(TAG, "Upload task " + taskId + " cancelled by user");
            // 通知状态变化
            notifyStateChanged(task, UploadState.FAILED);
            notifyError(task, "Upload cancelled by user");

            // 清理资源
            removeTask(task);
        } else {
            LogUtil.info(TAG, "Attempted to cancel non-existent upload task: " + taskId);
        }
    }

    /**
     * Cancel all upload tasks
     */
    public void cancelAllUploads() {
        LogUtil.info(TAG, "Cancelling all upload tasks, count: " + uploadTasks.size());

        // 创建任务ID列表的副本，避免并发修改异常
        List<String> taskIds = new ArrayList<>(uploadTasks.keySet());

        for (String taskId : taskIds) {
            // Working from a copy of the keys keeps the removals inside cancelUpload from
            // affecting this loop.
            cancelUpload(taskId);
        }

        LogUtil.info(TAG, "All upload tasks cancelled");
    }

    /**
     * VERIFYING counts as active here along with the setup and transfer states; COMPLETED, FAILED
     * and IDLE do not.
     */
    public boolean isUploading(String deviceId) {
        LogUtil.info(TAG, "uploadTasks: " + uploadTasks);
        for (UploadTask task : uploadTasks.values()) {
            LogUtil.info(TAG, "isUploading deviceId: " + task.getDeviceId());
            if (task.getDeviceId().equals(deviceId)) {
                LogUtil.info(TAG, "isUploading deviceId: " + deviceId + " state: " + task.getState());
                UploadState state = task.getState();
                if (state == UploadState.INITIATING ||
                        state == UploadState.PREPARING ||
                        state == UploadState.TRANSFERRING ||
                        state == UploadState.VERIFYING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 both for a device without a task and for a task that has not sent data yet.
     */
    public int getUploadProgress(String deviceId) {
        for (UploadTask task : uploadTasks.values()) {
            if (task.getDeviceId().equals(deviceId)) {
                return task.getProgress();
            }
        }
        return 0;
    }

    /**
     * A completed task is visible here only between its result and its removal by removeTask.
     */
    public boolean isUploadCompleted(String deviceId) {
        for (UploadTask task : uploadTasks.values()) {
            if (task.getDeviceId().equals(deviceId)) {
                return task.getState() == UploadState.COMPLETED;
            }
        }
        return false;
    }

    /**
     * As with the other per-device queries, only the first matching task decides the answer.
     */
    public boolean isUploadFailed(String deviceId) {
        for (UploadTask task : uploadTasks.values()) {
            if (task.getDeviceId().equals(deviceId)) {
                return task.getState() == UploadState.FAILED;
            }
        }
        return false;
    }

    /**
     * Clearing the flag lets sendFileData steps and segment scans for this task run again; it
     * restores neither the state nor a task already removed from the map.
     */
    public void restoreCancellationStatus(String taskId) {
        UploadTask task = uploadTasks.get(taskId);
        if (task != null) {
            // 恢复任务的取消状态
            task.setCancelled(false);
        } else {
            LogUtil.info(TAG, "Attempted to cancel non-existent upload task: " + taskId);
        }

    }

    /**
     * Matching keys are collected first and cancelled afterwards, so the map is not changed during
     * the scan.
     */
    public void cancelUploadByDeviceId(String deviceId) {
        LogUtil.info(TAG, "Cancelling upload tasks for device: " + deviceId);

        // 创建设备相关的任务ID列表的副本，避免并发修改异常
        List<String> taskIdsToCancel = new ArrayList<>();

        // 查找所有属于该设备的任务
        for (Map.Entry<String, UploadTask> entry : uploadTasks.entrySet()) {
            if (entry.getValue().getDeviceId().equals(deviceId)) {
                taskIdsToCancel.add(entry.getKey());
            }
        }

        // 取消这些任务
        for (String taskId : taskIdsToCancel) {
            cancelUpload(taskId);
        }

        LogUtil.info(TAG, "Cancelled " + taskIdsToCancel.size() + " upload tasks for device: " + deviceId);
    }

    /**
     * Get task state
     */
    public UploadState getTaskState(String taskId) {
        UploadTask task = uploadTasks.get(taskId);
        // An unknown or already removed task reports IDLE.
        return task != null ? task.getState() : UploadState.IDLE;
    }

    /**
     * Get task progress
     */
    public int getTaskProgress(String taskId) {
        UploadTask task = uploadTasks.get(taskId);
        return task != null ? task.getProgress() : 0;
    }

    /**
     * Cleanup resources
     */
    public void cleanup() {
        // Tasks are dropped without cancel flags or callbacks, and startUpload refuses work until
        // initialize runs again.
        uploadTasks.clear();
        isInitialized.set(false);
        LogUtil.info(TAG, "FileUploadManager cleaned up");
    }

    // Data classes

    /**
     * Upload task
     */
    public static class UploadTask {
        private String deviceId;
        private File file;
        private FilePurpose purpose;
        private byte fileId;
        private long fileSize;
        private byte[] fileChecksum;
        private List<byte[]> segmentChecksums;
        /**
         * Stays at DEFAULT_MTU until handleDeviceCapability sets the device's value.
         */
        private int maxPacketSize = DEFAULT_MTU;
        /**
         * Default segment length, replaced by the device's checksum unit before segment CRCs are
         * computed.
         */
        private int checksumUnit = 4096;
        private UploadCallback callback;
        private UploadState state = UploadState.IDLE;
        private int progress = 0;
        private long transferredBytes = 0;
        private int retryCount = 0;
        private long startTime;
        private long endTime;
        private String errorMessage;
        /**
         * Overwritten by the constructor, so the 999 default never reaches a frame built from a
         * constructed task.
         */
        private int dialNumber = 999;
        // 表示任务是否已取消的标志
        private volatile boolean isCancelled = false;

        /**
         * Offsets already sent by the chained sender, with their send times in sentTimestamps;
         * cleared at each data start and pruned after 10 s.
         */
        private final Set<Long> sentOffsets = new HashSet<>();
        private final Map<Long, Long> sentTimestamps = new HashMap<>();


        /**
         * The file size is captured once here; later frames and progress use this value even if
         * the file changes.
         */
        public UploadTask(String deviceId, File file, int dialNumber, FilePurpose purpose) {
            this.deviceId = deviceId;
            this.file = file;
            this.purpose = purpose;
            this.fileSize = file.length();
            this.fileId = generateFileId();
            this.dialNumber = dialNumber;
        }

        // 获取和设置取消状态的方法
        public boolean isCancelled() {
            return isCancelled;
        }

        public void setCancelled(boolean cancelled) {
            isCancelled = cancelled;
        }

        /**
         * A one-byte ID taken from the clock: a millisecond value with remainder 200 becomes the
         * byte -56, and the device's capability reply may replace it.
         */
        private byte generateFileId() {
            // File ID derived from the current time
            return (byte) (System.currentTimeMillis() % 256);
        }

        // Getters and setters
        public String getDeviceId() {
            return deviceId;
        }

        public File getFile() {
            return file;
        }

        public FilePurpose getPurpose() {
            return purpose;
        }

        public void setFileId(byte fileId) {
            this.fileId = fileId;
        }

        public byte getFileId() {
            return fileId;
        }

        public int getMaxPacketSize() {
            return maxPacketSize;
        }

        public void setMaxPacketSize(int size) {
            this.maxPacketSize = size;
        }

        public int getChecksumUnit() {
            return checksumUnit;
        }

        public void setChecksumUnit(int unit) {
            this.checksumUnit = unit;
        }

        public UploadState getState() {
            return state;
        }

        public void setState(UploadState state) {
            this.state = state;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public long getFileSize() {
            return fileSize;
        }

        public byte[] getFileChecksum() {
            return fileChecksum;
        }

        public void setFileChecksum(byte[] checksum) {
            this.fileChecksum = checksum;
        }

        public List<byte[]> getSegmentChecksums() {
            return segmentChecksums;
        }

        public void setSegmentChecksums(List<byte[]> checksums) {
            this.segmentChecksums = checksums;
        }

        public long getTransferredBytes() {
            return transferredBytes;
        }

        public void setTransferredBytes(long bytes) {
            this.transferredBytes = bytes;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void setRetryCount(int count) {
            this.retryCount = count;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long time) {
            this.startTime = time;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long time) {
            this.endTime = time;
        }

        public int getDialNumber() {
            return dialNumber;
        }

        public void setDialNumber(int dialNum) {
            this.dialNumber = dialNum;
        }

        public UploadCallback getCallback() {
            return callback;
        }

        public void setCallback(UploadCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Upload state enum
     */
    public enum UploadState {
        /**
         * IDLE is also what getTaskState reports for an unknown task ID.
         */
        IDLE,
        INITIATING,
        PREPARING,
        TRANSFERRING,
        VERIFYING,
        COMPLETED,
        FAILED
    }

    /**
     * File purpose enum
     */
    public enum FilePurpose {
        /**
         * A purpose spans an inclusive range of codes; getValue sends the start, 0x00 for this
         * entry, while contains accepts 0x00 through 0x09.
         */
        ONLINE_WATCH_FACE(0x00, 0x09),  // 联网表盘 - 图片/Zip包形式发送
        OTA_CODE(0x0A),          // OTA代码
        OTA_GRAPHICS(0x0B),      // OTA图形
        TEXT_LOG(0x0C),          // 文本形式日志
        BINARY_LOG(0x0D),        // 二进制日志
        OTA_FONT(0x0E),          // OTA字体
        OTA_BOOT_ANIMATION(0x0F), // OTA 开机动画
        AGPS_DATA(0x10),
        LOCAL_AUDIO(0x14),
        /**
         * Frames send 0x15 for this purpose, and createWatchFaceIdCommand gives it and
         * CUSTOM_WATCH_BG dial type 1.
         */
        CUSTOM_WATCH_FACE(0x15, 0x1E),  // 自定义表盘 - 图片/Zip包形式发送
        OTA_TRANSFER_UI(0x1F), //OTA界面

        CUSTOM_WATCH_BG(0x29, 0x32);  // 自定义表盘 - 背景

        private final int startValue;
        private final int endValue;

        FilePurpose(int value) {
            this.startValue = value;
            this.endValue = value;
        }

        FilePurpose(int start, int end) {
            this.startValue = start;
            this.endValue = end;
        }

        /**
         * Inclusive on both ends; a single-value purpose matches only its own code.
         */
        public boolean contains(int value) {
            return value >= startValue && value <= endValue;
        }

        public int getValue() {
            return startValue;
        }
    }

    /**
     * Upload callback interface
     */
    public interface UploadCallback {
        /**
         * Every method is invoked through the main-thread handler, and onError may receive a null
         * task when startUpload fails before creating one.
         */
        void onStateChanged(UploadTask task, UploadState state);

        void onProgressUpdated(UploadTask task, int progress);

        void onCompleted(UploadTask task);

        void onError(UploadTask task, String errorMessage);
    }
}
