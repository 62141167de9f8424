/*
 * Sends BLE writes one at a time on its own thread, splitting each payload into MTU-sized chunks
 * and waiting for each chunk's result before sending the next. addSendTask queues the chunks as
 * BleSendTask entries. run() takes the head, marks it pending, writes it synchronously and waits
 * on the queue's monitor for up to 8000 ms for wakeupSendThread to copy a reported status onto it.
 * Status 0 completes the chunk, any other status resends it until the retry limit, and the final
 * outcome is posted to the task's callback on the main thread. Tasks are accepted only between
 * start() and stopThread(), and the queue is emptied when run() exits.
 */
package com.jieli.bluetooth.tool.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.impl.BluetoothBle;
import com.jieli.bluetooth.interfaces.OnThreadStateListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnWriteDataCallback;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 发送Ble数据线程
 */
public class SendBleDataThread extends Thread {
    private static final String TAG = SendBleDataThread.class.getSimpleName();
    private static final int MSG_CHECK_QUEUE = 0x6741;
    /**
     * Delay in milliseconds before the main thread re-attempts an unlock that found no waiting
     * sender.
     */
    private static final long CHECK_INTERVAL = 50;

    /**
     * Unbounded FIFO of chunk tasks; its monitor is also the lock that the sender waits on and
     * that addSendData, lock and unlock synchronize on.
     */
    private final LinkedBlockingQueue<BleSendTask> mQueue = new LinkedBlockingQueue<>();
    private final BluetoothBle mBleOp;
    private final OnThreadStateListener mListener;
    /**
     * True from start() until stopThread() or the end of run(); while false, adding and waking are
     * refused and the send loop exits.
     */
    private volatile boolean isDataSend = false;
    /**
     * True only while the sender is inside lock()'s wait, which is what unlock() checks before
     * notifying.
     */
    private volatile boolean isLocked = false;

    /**
     * Head task being written, or null while the sender is idle; it is read from other threads by
     * wakeupSendThread and addSendData.
     */
    private volatile BleSendTask mCurrentTask;
    /**
     * Main-thread handler that carries the delayed unlock re-checks and every result callback, so
     * listeners run on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (MSG_CHECK_QUEUE == msg.what) {
            // Re-attempts only while the sender is still waiting and work remains; otherwise the
            // check is dropped.
            if (isLocked && !mQueue.isEmpty()) {
                JL_Log.d(TAG, "MSG_CHECK_QUEUE", "size ---> " + mQueue.size());
                tryToUnlock();
            }
        }
        return true;
    });

    public SendBleDataThread(BluetoothBle bleOp, OnThreadStateListener listener) {
        super(TAG);
        this.mBleOp = bleOp;
        this.mListener = listener;
    }

    /**
     * 添加发送任务
     *
     * @param device          手机蓝牙连接的设备
     * @param serviceUUID     服务UUID
     * @param characteristicUUID 特性UUID
     * @param data            需要发送的数据
     * @param callback        回调函数
     * @return 添加结果({@code true}:添加成功; {@code false}:添加失败)
     */
    public synchronized boolean addSendTask(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data, OnWriteDataCallback callback) {
        // Being synchronized on this object keeps the chunks of two concurrent calls from
        // interleaving in the queue.
        if (!isDataSend) return false;
        if (null == device || null == serviceUUID || null == characteristicUUID || null == data || data.length == 0)
            return false;
        // The returned MTU is used directly as the chunk size; a non-positive value would make no
        // progress, so it is refused.
        int blockSize = mBleOp.getBleMtu(device);
        if (blockSize <= 0) return false;

        //按mtu 分包发送
        int sentLen = 0;
        int len = data.length;
        while (sentLen < len) {
            // Example: 50 bytes with an MTU of 20 give chunks of 20, 20 and 10 bytes, with sentLen
            // going 0, 20, 40, 50.
            int sendLen = Math.min(len - sentLen, blockSize);
            byte[] blockData = new byte[sendLen];
            System.arraycopy(data, sentLen, blockData, 0, sendLen);
            // Each chunk becomes its own task with the same callback, so the callback fires once
            // per chunk, not once per call.
            boolean ret = addSendData(device, serviceUUID, characteristicUUID, blockData, callback);
            if (!ret) {
                JL_Log.i(TAG, "addSendTask", CommonUtil.formatString("loss data, data = [ %s ]", CHexConver.byte2HexStr(blockData)));
                // Chunks queued before the refused one stay in the queue and are still sent.
                return false;
            }
            sentLen += sendLen;
        }
        return true;
    }

