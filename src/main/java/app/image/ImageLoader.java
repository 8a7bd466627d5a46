package app.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads images into views with Glide.
 */
public class ImageLoader {

    /**
     * Glide's own defaults: size and scaling follow the target ImageView.
     */
    public static RequestOptions defaultOptions() {
        return new RequestOptions();
    }

    public static RequestOptions getDefaultOptions() {
        return defaultOptions();
    }

    /**
     * Loads url into view. opts may be null (no extra options); listener may be null. The
     * listener sees the loaded Drawable as an Object; its return values work as in Glide (true =
     * the listener handled the result and Glide leaves the view alone).
     */
    public static void load(String url, ImageView view, RequestOptions opts, final RequestListener<Object> listener) {
        RequestBuilder<Drawable> builder = Glide.with(view).load(url);
        if (opts != null) {
            builder = builder.apply(opts);
        }
        if (listener != null) {
            builder = builder.listener(new RequestListener<Drawable>() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                    return listener.onLoadFailed(e, model, (Target) target, isFirstResource);
                }

                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override
                public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    return listener.onResourceReady(resource, model, (Target) target, dataSource, isFirstResource);
                }
            });
        }
        builder.into(view);
    }

    public static void loadImage(String url, ImageView view, RequestOptions opts, RequestListener<Object> listener) {
        load(url, view, opts, listener);
    }

    public static void loadWithListener(String url, ImageView view, RequestOptions opts, RequestListener<Object> listener) {
        load(url, view, opts, listener);
    }

    public static void load(String url, ImageView view) {
        load(url, view, null, null);
    }

    public static void display(String url, ImageView view, RequestOptions opts) {
        load(url, view, opts, null);
    }

    /**
     * User pictures are cropped to a circle.
     */
    public static void loadAvatar(String url, ImageView view) {
        load(url, view, RequestOptions.circleCropTransform(), null);
    }
}
