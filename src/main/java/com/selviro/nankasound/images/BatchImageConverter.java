/*
 * Converts a list of images on a pool of three worker threads and reports progress through
 * BatchConvertCallback. convertBatch calls onBatchStart on the caller's thread, then submits one
 * task per config. Each task calls onFileStart and hands its paths and types to a shared
 * JLImageConverter. The success and failure callbacks update atomic counters. The completion that
 * brings the finished count up to the list size triggers onBatchComplete. release shuts down the
 * pool and releases the converter.
 */
package com.selviro.nankasound.images;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BatchImageConverter {

    private static final String TAG = "BatchImageConverter";
    /**
     * One instance is shared by all tasks, so up to three conversions may call it at the same
     * time.
     */
    private JLImageConverter converter;
    private ExecutorService executorService;

    // 批量转换回调接口
    public interface BatchConvertCallback {
        void onBatchStart(int totalFiles);          // 批量开始
        void onFileStart(int index, String fileName); // 单个文件开始
        void onFileSuccess(int index, String fileName, ConvertResult result); // 单个文件成功
        void onFileFailed(int index, String fileName, int errorCode, String errorMsg); // 单个文件失败
        void onBatchComplete(int successCount, int failedCount); // 批量完成
    }

    public BatchImageConverter() {
        this.converter = new JLImageConverter();
        // Three threads cap how many files convert at once; further tasks wait in the pool's
        // queue.
        this.executorService = Executors.newFixedThreadPool(3);
    }

    /**
     * 批量转换（异步，支持多线程）
     * @param configs 转换配置列表（每个文件的路径/格式单独配置）
     * @param callback 批量回调
     */
    public void convertBatch(List<ImageConvertConfig> configs, BatchConvertCallback callback) {
        if (configs == null || configs.isEmpty()) {
            // Null or empty input reports completion with zero counts at once, on the caller's
            // thread, without calling onBatchStart.
            if (callback != null) callback.onBatchComplete(0, 0);
            return;
        }

        int totalFiles = configs.size();
        // Atomic because the counters are updated from whichever threads deliver the converter
        // callbacks.
        AtomicInteger successCount = new AtomicInteger(0);
        AtomicInteger failedCount = new AtomicInteger(0);
        AtomicInteger completedCount = new AtomicInteger(0);

        // 批量开始回调
        if (callback != null) {
            callback.onBatchStart(totalFiles);
        }

        // 遍历所有配置，提交到线程池
        for (int i = 0; i < configs.size(); i++) {
            // fileIndex is the position in configs, so per-file callbacks can be matched to the
            // list even when files finish out of order.
            final int fileIndex = i;
            final ImageConvertConfig config = configs.get(i);
            // Only the last path segment is reported to the callback; for example, a/b/c.png gives
            // c.png.
            final String inputFileName = new File(config.getInputPath()).getName();

            // 提交单个转换任务到线程池
            executorService.submit(() -> {
                // 单个文件开始回调
                if (callback != null) {
                    callback.onFileStart(fileIndex, inputFileName);
                }

                // 调用单个转换
                converter.convertImage(
                        config.getInputPath(),
                        config.getOutputPath(),
                        config.getChipType(),
                        config.getImageFormat(),
                        config.getPackType(),
                        new JLImageConverter.ConvertCallback() {
                            @Override
                            public void onConvertStart(String inputPath) {
                            }

                            @Override
                            public void onConvertSuccess(ConvertResult result, String outputPath) {
                                successCount.incrementAndGet();
                                // 单个文件成功回调
                                if (callback != null) {
                                    callback.onFileSuccess(fileIndex, inputFileName, result);
                                }

                                // 检查是否所有文件都处理完成
                                checkBatchComplete(totalFiles, completedCount, successCount, failedCount, callback);
                            }

                            @Override
                            public void onConvertFailed(int errorCode, String errorMsg) {
                                failedCount.incrementAndGet();
                                // 单个文件失败回调
                                if (callback != null) {
                                    callback.onFileFailed(fileIndex, inputFileName, errorCode, errorMsg);
                                }

                                // 检查是否所有文件都处理完成
                                checkBatchComplete(totalFiles, completedCount, successCount, failedCount, callback);
                            }
                        }
                );
            });
        }
    }

    /**
     * 检查批量转换是否完成，完成后触发回调
     */
    private void checkBatchComplete(int totalFiles, AtomicInteger completedCount,
                                    AtomicInteger successCount, AtomicInteger failedCount,
                                    BatchConvertCallback callback) {
        // Each file counts once, from either its success or its failure path. With 4 configs, 3
        // successes and 1 failure, the fourth call sees 4 and reports (3, 1).
        int finished = completedCount.incrementAndGet();
        if (finished >= totalFiles && callback != null) {
            callback.onBatchComplete(successCount.get(), failedCount.get());
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (executorService != null) {
            // shutdown lets tasks already submitted finish but accepts no new ones.
            executorService.shutdown();
        }
        if (converter != null) {
            converter.release();
        }
    }
}