    /**
     * 唤醒发送线程，发送任务
     *
     * @param task 发送任务
     */
    public void wakeupSendThread(BleSendTask task) {
        // Matching uses BleSendTask.equals, which compares only device, service and
        // characteristic, so any task for the same characteristic counts as the result for the
        // task in flight.
        if (!isDataSend || null == task) return;
        BleSendTask waitTask = mCurrentTask;
        if (null == waitTask || !waitTask.equals(task)) return;
        // The incoming status is copied onto the task in flight, which keeps its retry count and
        // the original caller's callback.
        waitTask.setStatus(task.getStatus());
        JL_Log.d(TAG, "wakeupSendThread", "status = " + task.getStatus());
        tryToUnlock();
    }

    /**
     * isDataSend must be set before super.start(), or run() could read false and exit at once.
     */
    @Override
    public synchronized void start() {
        isDataSend = true;
        super.start();
    }

    public synchronized void stopThread() {
        JL_Log.d(TAG, "stopThread", "");
        // The loop ends only once the sender wakes; run() clears the queue on its way out.
        isDataSend = false;
        // Wakes the sender from either the idle wait or the result wait so it sees the flag.
        tryToUnlock();
    }

    /**
     * Holds the queue monitor for the whole loop and gives it up only inside lock()'s wait, so
     * producers and wakers block until the sender is waiting.
     */
    @Override
    public void run() {
        JL_Log.d(TAG, "run", "start.");
        if (null != mListener) mListener.onStart(getId(), getName());
        synchronized (mQueue) {
            while (isDataSend) {
                // Cleared on each pass so addSendData can tell that the sender is idle and wake
                // it.
                mCurrentTask = null;
                if (mQueue.isEmpty()) {
                    JL_Log.d(TAG, "run", "queue is empty, so waiting for data");
                    // Waits with no timeout until a producer or stopThread notifies; the loop
                    // re-checks the queue after any wakeup.
                    lock(0);
                    continue;
                }
                // The task stays at the head until it finishes, so a retry resends the same chunk.
                mCurrentTask = mQueue.peek();
                if (null == mCurrentTask) {
                    mQueue.poll();
                    continue;
                }
                // Marks the task pending; if no result arrives before the wait ends, status stays
                // 257, which is non-zero and so counts as a failure.
                mCurrentTask.setStatus(257);
                JL_Log.d(TAG, "run", "reset send status.");
                boolean ret = mBleOp.writeDataByBleSync(mCurrentTask.getDevice(), mCurrentTask.getServiceUUID(), mCurrentTask.getCharacteristicUUID(), mCurrentTask.getData());
                if (ret) {
                    // Waits up to 8000 ms for wakeupSendThread to record the result; a false
                    // return from the write skips the wait and keeps the pending status, which
                    // counts as a failure.
                    lock(8000);
                }
                int status = mCurrentTask.getStatus();
                JL_Log.d(TAG, "run", "send data status : " + status+", "+(status == 0 ? "success" : "fail"));
                if (status != 0) {
                    // Counts this failure; with the limit of 3 the chunk is written at most three
                    // times before its callback reports failure.
                    if (!mCurrentTask.isSendFailedOverLimit()) {
                        try {
                            // Short pause before resending; the queue monitor stays held, since
                            // sleep does not release it.
                            sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // An interrupt ends the loop instead of retrying.
                            isDataSend = false;
                        }
                        continue;
                    } else {
                        callbackResult(mCurrentTask, false);
                    }
                } else {
                    callbackResult(mCurrentTask, true);
                }
                // Removed only after a final success or failure.
                mQueue.poll();
            }
        }
        // Reset on exit so later adds are refused and no lock state carries over.
        isDataSend = false;
        isLocked = false;
        // Tasks dropped here get no callback.
        mQueue.clear();
        if (null != mListener) mListener.onEnd(getId(), getName());
        // Removes pending queue checks and also any result callbacks not yet delivered.
        uiHandler.removeCallbacksAndMessages(null);
        JL_Log.d(TAG, "run", "exit.");
    }

