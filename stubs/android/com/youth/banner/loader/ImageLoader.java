/*
 * Stand-in for the youth banner library's image loader, which no registry serves: only the method
 * that the app overrides.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
