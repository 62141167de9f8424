/*
 * Picture pipeline for the smart screen. The album or camera picker hands each chosen picture to
 * COPY_ENGINE, which places a private copy in the app cache. Later steps read such a file and
 * write new files: cropped to a given size, halved, or split from a GIF into frames, always
 * through centerCrop and/or save. Stored wallpapers come from the database.
 */
package com.selviro.nankasound.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.database.entity.ShowWallpaperEntity;
import com.selviro.nankasound.database.DatabaseHelper;
import com.selviro.nankasound.orders.GlideEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures for the smart screen (album or camera) and cuts them to the screen's sizes.
 */
public class PictureKnife {
    private static final String TAG = "PictureKnife";
    /** GIFs larger than this are refused (empty frame list). */
    private static final long MAX_GIF_SIZE = 1024 * 1024;
    /**
     * Frame size in pixels used for GIF frames; cropPngToSize takes its size from the caller
     * instead.
     */
    private static final int SCREEN_WIDTH = 400;
    private static final int SCREEN_HEIGHT = 454;

    /**
     * Each picked file is copied into the app cache; that copy is the result's compress path.
     */
    private static final CompressFileEngine COPY_ENGINE = (context, source, call) -> {
        // Each URI is handled on its own: a failed copy is reported for that source and the loop
        // goes on.
        for (Uri uri : source) {
            String src = uri.toString();
            // The file name is the last path segment, so a content URI ending in "/media/42" gives
            // "42"; with no path the whole URI string is used.
            String name = new File(uri.getPath() == null ? src : uri.getPath()).getName();
            // The millisecond prefix keeps copies of files with the same name apart.
            File dst = new File(context.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + name);
            // Plain files, or URIs without a scheme, are read straight from their path; any other
            // scheme goes through the content resolver. If the resolver gives no stream, the read
            // throws and the catch below reports the failure.
            try (InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                    ? new java.io.FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(dst)) {
                // Copies in 8 KB chunks until read() returns end of stream.
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                call.onCallback(src, dst.getAbsolutePath());
            } catch (Exception e) {
                LogUtil.error(TAG, "copy failed " + e);
                // A null result path tells the picker that this source has no copy.
                call.onCallback(src, null);
            }
        }
    };

    /**
     * Single selection; the already selected items are passed in so the picker shows them as
     * chosen.
     */
    public static void pictureFromAlBum(Context context, OnResultCallbackListener<LocalMedia> listener, List<LocalMedia> selected) {
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.INSTANCE)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setCompressEngine(COPY_ENGINE)
                .setSelectedData(selected)
                .forResult(listener);
    }

    /**
     * Camera shots go through the same copy engine as album picks.
     */
    public static void openCamera(Fragment fragment, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(fragment)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(COPY_ENGINE)
                .forResult(listener);
    }

    /**
     * Own pictures stored for the screen, newest first.
     */
    public static List<ShowWallpaperEntity> getRootPath() {
        return DatabaseHelper.getDatabase(ContextUtil.getAppContext()).showWallpaperDao().getWallpaperList();
    }

    /**
     * Drops the picker's cached copies.
     */
    public static void cleanPicture() {
        PictureFileUtils.deleteAllCacheDirFile(ContextUtil.getAppContext());
    }

    /**
     * Scales and centre-crops the picture to width x height and writes it as PNG.
     */
    public static boolean cropPngToSize(String srcPath, String dstPath, int width, int height) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) return false;
        // centerCrop always returns exactly width x height, whatever the source's aspect ratio.
        return save(centerCrop(src, width, height), dstPath, Bitmap.CompressFormat.PNG);
    }

    /**
     * Halves the picture's width and height and writes it as JPG.
     */
    public static boolean cropJpgToHalfSize(String srcPath, String dstPath) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) return false;
        // For example, 401x300 becomes 200x150. Math.max keeps a 1-pixel side at 1 instead of 0.
        Bitmap half = Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() / 2), Math.max(1, src.getHeight() / 2), true);
        return save(half, dstPath, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Splits a GIF into JPG frames of the screen's size in cacheDir. Null when the GIF can't be
     * read, empty when it is too large.
     */
    public static List<String> processGifToJpgArray(String gifPath, String cacheDir) {
        File gif = new File(gifPath);
        // A missing path or a directory gives null before the size check runs.
        if (!gif.isFile()) return null;
        // The limit is 1,048,576 bytes; a file of exactly that size is still processed.
        if (gif.length() > MAX_GIF_SIZE) return new ArrayList<>();
        try {
            byte[] data = java.nio.file.Files.readAllBytes(gif.toPath());
            // Glide's GIF decoder is used on its own here, with a pool adapter, outside any Glide
            // request.
            StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
            // A decode failure or a GIF with no frames gives null, which callers can tell apart
            // from the empty list returned for a file that is too large.
            if (decoder.read(data) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) return null;
            List<String> frames = new ArrayList<>();
            // One timestamp is shared by all frames of this GIF; the index i keeps their names
            // apart.
            long stamp = System.currentTimeMillis();
            for (int i = 0; i < decoder.getFrameCount(); i++) {
                // advance() must come before getNextFrame() so that loop step i renders frame i.
                decoder.advance();
                Bitmap frame = decoder.getNextFrame();
                // Any frame that fails makes the whole result null; frames already written stay in
                // cacheDir.
                if (frame == null) return null;
                String path = cacheDir + "/gif_frame_" + stamp + "_" + i + ".jpg";
                if (!save(centerCrop(frame, SCREEN_WIDTH, SCREEN_HEIGHT), path, Bitmap.CompressFormat.JPEG)) return null;
                frames.add(path);
            }
            return frames;
        } catch (Exception e) {
            LogUtil.error(TAG, "gif split failed " + e);
            return null;
        }
    }

    private static Bitmap centerCrop(Bitmap src, int width, int height) {
        // The larger ratio makes the scaled source cover the target on both sides. For example,
        // 800x600 to 400x454 gives ratios 0.5 and 0.757, so scale is 0.757, the crop is 529x600,
        // and it starts at left 135, top 0.
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        int cropW = Math.round(width / scale);
        int cropH = Math.round(height / scale);
        int left = (src.getWidth() - cropW) / 2;
        int top = (src.getHeight() - cropH) / 2;
        // The chosen source rectangle is drawn over the whole new bitmap, so it is scaled to fit
        // exactly.
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, new Rect(left, top, left + cropW, top + cropH), new Rect(0, 0, width, height), null);
        return out;
    }

    private static boolean save(Bitmap bitmap, String dstPath, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(dstPath)) {
            // Quality 90 applies to JPEG; PNG is lossless and ignores it. compress() itself can
            // also return false.
            return bitmap.compress(format, 90, out);
        } catch (Exception e) {
            // Open and write errors become false, like a failed compress.
            LogUtil.error(TAG, "save failed " + e);
            return false;
        }
    }
}