    /**
     * 添加发送数据到发送队列中
     *
     * @param device    蓝牙设备
     * @param serviceUUID     服务UUID
     * @param characteristicUUID 特性UUID
     * @param data      发送数据
     * @param callback  回调函数
     * @return 添加结果({@code true}:添加成功; {@code false}:添加失败)
     */
    private boolean addSendData(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data, OnWriteDataCallback callback) {
        if (!isDataSend) return false;
        boolean result;
        synchronized (mQueue) {
            BleSendTask sendTask = new BleSendTask(device, serviceUUID, characteristicUUID, data, callback);
            try {
                // The queue is unbounded, so put never waits for space; only an interrupt makes it
                // fail.
                mQueue.put(sendTask);
                result = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
                result = false;
            }
            int size = mQueue.size();
            JL_Log.d(TAG, "addTask", "result : " + result + ", " + sendTask + "\n size : " + size + ", current Task : "+(null == mCurrentTask));
            // Wakes only an idle sender; notifying while a task is in flight would cut short the
            // 8000 ms result wait.
            if (result && mCurrentTask == null && isLocked) {
                tryToUnlock();
            }
        }
        return result;
    }

    /**
     * 锁定当前线程
     *
     * @param timeout 等待时间
     */
    private void lock(long timeout) {
        synchronized (mQueue) {
            // A second caller returns at once instead of starting another wait.
            if (isLocked) return;
            try {
                JL_Log.d(TAG, "lock", "try to lock, timeout = " + timeout);
                // Set inside the monitor before wait releases it, so any thread that then gets the
                // monitor sees that the sender is waiting.
                isLocked = true;
                if (timeout > 0) {
                    // Returns on notify, timeout or interrupt without telling which, so run()
                    // decides by the task status.
                    mQueue.wait(timeout);
                } else {
                    mQueue.wait();
                }
            } catch (InterruptedException e) {
                JL_Log.w(TAG, "lock", "occurred exception : " + e.getMessage());
            }
            // Cleared on every way out, an interrupt included.
            isLocked = false;
            JL_Log.d(TAG, "lock", "release lock.");
        }
    }

    /**
     * 解锁
     *
     * @return 是否成功解锁({@code true}:成功; {@code false}:失败)
     */
    private boolean unlock() {
        boolean ret = true;
        synchronized (mQueue) {
            JL_Log.d(TAG, "unlock", "isLocked : " + isLocked);
            // No one is waiting, so a notify would be lost; false tells tryToUnlock to schedule a
            // re-check.
            if (!isLocked){
                return false;
            }
            try {
                JL_Log.d(TAG, "unlock", "try to unlock");
                mQueue.notifyAll();
                // A pending re-check is no longer needed once the sender has been notified.
                uiHandler.removeMessages(MSG_CHECK_QUEUE);
            } catch (Exception e) {
                ret = false;
                JL_Log.w(TAG, "unlock", "occurred exception : " + e.getMessage());
            }
        }
        return ret;
    }

    /**
     * 尝试解锁
     */
    private void tryToUnlock() {
        boolean isUnlock = unlock();
        JL_Log.d(TAG, "tryToUnlock", "unlock : " + isUnlock);
        // Replaces any earlier pending check so at most one is queued.
        if (!isUnlock) { //未能解锁成功时发送消息
            uiHandler.removeMessages(MSG_CHECK_QUEUE);
            uiHandler.sendEmptyMessageDelayed(MSG_CHECK_QUEUE, CHECK_INTERVAL);
        }
    }

