/*
 * A Glide bitmap transformation that rounds corners by a pixel radius worked out once from dp.
 * equals, hashCode and updateDiskCacheKey all depend only on the class and the radius, so Glide
 * treats two instances with the same radius as the same transformation when it caches results.
 */
package com.valrelio.apps.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds an image's corners by a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final byte[] ID = GlideRoundTransform.class.getName().getBytes(StandardCharsets.UTF_8);
    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // dp times display density, rounded: 8 dp at a density of 2.75 gives 22 px.
        radius = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the bitmap keeps its size and only its corners
        // change.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // A radius of 10 gives 31 times the class name's hash, plus 10. Equal radii always give
        // equal hashes, as equals requires.
        return 31 * GlideRoundTransform.class.getName().hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // Four big-endian bytes of the radius follow the class-name bytes, so results cached for
        // different radii get different keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
