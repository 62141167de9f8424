/*
 * Moves RCSP command traffic through two background threads. The public add methods post each item
 * to a HandlerThread, and that thread forwards it into a blocking queue owned by a dedicated
 * processing thread. The processing thread sorts incoming data into a receive list and a send
 * list. It matches device replies to commands that are waiting for a response by opcode, sequence
 * number and device. It resends or expires commands that get no reply, and sends the first command
 * not yet sent. Results and errors are posted to a UI Handler, and a timer thread wakes the
 * processor every 500 ms while replies are outstanding.
 */
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.data.DataInfo;
import com.jieli.bluetooth.bean.data.ReceivedDataInfo;
import com.jieli.bluetooth.bean.data.SendDataInfo;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothProxy;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.tool.handler.IDataHandler;
import com.jieli.bluetooth.tool.handler.RcspPacketParse;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 数据处理器
 *
 * @deprecated
 */
@Deprecated
public class DataHandler implements IDataHandler {
    private final static String TAG = DataHandler.class.getSimpleName();
    /**
     * Relay thread between callers and the processing thread; set to null by stopWorkHandler, and
     * the next add call then starts both threads again.
     */
    private WorkThread mWorkThread;
    private final IBluetoothProxy mBluetoothManager;
    /**
     * Current processing thread; cleared both by stopDataHandlerThread and by the thread itself
     * when its run loop exits, if it is still the current one.
     */
    private DataHandlerThread mDataHandlerThread;
    /**
     * Every command result and error is delivered through this Handler, so callbacks run on its
     * looper rather than on the worker threads.
     */
    private final Handler mUIHandler;
    /**
     * Splits raw received bytes into packets, bounded by the device's communication MTU; released
     * in release().
     */
    private final RcspPacketParse mPacketParse;

    /**
     * Its handler only forwards DataInfo objects to the current processing thread, so callers
     * never block on the processing thread's queue lock.
     */
    public class WorkThread extends HandlerThread implements Handler.Callback {
        private static final int MSG_ADD_SEND_DATA = 1;
        private static final int MSG_ADD_RECV_DATA = 2;

        /**
         * Created lazily from several paths, because a message can be posted before
         * onLooperPrepared has run; getLooper waits until the looper exists once the thread is
         * started.
         */
        private Handler mWorkHandler;

        public WorkThread(String name) {
            super(name, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        }

        public Handler getWorkHandler() {
            if (mWorkHandler == null) {
                mWorkHandler = new Handler(getLooper(), this);
            }
            return mWorkHandler;
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            mWorkHandler = new Handler(getLooper(), this);
        }

        /**
         * A message that arrives while mDataHandlerThread is null is dropped silently. Received
         * data is also skipped when its object is null.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_SEND_DATA: {
                    DataInfo dataInfo = (DataInfo) msg.obj;
                    if (null != mDataHandlerThread)
                        mDataHandlerThread.tryToAddSendData(dataInfo);
                }
                break;

                case MSG_ADD_RECV_DATA: {
                    DataInfo dataInfo = (DataInfo) msg.obj;
                    if (null != mDataHandlerThread && null != dataInfo)
                        mDataHandlerThread.tryToAddRecvData(dataInfo);
                }
                break;
            }
            return false;
        }

        /**
         * Runs on the caller's thread and only enqueues a message; the actual queue insertion
         * happens later on this HandlerThread.
         */
        public void tryToAddSendData(DataInfo dataInfo) {
            if (null == mWorkHandler) {
                mWorkHandler = new Handler(getLooper(), this);
            }
            Message msg = mWorkHandler.obtainMessage();
            msg.what = MSG_ADD_SEND_DATA;
            msg.obj = dataInfo;
            mWorkHandler.sendMessage(msg);
        }

        public void tryToAddRecvData(DataInfo dataInfo) {
            if (null == mWorkHandler) {
                mWorkHandler = new Handler(getLooper(), this);
            }
            Message msg = mWorkHandler.obtainMessage();
            msg.what = MSG_ADD_RECV_DATA;
            msg.obj = dataInfo;
            mWorkHandler.sendMessage(msg);
        }

    }

