package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.ralrivia.base.app.BaseApplication;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Loads images into views with Glide; also builder-style image loading over Glide, plus the
 * location of a downloaded image in Glide's disk cache.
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

    public static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Path of the original bytes Glide cached for url (remote images are kept as downloaded). The
     * file exists only once the image has been loaded; the name is the one Glide's disk cache
     * gives it: the SHA-256 of the url's cache key plus ".0".
     */
    public String getCacheFilePath(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            new GlideUrl(url).updateDiskCacheKey(digest);
            String name = Util.sha256BytesToHex(digest.digest()) + ".0";
            return new File(Glide.getPhotoCacheDir(BaseApplication.instance), name).getAbsolutePath();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static class ImageLoaderBuilder {
        public Context context;
        public String url;
        public String thumbnailUrl;
        public String originalUrl;
        public int placeholder;
        public ImageView imageView;

        public ImageLoaderBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ImageLoaderBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * A smaller image shown until url has loaded.
         */
        public ImageLoaderBuilder setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        /**
         * The full image behind url; loaded instead when url fails.
         */
        public ImageLoaderBuilder setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
            return this;
        }

        /**
         * Drawable shown while loading; 0 for none.
         */
        public ImageLoaderBuilder setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageLoaderBuilder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public void load() {
            RequestBuilder<Drawable> request = Glide.with(context).load(url);
            if (placeholder != 0) {
                request = request.placeholder(placeholder);
            }
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                request = request.thumbnail(Glide.with(context).load(thumbnailUrl));
            }
            if (!TextUtils.isEmpty(originalUrl)) {
                request = request.error(Glide.with(context).load(originalUrl));
            }
            request.into(imageView);
        }
    }
}