    /**
     * 发送结果回调
     *
     * @param task    发送任务
     * @param success 发送结果
     */
    private void callbackResult(BleSendTask task, boolean success) {
        // Tasks without a callback finish silently.
        if (null == task || null == task.getCallback()) return;
        OnWriteDataCallback callback = task.getCallback();
        // Posting to the main thread keeps listener code from running on or blocking the sender
        // thread.
        uiHandler.post(() -> callback.onBleResult(task.getDevice(), task.getServiceUUID(), task.getCharacteristicUUID(), success, task.getData()));
    }

    /**
     * 发送命令任务结构
     */
    public static class BleSendTask {
        private BluetoothDevice mDevice;
        private UUID serviceUUID;
        private UUID characteristicUUID;
        private byte[] data;
        private OnWriteDataCallback mCallback;

        private int retryLimit = 3; //失败重试次数
        private int retryCount; //当前重试计数
        /**
         * -1 when new; run() sets 257 before each write, and a reported 0 means success.
         */
        private int status = -1;

        public BleSendTask(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data, OnWriteDataCallback callback) {
            setDevice(device)
                    .setServiceUUID(serviceUUID)
                    .setCharacteristicUUID(characteristicUUID)
                    .setData(data)
                    .setCallback(callback);
        }

        public BluetoothDevice getDevice() {
            return mDevice;
        }

        public BleSendTask setDevice(BluetoothDevice device) {
            mDevice = device;
            return this;
        }

        public UUID getServiceUUID() {
            return serviceUUID;
        }

        public BleSendTask setServiceUUID(UUID serviceUUID) {
            this.serviceUUID = serviceUUID;
            return this;
        }

        public UUID getCharacteristicUUID() {
            return characteristicUUID;
        }

        public BleSendTask setCharacteristicUUID(UUID characteristicUUID) {
            this.characteristicUUID = characteristicUUID;
            return this;
        }

        public byte[] getData() {
            return data;
        }

        public BleSendTask setData(byte[] data) {
            this.data = data;
            return this;
        }

        public OnWriteDataCallback getCallback() {
            return mCallback;
        }

        public BleSendTask setCallback(OnWriteDataCallback callback) {
            mCallback = callback;
            return this;
        }

        public int getStatus() {
            return status;
        }

        public BleSendTask setStatus(int status) {
            this.status = status;
            return this;
        }

        /**
         * 是否发送失败，超过发送阈值
         *
         * @return {@code true}:超过重试次数，{@code false}:未超过，可重试
         */
        public boolean isSendFailedOverLimit() {
            // Counts every call, so with retryLimit 3 the first two failures return false and the
            // third returns true.
            retryCount++;
            if (retryCount >= retryLimit) {
                return true;
            }
            // Resets the status for the next attempt.
            status = -1;
            return false;
        }

        @Override
        public String toString() {
            return "BleSendTask{" +
                    "mDevice=" + mDevice +
                    ", serviceUUID=" + serviceUUID +
                    ", characteristicUUID=" + characteristicUUID +
                    ",\n data=" + CHexConver.byte2HexStr(data) +
                    ",\n status=" + status +
                    ", mCallback=" + mCallback +
                    ", retryLimit=" + retryLimit +
                    ", retryCount=" + retryCount +
                    '}';
        }

        /**
         * Sums the same three fields that equals compares, so equal tasks hash alike; if any is
         * null it falls back to the identity hash.
         */
        @Override
        public int hashCode() {
            int hash = 0;
            if (null != mDevice && null != serviceUUID && null != characteristicUUID) {
                hash += mDevice.hashCode();
                hash += serviceUUID.hashCode();
                hash += characteristicUUID.hashCode();
            } else {
                hash = super.hashCode();
            }
            return hash;
        }

        /**
         * Ignores data, status and callback; if any identity field is null the result is false,
         * even against itself.
         */
        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o instanceof BleSendTask) {
                BleSendTask temp = (BleSendTask) o;
                if (null != mDevice && null != serviceUUID && null != characteristicUUID) {
                    result = mDevice.equals(temp.getDevice()) && serviceUUID.equals(temp.getServiceUUID()) && characteristicUUID.equals(temp.getCharacteristicUUID());
                }
            }
            return result;
        }
    }
}