    /**
     * Single consumer of mQueue. Commands stay in mSendDataInfoList from queueing until their
     * reply, their failure, or their expiry after repeated timeouts.
     */
    private class DataHandlerThread extends Thread {
        private final static String tag = "DataHandlerThread";
        /**
         * Cleared by stopThread; the run loop checks it on every pass and exits when it is false.
         */
        private volatile boolean isSendData; //控制线程退出标志
        /**
         * True while the run loop may be blocked in mQueue.wait(); wakeUpThread only notifies when
         * this is set.
         */
        private volatile boolean isWaiting; //等待标志

        private final List<ReceivedDataInfo> mReceiveDataList;//回复数据缓存列表
        private final LinkedBlockingQueue<DataInfo> mQueue;//阻塞队列
        private final List<SendDataInfo> mSendDataInfoList; //命令缓存列表
        /**
         * Volatile and replaced under this thread's lock, so several threads can test it for null
         * without tearing.
         */
        private volatile TimerThread mTimer;


        public DataHandlerThread() {
            super(DataHandlerThread.class.getSimpleName());
            mReceiveDataList = Collections.synchronizedList(new ArrayList<>());
            mQueue = new LinkedBlockingQueue<>();
            mSendDataInfoList = Collections.synchronizedList(new ArrayList<>());
        }

        public synchronized void start() {
            isSendData = true;
            super.start();
            JL_Log.i(TAG, tag, "start....");
        }

        /**
         * 停止发送数据线程
         */
        public void stopThread() {
            // Clears the run flag and notifies the queue so a waiting loop re-checks the flag; if
            // the loop is busy, it exits after its current pass.
            JL_Log.w(TAG, tag, "stopThread");
            isSendData = false;
            wakeUpThread();
        }

        /**
         * Starts a timer only when none is running. The onFinish check compares thread ids, so a
         * timer that is finishing late cannot null out a newer timer that replaced it.
         */
        private synchronized void startTimer(int ms) {
            TimerThread timer = mTimer;
            if (null == timer || !timer.isRunning) {
                mTimer = new TimerThread(ms, new ThreadStateListener() {
                    @Override
                    public void onStart(long id) {

                    }

                    @Override
                    public void onFinish(long id) {
                        synchronized (DataHandlerThread.this) {
                            if (null != mTimer && mTimer.getId() == id) {
                                mTimer = null;
                            }
                        }
                    }
                });
                mTimer.start();
            }
        }

        /**
         * Only clears the timer's flag; the timer thread finishes after its current sleep, and its
         * onFinish then drops the reference.
         */
        private void stopTimer() {
            TimerThread timer = mTimer;
            if (null != timer && timer.isRunning) {
                JL_Log.i(TAG, tag, "stopTimer");
                timer.stopThread();
            }
        }

        /**
         * 将待发送数据加入队列
         */
        public void tryToAddSendData(DataInfo dataInfo) {
            // Both add paths share addData; the result is only logged, so a failed insert is not
            // reported back to the caller.
            boolean tmp = addData(dataInfo);
            JL_Log.d(TAG, "tryToAddSendData", "ret : " + tmp + ", isWaiting = " + isWaiting);
        }

        public void tryToAddRecvData(DataInfo dataInfo) {
            boolean tmp = addData(dataInfo);
            JL_Log.d(TAG, "tryToAddRecvData", "ret : " + tmp + ", isWaiting = " + isWaiting);
        }

