package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.Util;
import com.ralrivia.base.app.BaseApplication;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builder-style image loading over Glide, plus the location of a downloaded image in Glide's disk
 * cache.
 */
public class ImageLoader2 {

    public static volatile ImageLoader2 instance;

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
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
