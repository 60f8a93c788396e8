/*
 * Chooses the media file from a VAST media file list that best fits the device screen and caches
 * that choice. getBestMediaFile reads the screen size, scores each usable entry with
 * calculateFitness and keeps the lowest score. Entries with a null value are removed from the list
 * in place, and entries without positive dimensions are skipped. If nothing could be scored, the
 * first remaining entry is used.
 */
package com.we.sdk.exchange.inner.vast.model;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.List;

/**
 * Vast视频跟内容
 */
public class MediaFiles {

    @SerializedName("MediaFile")
    private List<MediaFile> mMediaFiles;//多版本视频

    /**
     * Cached result; once set, getBestMediaFile returns it at once without reading the list or the
     * screen again.
     */
    private MediaFile mBestMediaFile;

    // 宽高比权重
    private final double ASPECT_RATIO_WEIGHT = 70;
    // 面积权重
    private final double AREA_WEIGHT = 30;
    // 屏幕宽高比
    private double mScreenAspectRatio;
    // 屏幕面积dp
    private int mScreenAreaDp;

    public List<MediaFile> getMediaFile() {
        return mMediaFiles;
    }

    public void setMediaFile(List<MediaFile> mediaFile) {
        mMediaFiles = mediaFile;
    }

    /**
     * Synchronized because a call both fills the cache and removes entries from the shared list.
     */
    public synchronized MediaFile getBestMediaFile(Context context) {
        if (mBestMediaFile != null) {
            return mBestMediaFile;
        }
        if (mMediaFiles == null) {
            return null;
        }

        initializeScreenDimensions(context);
        double bestFitness = Double.POSITIVE_INFINITY;
        for (Iterator<MediaFile> iter = mMediaFiles.iterator(); iter.hasNext(); ) {
            MediaFile mediaFile = iter.next();
            // 需要视频资源，空的不要
            if (mediaFile.getValue() == null) {
                // Removing through the iterator avoids a ConcurrentModificationException, but it
                // also changes the list returned by getMediaFile, so that list must be modifiable.
                iter.remove();
                continue;
            }
            // 宽高，面积
            int width = mediaFile.getWidth();
            int height = mediaFile.getHeight();
            if (width <= 0 || height <= 0) {
                continue;
            }

            double fitness = calculateFitness(width, height);
            if (fitness < bestFitness) {
                bestFitness = fitness;
                mBestMediaFile = mediaFile;
            }
        }
        // Fallback when every remaining entry has a zero or negative width or height.
        if (mBestMediaFile == null && !mMediaFiles.isEmpty()) {
            mBestMediaFile = mMediaFiles.get(0);
        }
        return mBestMediaFile;
    }

    private double calculateFitness(int mediaWidth, int mediaHeight) {
        double mediaAspectRatio = (double) mediaWidth / mediaHeight;
        double relativeAspectRatio = mediaAspectRatio / mScreenAspectRatio;
        // Example: a 1080x1920 px screen at density 3 gives 640/360 ≈ 1.778 and 230400 dp². A
        // 1280x720 file then has relative ratio 1 (log 0) and area ratio 4, giving a score of
        // 30·ln4 ≈ 41.6.
        double areaRatio = (double) (mediaWidth * mediaHeight) / mScreenAreaDp;

        // The absolute log makes oversizing and undersizing by the same factor score equally.
        // Aspect mismatch weighs more than area mismatch.
        return ASPECT_RATIO_WEIGHT * Math.abs(Math.log(relativeAspectRatio)) + AREA_WEIGHT * Math.abs(Math.log(areaRatio));
    }

    private void initializeScreenDimensions(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidthPx = display.getWidth();
        int screenHeightPx = display.getHeight();

        float density = context.getResources().getDisplayMetrics().density;
        // Guards the divisions below against a zero density.
        if (density <= 0) {
            density = 1;
        }

        // Using the long and short sides makes the result independent of the current orientation.
        int longSide = Math.max(screenWidthPx, screenHeightPx);
        int shortSide = Math.min(screenWidthPx, screenHeightPx);
        mScreenAspectRatio = (double) longSide / shortSide;
        mScreenAreaDp = (int) (longSide / density * (shortSide / density));
    }
}