        /**
         * 线程处理数据线程
         */
        public void run() {
            // The queue monitor is held for the whole loop and released only inside wait(). As a
            // result, wakeUpThread calls from other threads block until the loop is idle.
            synchronized (mQueue) {
                while (isSendData) {
                    // Each pass either handles one queued item or, on an empty queue, runs
                    // handlerData and then sleeps until notified by addData, stopThread or the
                    // timer.
                    isWaiting = true;
                    if (mQueue.isEmpty()) {
                        handlerData();
                        try {
                            mQueue.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    isWaiting = false;
                    handlerQueue(mQueue.poll());
                    handlerData();
                }
            }
            // On exit every pending command and reply is discarded without any callback, and the
            // timer is stopped.
            JL_Log.e(TAG, tag, "exit...");
            mReceiveDataList.clear();
            mSendDataInfoList.clear();
            mQueue.clear();
            isSendData = false;
            stopTimer();
            if (mDataHandlerThread == this) {
                mDataHandlerThread = null;
            }
        }

        /**
         * Order matters: replies and timeouts are settled first, so the command picked next is not
         * one that just got its reply. If nothing is sendable but commands are still waiting for
         * replies, the 500 ms timer keeps the loop waking to check timeouts.
         */
        private void handlerData() {
            checkResponseListModify();
            SendDataInfo sendDataInfo = obtainSendInfo();
            if (null == sendDataInfo) {
                if (!mSendDataInfoList.isEmpty()) {
                    startTimer(500);
                } else {
                    stopTimer();
                }
            } else {
                sendData(sendDataInfo);
            }
        }

        private void sendData(SendDataInfo info) {
            byte[] data = info.getSendData();
            if (null == data) {
                JL_Log.i(TAG, "sendData", "pack data error.");
                onSendFailed(info);
                return;
            }
            // Example: with a receive MTU of 512, packets up to 520 bytes pass and a 521-byte
            // packet fails at once. The extra 8 bytes are the allowance this check adds on top of
            // the MTU.
            int maxMtu = getMaxReceiveMtu(info.getDevice());
            JL_Log.i(TAG, "sendData", "data : [" + CHexConver.byte2HexStr(data, data.length) + "]");
            if (data.length > (maxMtu + 8)) {
                JL_Log.e(TAG, "sendData", "data over communication mtu [" + maxMtu + "] limit.");
                onSendFailed(info);
                return;
            }
            boolean isSuccess = false;
            // Up to three attempts, 10 ms apart. A null proxy would leave isSuccess false and end
            // in onSendFailed, but the constructor rejects a null proxy.
            for (int i = 0; i < 3; i++) {//重试3次
                if (null != mBluetoothManager) {
                    isSuccess = mBluetoothManager.sendDataToDevice(info.getDevice(), data);
                }
                if (isSuccess) {
                    break;
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            JL_Log.i(TAG, "sendData", "" + isSuccess);
            if (!isSuccess) {
                onSendFailed(info);
            } else {
                // Commands that expect a reply stay in the list, marked sent with a timestamp,
                // until a match or a timeout. All other commands complete here with their stored
                // command, if any.
                if (info.getBasePacket().getHasResponse() == 1) { //有回复的数据等待回复加入等待队列
                    info.setSend(true);
                    info.setSendTime(Calendar.getInstance().getTimeInMillis());
                } else {
                    callbackCmd(info);
                    mSendDataInfoList.remove(info);
                }
            }
        }


        /**
         * 发送失败
         */
        private void onSendFailed(SendDataInfo info) {
            if (null == info) {
                return;
            }
            mSendDataInfoList.remove(info);
            callbackError(info, new BaseError(3, 12290));
        }

        /**
         * A notify sent while the loop is not waiting is skipped; the loop re-checks the queue
         * before its next wait, so no item is missed.
         */
        private void wakeUpThread() {
            if (isWaiting) {
                synchronized (mQueue) {
                    mQueue.notify();
                }
            }
        }

        /**
         * The queue has no capacity bound, so offer normally succeeds at once; a null item is
         * never queued and returns false.
         */
        private boolean addData(DataInfo dataInfo) {
            boolean isAdd = false;
            try {
                if (dataInfo != null)
                    isAdd = mQueue.offer(dataInfo, 3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (isAdd) {
                wakeUpThread();
            }
            return isAdd;
        }

        /**
         * Type 1 marks received data; any other type is cast to SendDataInfo, so a mismatched type
         * would throw ClassCastException here.
         */
        private void handlerQueue(DataInfo data) {
            if (null == data) return;

            if (data.getType() == 1) { //接收数据
                mReceiveDataList.add((ReceivedDataInfo) data);
                wakeUpThread();
            } else {
                mSendDataInfoList.add((SendDataInfo) data);
            }
        }

        /**
         * Replies are handled from a snapshot, and the shared list is cleared first, so data added
         * meanwhile waits for the next pass.
         */
        private void checkResponseListModify() {
            if (!mReceiveDataList.isEmpty()) {
                JL_Log.d(TAG, "checkResponseListModify", " start --> ");
                List<ReceivedDataInfo> receivedList = new ArrayList<>(mReceiveDataList);
                mReceiveDataList.clear();

                for (ReceivedDataInfo receivedInfo : receivedList) {
                    BluetoothDevice device = receivedInfo.getDevice();
                    List<BasePacket> packetList = findPacketData(device, receivedInfo.getData());
                    if (null == packetList || packetList.isEmpty()) {
                        continue;
                    }
                    for (BasePacket basePacket : packetList) {
                        // Type 1 packets originate on the device and are not replies to a pending
                        // command; they go straight to the proxy without matching.
                        if (basePacket.getType() == 1) //需要回复的数据交给外部处理
                        {
                            mBluetoothManager.receiveDataFromDevice(receivedInfo.getDevice(), basePacket);
                            continue;
                        }
                        SendDataInfo waitInfo = getWaitInfo(device, basePacket);
                        if (waitInfo == null) {
                            JL_Log.w(TAG, "checkResponseListModify", "\u6ca1\u6709\u627e\u5230\u547d\u4ee4\uff0c\u547d\u4ee4\u4e22\u5931\uff0c\u539f\u56e0\u5f85\u67e5");
                            continue;
                        }
                        // If the packet cannot be turned into a command, the waiting command fails
                        // with a parse error. Otherwise the caller's callback gets the command and
                        // the proxy also sees the packet.
                        CommandBase base = ParseHelper.convert2Command(waitInfo.getDevice(), basePacket);
                        if (base == null) { //错误返回的命令
                            callbackError(waitInfo, new BaseError(3, 12293));
                        } else {
                            waitInfo.setCommand(base);
                            callbackCmd(waitInfo);
                            mBluetoothManager.receiveDataFromDevice(receivedInfo.getDevice(), basePacket);
                        }
                        // The matched command is removed on both the success and the error path,
                        // so a second reply with the same opcode and sequence number finds
                        // nothing.
                        mSendDataInfoList.remove(waitInfo);                        //移除等待队列
                        CommandHelper.getInstance().removeCommandBase(waitInfo.getDevice(), basePacket);                       //移除暂存的命令
                    }
                }
            }


            // Timeout scan over a copy, so entries can be removed while iterating.
            if (!mSendDataInfoList.isEmpty()) {
                List<SendDataInfo> infoList = new ArrayList<>(mSendDataInfoList);
                for (SendDataInfo dataInfo : infoList) {
                    if (!dataInfo.isSend()) continue;

                    long cur = System.currentTimeMillis();
                    long space = cur - dataInfo.getSendTime();
                    // Timeouts below 500 ms are raised to 500, matching the timer period. For
                    // example, a command sent at t=1000 with a 200 ms timeout is skipped at t=1400
                    // (400 < 500) and expires at t=1500 or later.
                    if (dataInfo.getTimeoutMs() < 500) {
                        dataInfo.setTimeoutMs(500);
                    }
                    if (space < dataInfo.getTimeoutMs()) continue;

                    // An expired command is retried by marking it unsent, so obtainSendInfo
                    // returns it again; once its resend count exceeds 3, it fails with a timeout
                    // error.
                    if (dataInfo.getReSendCount() > 3) {  //重发次数超了
                        JL_Log.e(TAG, "checkResponseListModify", "\u547d\u4ee4\u8d85\u65f6-->" + dataInfo);
                        callbackTimeOutError(dataInfo);
                        mSendDataInfoList.remove(dataInfo);
                    } else {
                        dataInfo.setReSendCount(dataInfo.getReSendCount() + 1);
                        dataInfo.setSend(false);
                    }
                }

            }

            JL_Log.d(TAG, "checkResponseListModify", "end--> ");
        }

        /* 等待队列中取出等待命令 */
        private SendDataInfo getWaitInfo(BluetoothDevice device, BasePacket packet) {
            // Only commands already sent can match, so a reply never completes a command still
            // waiting to be sent.
            if (packet == null || mSendDataInfoList.isEmpty())
                return null;
            List<SendDataInfo> list = new ArrayList<>(mSendDataInfoList);
            for (SendDataInfo info : list) {
                if (info.isSend() && packet.getOpCode() == info.getOpCode() && packet.getOpCodeSn() == info.getSn() && BluetoothUtil.deviceEquals(device, info.getDevice())) {
                    return info;
                }
            }
            return null;
        }

        /**
         * Returns the first unsent command in list order, so commands go out one per pass in the
         * order they were queued; resends keep their original position.
         */
        private SendDataInfo obtainSendInfo() {
            if (mSendDataInfoList.isEmpty()) return null;
            for (SendDataInfo info : mSendDataInfoList) {
                if (!info.isSend())
                    return info;
            }
            return null;
        }


        /**
         * 返回超时异常
         */
        private void callbackTimeOutError(SendDataInfo info) {
            // The stored command is dropped before the error is posted, the same cleanup a matched
            // reply gets.
            CommandHelper.getInstance().removeCommandBase(info.getDevice(), info.getBasePacket());
            callbackError(info, new BaseError(3, 12295));
        }
    }

    /**
     * Callbacks default to the main thread.
     */
    public DataHandler(IBluetoothProxy manager) {
        this(manager, new Handler(Looper.getMainLooper()));
    }

    /**
     * Starts both threads immediately, so the handler is ready to accept data as soon as it is
     * constructed.
     */
    public DataHandler(IBluetoothProxy manager, Handler uiHandler) {
        if (manager == null) {
            throw new NullPointerException("IBluetoothManager can not be null.");
        }
        mBluetoothManager = manager;
        mUIHandler = uiHandler;
        mPacketParse = new RcspPacketParse();
        startDataHandlerThread();
    }

    /**
     * 添加需要发送的数据
     * @param dataInfo 发送数据
     */
    @Override
    public void addSendData(SendDataInfo dataInfo) {
        // After release both thread references are null, so a later add call starts fresh threads
        // instead of being dropped.
        if (mWorkThread == null) {
            startDataHandlerThread();
        }
        if (mWorkThread != null) {
            mWorkThread.tryToAddSendData(dataInfo);
        }
    }

    /**
     * 添加需要处理的接收数据
     * @param dataInfo 接收数据
     */
    @Override
    public void addRecvData(ReceivedDataInfo dataInfo) {
        if (mWorkThread == null) {
            startDataHandlerThread();
        }
        if (mWorkThread != null) {
            mWorkThread.tryToAddRecvData(dataInfo);
        }
    }

    /**
     * 查找数据包
     * @param device 蓝牙设备
     * @param data    数据内容
     * @return 解析出的数据包列表
     */
    @Override
    public ArrayList<BasePacket> findPacketData(BluetoothDevice device, byte[] data) {
        // Parsing is bounded by the communication MTU, while sendData checks outgoing size against
        // the receive MTU.
        return mPacketParse.findPacketData(getMaxCommunicationMtu(device), data);
    }

    /**
     * 释放操作
     */
    @Override
    public void release() {
        // Pending UI callbacks are removed first, so commands still in flight get no result or
        // error after release.
        JL_Log.e(TAG, "release", "");
        mUIHandler.removeCallbacksAndMessages(null);
        mPacketParse.release();
        CommandHelper.getInstance().release();
        stopDataHandlerThread();
    }

    private static int getMaxReceiveMtu(BluetoothDevice device) {
        return DeviceStatusManager.getInstance().getMaxReceiveMtu(device);
    }

    private static int getMaxCommunicationMtu(BluetoothDevice device) {
        return DeviceStatusManager.getInstance().getMaxCommunicationMtu(device);
    }

    /**
     * Reuses an existing WorkThread object and starts it again; callers reach this only when
     * mWorkThread was null.
     */
    private void startWorkHandler() {
        if (mWorkThread == null) {
            mWorkThread = new WorkThread("Work_Thread");
        }
        mWorkThread.start();
    }

    private void stopWorkHandler() {
        if (mWorkThread != null) {
            // Messages already due are still delivered before the looper quits; each then reaches
            // the processing thread only if one exists.
            mWorkThread.quitSafely();
            mWorkThread = null;
        }
    }

    /**
     * 开启数据处理线程
     */
    private void startDataHandlerThread() {
        // Both threads start together only when no processing thread exists. The WorkThread is
        // therefore not restarted while a processing thread is still alive.
        if (mDataHandlerThread == null) {
            mDataHandlerThread = new DataHandlerThread();
            mDataHandlerThread.start();
            startWorkHandler();
        }
    }

    /**
     * 停止数据处理线程
     */
    private void stopDataHandlerThread() {
        // Reference cleared at once; the old thread finishes and cleans its lists on its own.
        if (null != mDataHandlerThread) {
            mDataHandlerThread.stopThread();
            mDataHandlerThread = null;
        }
        stopWorkHandler();
    }

    /**
     * Stamps the command's opcode on the error, then notifies both callback kinds and the proxy's
     * global error listener on the UI thread.
     */
    private void callbackError(SendDataInfo info, BaseError error) {
        if (null == info || null == error) {
            return;
        }
        error.setOpCode(info.getOpCode());
        mUIHandler.post(() -> {
            CommandCallback callback = info.getCallback();
            RcspCommandCallback rcspCmdCallback = info.getRcspCmdCallback();
            if (null != callback) {
                callback.onErrCode(error);
            }
            if (null != rcspCmdCallback) {
                rcspCmdCallback.onErrCode(info.getDevice(), error);
            }
            mBluetoothManager.errorEventCallback(error);
        });
    }

    /**
     * The callback receives whatever command was attached. For commands without a reply, that is
     * the command stored before sending; for replies, it is the parsed response.
     */
    private void callbackCmd(SendDataInfo info) {
        if (null == info) {
            return;
        }
        mUIHandler.post(() -> {
            CommandCallback callback = info.getCallback();
            RcspCommandCallback rcspCmdCallback = info.getRcspCmdCallback();
            if (null != callback) {
                callback.onCommandResponse(info.getCommand());
            }
            if (null != rcspCmdCallback) {
                rcspCmdCallback.onCommandResponse(info.getDevice(), info.getCommand());
            }
        });
    }

    /**
     * Periodic waker for the processing thread while replies are outstanding; onStart and onFinish
     * report its thread id so the owner can tell timers apart.
     */
    private class TimerThread extends Thread {
        private volatile boolean isRunning;
        private final long time;
        private final ThreadStateListener mListener;

        TimerThread(long time, ThreadStateListener listener) {
            super("TimerThread");
            this.time = time;
            mListener = listener;
        }

        @Override
        public synchronized void start() {
            isRunning = true;
            super.start();
            JL_Log.w(TAG, "TimerThread", "start....");
            if (mListener != null)
                mListener.onStart(getId());
        }

        synchronized void stopThread() {
            isRunning = false;
        }

        @Override
        public void run() {
            // Each cycle sleeps first, then wakes the processor. The thread ends when stopped or
            // when no processing thread exists, so stopping it takes up to one period.
            while (isRunning) {
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (null != mDataHandlerThread) {
                    mDataHandlerThread.wakeUpThread();
                } else {
                    break;
                }
            }

            // Cleared here as well so a timer that exits because the processor is gone reads as
            // stopped before onFinish runs.
            isRunning = false;
            JL_Log.w(TAG, "TimerThread", "end....");
            if (mListener != null)
                mListener.onFinish(getId());
        }
    }

    /**
     * Reports a timer's start and end by thread id; only onFinish does anything in this class.
     */
    public interface ThreadStateListener {
        void onStart(long id);

        void onFinish(long id);
    }
}
