/*
 * Loads bitmaps off the calling thread on a shared pool of three workers and hands results back
 * through a Handler. A static soft-reference memory cache is checked first. On a miss, the URL is
 * added to a static in-progress set, LoaderImpl fetches it on a worker, and the callback runs on
 * the Handler's thread before the URL is removed from the set. Every instance shares the cache,
 * the in-progress set, the LoaderImpl and the pool.
 */
package com.fenvonix.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap, String url);
    }

    private static final String FOLDER_NAME = "/Android/rainbow";
    private static ExecutorService sExecutorService; // 固定三个线程来执行任务
    private static HashSet<String> sDownloadingSet; // 正在下载中的URL列表
    private static Map<String, SoftReference<Bitmap>> sImageCache;
    private static LoaderImpl impl;

    /**
     * This Handler is bound to the Looper of the thread that constructs the loader, so that thread
     * must have one. Callbacks after a download run there.
     */
    private Handler handler = new Handler();
    Context context;

    static {
        sDownloadingSet = new HashSet<String>();
        sImageCache = new HashMap<String, SoftReference<Bitmap>>();
        impl = new LoaderImpl(sImageCache);
    }

    public void setCache2File(boolean flag) {
        impl.setCache2File(flag);
    }

    public void setCachedDir(String cachedDir) {
        String path = "";
        // 设置（外部）缓存路径
        String sdCardState = Environment.getExternalStorageState();
        // External storage is used when it is mounted, and the app's internal cache directory
        // otherwise. FOLDER_NAME is appended in both cases.
        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getPath()
                    + FOLDER_NAME;
        } else {
            path = context.getCacheDir().getPath() + FOLDER_NAME;
        }
        impl.setCachedDir(path);
    }

    public AsyncImageLoader(Context context) {
        super();
        // A pool that was shut down earlier is replaced here, so loads started from new instances
        // still run.
        startThreadPoolIfNecessary();
        this.context = context;
        String path = "";
        if (context != null) {
            path = context.getCacheDir().getAbsolutePath();
        }
        setCachedDir(path);
    }

    /**
     * 初始化固定数目的线程
     */
    public static void startThreadPoolIfNecessary() {
        // The pool is recreated only when it is missing, shut down or terminated, so live
        // instances keep sharing the same three threads.
        if (sExecutorService == null || sExecutorService.isShutdown()
                || sExecutorService.isTerminated()) {
            sExecutorService = Executors.newFixedThreadPool(3);
        }
    }

    /**
     * 下载图片(常用于预加载)
     */
    public void downloadImage(final String url, ImageCallback callback) {
        loadImage(url, true, callback);
    }

    /**
     * 从缓存中载入图片
     */
    public Bitmap loadImage(final String url, ImageCallback callback) {
        Bitmap bitmap = null;
        // While a URL is downloading, only the memory cache is read and no second fetch starts.
        // Otherwise the asynchronous path runs and null is returned here, with any result
        // delivered through the callback.
        if (sDownloadingSet.contains(url)) {
            Log.i("AsyncImageLoader", "###该图片正在下载，不能重复下载！");
            bitmap = impl.getBitmapFromMemory(url);
        } else {
            loadImage(url, true, callback);
        }
        return bitmap;
    }

    public void loadImage(final String url, final boolean cache2Memory,
            final ImageCallback callback) {
        // 从内存缓存中获取图片，若成功则返回
        Bitmap bitmap = impl.getBitmapFromMemory(url);
        // On a memory hit, the callback runs synchronously on the caller's thread and the
        // in-progress set is not touched.
        if (bitmap != null) {
            if (callback != null) {
                callback.onImageLoaded(bitmap, url);
            }
            return;
        }

        sDownloadingSet.add(url); // 正在下载中的URL

        sExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                // This runs on a worker thread, and whatever LoaderImpl returns is passed
                // unchanged to the callback.
                final Bitmap bitmap = impl.getBitmapFromUrl(url, cache2Memory);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onImageLoaded(bitmap, url);
                        }
                        // The URL is removed after the callback, so it stays marked as in progress
                        // until the caller has received the result.
                        sDownloadingSet.remove(url);
                    }
                });
            }
        });

    }

    /**
     * This prefetches with no callback and asks for memory caching, so a later load of the same
     * URL can be served from the cache.
     */
    public void preLoadNextImage(String url) {
        downloadImage(url, null);
    }

}
