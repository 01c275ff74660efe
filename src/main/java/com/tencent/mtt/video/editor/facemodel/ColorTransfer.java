/*
 * Recolors a source bitmap so its colors follow a template bitmap, by one of two paths. The RGB
 * path takes per-channel means of both images and shifts each source pixel towards the template
 * mean, with shifts that shrink near 0 and 1. The lαβ path converts both images to a logarithmic
 * lαβ array, takes each channel's mean and spread, rescales the source values to the template's,
 * and converts back to a new bitmap. Both public entry points reject null or recycled input with a
 * toast and a null result, and force ARGB_8888 before the work. Every pixel they write has alpha
 * 255.
 */
package com.tencent.mtt.video.editor.facemodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import java.lang.reflect.Array;

/**
 * Transfers the color characteristics of a template image onto a source image.
 */
public class ColorTransfer {

    /**
     * Packs four channels into one ARGB int, keeping only the low 8 bits of each; argb(255, 0x12,
     * 0x34, 0x56) gives 0xFF123456, while a channel of 256 would wrap to 0, so callers clamp to
     * 0..255 first.
     */
    public static int argb(int a, int r, int g, int b) {
        int rgb = 0xFF & r;
        int rgb2 = (rgb << 8) | (0xFF & g);
        return (rgb2 << 8) | (0xFF & b) | ((0xFF & a) << 24);
    }

