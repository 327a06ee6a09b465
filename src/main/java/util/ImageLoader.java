package util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads an image URL into a view with Glide; the placeholder shows while loading and when the URL
 * is empty or fails.
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView view, int placeholder) {
        // The same drawable serves while loading and on error.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void load(Context context, String url, ImageView view, int radiusPx, int placeholder) {
        // The radius is in pixels, so convert dp before calling.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new RoundedCorners(radiusPx)).into(view);
    }
}