    /**
     * Returns the same bitmap when it is already ARGB_8888, otherwise an immutable ARGB_8888 copy;
     * a null or recycled bitmap shows a short toast and yields null.
     */
    public static Bitmap toArgb8888(Context context, Bitmap bitmap) {
        Bitmap dstBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            dstBitmap = null;
            Toast.makeText(context, "get RGBA  image failed,image can't be null", Toast.LENGTH_SHORT).show();
            return dstBitmap;
        }
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            dstBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        } else {
            dstBitmap = bitmap;
        }
        return dstBitmap;
    }

    /**
     * Guards both inputs before the RGB transfer, so the toast in toArgb8888 is not reached from
     * here; when both inputs are bad only the source toast appears.
     */
    public static Bitmap transferColorRgb(Context context, Bitmap bitmap, Bitmap templateBitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(context, "source can't be null", Toast.LENGTH_SHORT).show();
            return null;
        } else if (templateBitmap == null || templateBitmap.isRecycled()) {
            Toast.makeText(context, "target can't be null", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            return transferRgb(toArgb8888(context, bitmap), toArgb8888(context, templateBitmap));
        }
    }

    // Shifts each channel towards the template's mean, scaled by the distance to 0 or 1.
    private static Bitmap transferRgb(Bitmap bitmap, Bitmap templateBitmap) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888 || templateBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            return null;
        }
        // Both means come from the unmodified inputs and stay fixed for the whole loop; each is at
        // least the channel floor, so the divisions by the source mean below never divide by zero.
        RgbMeans srcMeans = computeRgbMeans(bitmap);
        RgbMeans templateMeans = computeRgbMeans(templateBitmap);
        double diffR = templateMeans.meanR - srcMeans.meanR;
        double diffG = templateMeans.meanG - srcMeans.meanG;
        double diffB = templateMeans.meanB - srcMeans.meanB;
        // Works on a mutable copy so setPixel is allowed and the caller's bitmap keeps its pixels.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = copy.getWidth();
        int height = copy.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = copy.getPixel(x, y);
                // Channels are scaled to 0..1 and raised to the same small positive floor used in
                // computeRgbMeans, so pixel values and means are on one scale.
                double r = Math.max(((float) Color.red(pixel)) / 255.0f, 0.003921569f);
                double g = Math.max(((float) Color.green(pixel)) / 255.0f, 0.003921569f);
                double b = Math.max(((float) Color.blue(pixel)) / 255.0f, 0.003921569f);
                // Example with source mean 0.4 and template mean 0.6 (diffR = 0.2): 0.2 becomes 0.3,
                // 0.7 becomes 0.8, and 1.0 stays 1.0.
                double newR = r <= srcMeans.meanR ? r + ((r / srcMeans.meanR) * diffR) : (((1.0d - r) / (1.0d - srcMeans.meanR)) * diffR) + r;
                // Below the mean the shift is scaled by value/mean, above it by (1 - value)/(1 -
                // mean), so both branches give value + diff exactly at the mean and the curve has
                // no jump.
                double newG = g <= srcMeans.meanG ? g + ((g / srcMeans.meanG) * diffG) : (((1.0d - g) / (1.0d - srcMeans.meanG)) * diffG) + g;
                double newB = b <= srcMeans.meanB ? b + ((b / srcMeans.meanB) * diffB) : (((1.0d - b) / (1.0d - srcMeans.meanB)) * diffB) + b;
                // Results are scaled to 0..255, clamped and truncated by the int cast; newR 1.1
                // gives 280.5, clamped to 255, and 0.5 gives 127.5, stored as 127. The input alpha
                // is dropped.
                copy.setPixel(x, y, argb(255, (int) Math.max(Math.min(255.0d * newR, 255.0d), 0.0d), (int) Math.max(Math.min(255.0d * newG, 255.0d), 0.0d), (int) Math.max(Math.min(newB * 255.0d, 255.0d), 0.0d)));
            }
        }
        return copy;
    }

    // Converts lαβ values back to an ARGB bitmap of the given bitmap's size.
    public static Bitmap labToBitmap(Bitmap bitmap, float[][][] lab) {
        // lab must be indexed [x][y] and cover at least the bitmap's width by height; only the
        // bitmap's size is used, not its pixels.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Pixels are gathered row-major at y*width + x so one setPixels call with stride width
        // writes the whole image.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double lum = lab[x][y][0];
                double alpha = lab[x][y][1];
                double beta = lab[x][y][2];
                double lumTerm = (SQRT_3 / 3.0d) * lum;
                double alphaTerm = (SQRT_6 / 6.0d) * alpha;
                double betaTerm = (SQRT_2 / 2.0d) * beta;
                // Inverts the log step: the three rotated terms give log10 LMS values, and raising
                // 10 to them recovers linear LMS.
                double lmsL = Math.pow(10.0d, lumTerm + alphaTerm + betaTerm);
                double lmsM = Math.pow(10.0d, lumTerm + alphaTerm - betaTerm);
                double lmsS = Math.pow(10.0d, lumTerm - (SQRT_6 / 3.0d) * alpha - 0.0d * beta);
                // With lab (0, 0, 0) all three LMS values are 1, giving R 255*0.9999 = 254, G
                // 255*0.9999 = 254 and B 255*1.0103 = 257.6, clamped to 255.
                pixels[(y * width) + x] = argb(255, (int) Math.max(Math.min(255.0d * (((lmsL * 4.4679d) + (lmsM * (-3.5873d))) + (lmsS * 0.1193d)), 255.0d), 0.0d), (int) Math.max(Math.min(255.0d * (((lmsL * (-1.2186d)) + (lmsM * 2.3809d)) + (lmsS * (-0.1624d))), 255.0d), 0.0d), (int) Math.max(Math.min(((lmsS * 1.2045d) + ((lmsL * 0.0497d) - (lmsM * 0.2439d))) * 255.0d, 255.0d), 0.0d));
            }
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averaging per row and then over rows equals the overall
     * mean, since every row holds width values. Zero width or height yields NaN.
     */
    private static ColorStats computeStats(float[][][] lab, int width, int height) {
        double totalB = 0.0d;
        double totalA = 0.0d;
        double totalL = 0.0d;
        double rowB = 0.0d;
        double rowA = 0.0d;
        double rowL = 0.0d;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rowL += lab[x][y][0];
                rowA += lab[x][y][1];
                rowB += lab[x][y][2];
            }
            totalL += rowL / width;
            totalA += rowA / width;
            totalB += rowB / width;
            // Row sums must be cleared here, otherwise each later row's average would also include
            // the earlier rows.
            rowB = 0.0d;
            rowA = 0.0d;
            rowL = 0.0d;
        }
        ColorStats colorStats = new ColorStats();
        colorStats.meanL = totalL / height;
        colorStats.meanA = totalA / height;
        colorStats.meanB = totalB / height;
        // The totals are reused for squared deviations from the means just found, so they start
        // again at zero.
        totalA = 0.0d;
        totalB = 0.0d;
        totalL = 0.0d;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                totalL += Math.pow(((double) lab[x][y][0]) - colorStats.meanL, 2.0d);
                totalA += Math.pow(((double) lab[x][y][1]) - colorStats.meanA, 2.0d);
                totalB += Math.pow(((double) lab[x][y][2]) - colorStats.meanB, 2.0d);
            }
        }
        // The std fields hold the square root of the mean squared deviation over all pixels.
        colorStats.stdL = Math.sqrt(totalL / ((double) width * height));
        colorStats.stdA = Math.sqrt(totalA / ((double) width * height));
        colorStats.stdB = Math.sqrt(totalB / ((double) width * height));
        return colorStats;
    }

    /**
     * Averages each channel on a 0..1 scale after raising it to the small floor, so every mean is
     * at least that floor; zero width or height gives 0/0, which is NaN.
     */
    public static RgbMeans computeRgbMeans(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        double sumB = 0.0d;
        double sumG = 0.0d;
        double sumR = 0.0d;
        float[][][] fArr = (float[][][]) Array.newInstance(Float.TYPE, new int[]{width, height, 3});
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                double r = Math.max(((float) Color.red(pixel)) / 255.0f, 0.003921569f);
                double g = Math.max(((float) Color.green(pixel)) / 255.0f, 0.003921569f);
                double b = Math.max(((float) Color.blue(pixel)) / 255.0f, 0.003921569f);
                sumR += r;
                sumG += g;
                sumB += b;
            }
        }
        RgbMeans rgbMeans = new RgbMeans();
        rgbMeans.meanR = sumR / ((double) (width * height));
        rgbMeans.meanG = sumG / ((double) (width * height));
        rgbMeans.meanB = sumB / ((double) (width * height));
        return rgbMeans;
    }

    /**
     * Each channel moves to the template mean, scaled by the spread ratio. Spreads are per-pixel standard
     * deviations, so the image sizes do not affect the ratio. A uniform
     * source channel has zero spread and gives NaN or infinity.
     */
    private static float[][][] matchStats(int srcWidth, int srcHeight, int templateWidth, int templateHeight, float[][][] srcLab, float[][][] templateLab) {
        // The output matches the source size; the template's size only feeds its own statistics.
        float[][][] result = (float[][][]) Array.newInstance(Float.TYPE, new int[]{srcWidth, srcHeight, 3});
        ColorStats srcStats = computeStats(srcLab, srcWidth, srcHeight);
        ColorStats templateStats = computeStats(templateLab, templateWidth, templateHeight);
        for (int y = 0; y < srcHeight; y++) {
            for (int x = 0; x < srcWidth; x++) {
                // Example for lightness: with source mean 0.1 and spread 0.2 and template mean 0.3
                // and spread 0.1, a value of 0.3 becomes 0.3 + 0.2 * 0.1 / 0.2 = 0.4.
                result[x][y][0] = (float) (templateStats.meanL + (((((double) srcLab[x][y][0]) - srcStats.meanL) * templateStats.stdL) / srcStats.stdL));
                result[x][y][1] = (float) (templateStats.meanA + (((((double) srcLab[x][y][1]) - srcStats.meanA) * templateStats.stdA) / srcStats.stdA));
                result[x][y][2] = (float) (templateStats.meanB + (((((double) srcLab[x][y][2]) - srcStats.meanB) * templateStats.stdB) / srcStats.stdB));
            }
        }
        return result;
    }

    /**
     * Same guards and toasts as transferColorRgb, followed by the lαβ statistics transfer.
     */
    public static Bitmap transferColorLab(Context context, Bitmap bitmap, Bitmap templateBitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(context, "source can't be null", Toast.LENGTH_SHORT).show();
            return null;
        } else if (templateBitmap == null || templateBitmap.isRecycled()) {
            Toast.makeText(context, "target can't be null", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            return transferLab(toArgb8888(context, bitmap), toArgb8888(context, templateBitmap));
        }
    }

    private static Bitmap transferLab(Bitmap bitmap, Bitmap templateBitmap) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888 || templateBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            return null;
        }
        float[][][] srcLab = bitmapToLab(bitmap);
        float[][][] templateLab = bitmapToLab(templateBitmap);
        return labToBitmap(bitmap, matchStats(bitmap.getWidth(), bitmap.getHeight(), templateBitmap.getWidth(), templateBitmap.getHeight(), srcLab, templateLab));
    }

    // Converts RGB to the lαβ space via logarithmic LMS values, indexed [x][y][channel].
    public static float[][][] bitmapToLab(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float[][][] lab = (float[][][]) Array.newInstance(Float.TYPE, new int[]{width, height, 3});
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                double r = Math.max(((float) Color.red(pixel)) / 255.0f, 0.003921569f);
                double g = Math.max(((float) Color.green(pixel)) / 255.0f, 0.003921569f);
                double b = Math.max(((float) Color.blue(pixel)) / 255.0f, 0.003921569f);
                // Each channel is at least the floor and every weight is positive, so each sum is
                // positive and log10 stays finite; a white pixel gives sums of about 0.9996,
                // 0.9993 and 0.9973, so all three logs are near 0.
                double logL = Math.log10((0.38109999895095825d * r) + (0.5782999992370605d * g) + (0.04019999876618385d * b));
                double logM = Math.log10((0.19670000672340393d * r) + (0.724399983882904d * g) + (0.07819999754428864d * b));
                double logS = Math.log10((r * 0.02410000003874302d) + (g * 0.12880000472068787d) + (0.8443999886512756d * b));
                // Channel 0 is the log sum over root 3, channel 1 weighs S against L and M,
                // channel 2 is the L minus M difference; white lands near (0, 0, 0).
                lab[x][y][0] = (float) (((logL + logM) + logS) / SQRT_3);
                lab[x][y][1] = (float) (((logL + logM) - (logS * 2.0d)) / SQRT_6);
                lab[x][y][2] = (float) ((logL - logM) / SQRT_2);
            }
        }
        return lab;
    }

    /**
     * Filled by computeStats: the L fields hold channel 0, the A fields channel 1 and the B fields
     * channel 2, so B here is beta, not blue.
     */
    public static class ColorStats {
        public double meanA;
        public double meanB;
        public double meanL;
        public double stdA;
        public double stdB;
        public double stdL;
    }

    /**
     * Per-channel means on a 0..1 scale, each at least the channel floor, as filled by
     * computeRgbMeans.
     */
    public static class RgbMeans {
        public double meanB;
        public double meanG;
        public double meanR;
    }

    /**
     * Stored as float and shared by the forward and inverse lαβ conversions, so both use the same
     * rounded roots.
     */
    public static final float SQRT_2 = ((float) Math.sqrt(2.0d));
    public static final float SQRT_3 = ((float) Math.sqrt(3.0d));
    public static final float SQRT_6 = ((float) Math.sqrt(6.0d));
}
