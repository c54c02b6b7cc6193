/*
 * Every view load goes through doLoad: it records the URL as the view's latest request and shows
 * the placeholder. On a worker thread it then resolves the URL to a local path or a fetched cache
 * file and decodes it, and posts the bitmap to the main thread, where it is set only if the view
 * still wants that URL. The listener form of loadBitmap takes the same local-or-fetch path but
 * reports to a callback instead of a view. Remote images are cached under the app cache dir, one
 * file per URL hash, and reused by later loads.
 */
package com.yy.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.okhttp.OkHttpUtils;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.MD5Utils;
import com.yy.base.utils.YYFileUtils;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images into views: local files (absolute paths or file:// URLs), resources, and http(s)
 * URLs, which are fetched with OkHttp into the cache dir first. What cannot be loaded leaves the
 * view with its placeholder, and bitmap listeners get onLoadFailed. Files are decoded on a worker
 * thread and set on the main thread.
 */
public final class ImageLoader {

    private static final String TAG = "ImageLoader";

    private ImageLoader() {
    }

    /** Result of a bitmap request. */
    public interface BitmapLoadListener {
        void onLoadFailed(Exception e);

        void onResourceReady(Bitmap bitmap);
    }

    /** A load request with options. */
    public static final class Builder {
        private final ImageView view;
        private final String url;
        private Drawable placeholder;
        private int placeholderRes;
        /**
         * Builder loads default to RGB_565, unlike the static loadImage and loadBitmap methods,
         * which use ARGB_8888.
         */
        private Bitmap.Config config = Bitmap.Config.RGB_565;

        private Builder(ImageView view, String url) {
            this.view = view;
            this.url = url;
        }

        public static Builder obtain(ImageView view, String url) {
            return new Builder(view, url);
        }

        public Builder placeholder(Drawable drawable) {
            this.placeholder = drawable;
            return this;
        }

        public Builder placeholder(int resId) {
            this.placeholderRes = resId;
            return this;
        }

        public Builder setDecodeFormat(DecodeFormat format) {
            // Only PREFER_ARGB_8888 selects ARGB_8888; any other format, including null, selects
            // RGB_565.
            this.config = format == DecodeFormat.PREFER_ARGB_8888 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            return this;
        }

        public void load() {
            doLoad(view, url, placeholder, placeholderRes, config);
        }
    }

    public static void loadImage(ImageView view, String url) {
        doLoad(view, url, null, 0, Bitmap.Config.ARGB_8888);
    }

    public static void loadImage(ImageView view, String url, int placeholderRes) {
        doLoad(view, url, null, placeholderRes, Bitmap.Config.ARGB_8888);
    }

    public static void loadImage(ImageView view, int resId) {
        if (view == null) {
            return;
        }
        if (view instanceof RecycleImageView) {
            ((RecycleImageView) view).setImageUrl(null);
        }
        // Clearing the request makes any URL load still running for this view drop its result
        // instead of overwriting this resource.
        setRequest(view, null);
        view.setImageResource(resId);
    }

    /** Loads the image into view as a bitmap; defaultRes shows until (or unless) it is ready. */
    public static void loadBitmap(ImageView view, String url, int defaultRes) {
        doLoad(view, url, null, defaultRes, Bitmap.Config.ARGB_8888);
    }

    public static void loadBitmap(Context context, String url, final BitmapLoadListener listener) {
        if (listener == null) {
            return;
        }
        final String local = localPath(url);
        // Neither an absolute path nor http(s), e.g. a content URI or a relative name, fails at
        // once, still reported on the main thread like every other outcome.
        if (local == null && !isRemote(url)) {
            YYTaskExecutor.postToMainThread(() -> listener.onLoadFailed(
                    new Exception("image not available locally: " + url)));
            return;
        }
        YYTaskExecutor.execute(() -> {
            // Runs on a worker thread because fetch makes a blocking network call when the image
            // is not cached.
            final String path = local != null ? local : fetch(url);
            final Bitmap bmp = decode(path, Bitmap.Config.ARGB_8888);
            YYTaskExecutor.postToMainThread(() -> {
                if (bmp != null) {
                    listener.onResourceReady(bmp);
                } else {
                    // A failed fetch gives a null path, so it is reported here as a decode failure
                    // with path null.
                    listener.onLoadFailed(new Exception("decode failed: " + path));
                }
            });
        });
    }

    /** The local file path of url, or null when url is remote or empty. */
    static String localPath(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        String u = url;
        if (u.startsWith("file://")) {
            u = u.substring("file://".length());
        }
        if (u.startsWith("/")) {
            int q = u.indexOf('?');
            return q > 0 ? u.substring(0, q) : u;
        }
        return null;
    }

    private static boolean isRemote(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Fetches a remote image into the cache dir (once per url); its path, or null on failure. */
    private static String fetch(String url) {
        // The cache file name is the MD5 of the full URL, so URLs differing only in their query
        // string are cached separately.
        File file = new File(new File(RuntimeContext.sApplicationContext.getCacheDir(), "images"), MD5Utils.getMD5String(url));
        // A cached file is reused without any freshness check.
        if (file.isFile()) {
            return file.getPath();
        }
        Request request = new Request.Builder().url(url).build();
        // execute() blocks the calling thread; try-with-resources closes the response on every
        // path.
        try (Response response = OkHttpUtils.getDefault().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                MLog.error(TAG, "fetch %s failed: %d", url, response.code());
                return null;
            }
            // Writing to a .tmp file and then renaming means an interrupted download never leaves
            // a partial file under the cache name that the isFile check above would accept.
            File tmp = new File(file.getPath() + ".tmp");
            YYFileUtils.writeBytesToFile(tmp, response.body().bytes(), false);
            // A failed rename gives null, which callers treat as a failed load.
            return tmp.renameTo(file) ? file.getPath() : null;
        } catch (Exception e) {
            MLog.error(TAG, "fetch %s failed: %s", url, e.toString());
            return null;
        }
    }

    private static Bitmap decode(String path, Bitmap.Config config) {
        // A null path covers both a failed fetch and, with the isFile check, a local file that
        // does not exist.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = config;
            return BitmapFactory.decodeFile(path, o);
        } catch (Throwable t) {
            MLog.error(TAG, "decode %s failed: %s", path, t.toString());
            return null;
        }
    }

    private static void doLoad(final ImageView view, final String url, Drawable placeholder, int placeholderRes,
                               final Bitmap.Config config) {
        if (view == null) {
            return;
        }
        if (view instanceof RecycleImageView) {
            ((RecycleImageView) view).setImageUrl(url);
        }
        // Recorded before anything else so that a load started earlier for this view finds a
        // different URL and drops its bitmap.
        setRequest(view, url);
        // A drawable wins over a resource id; with neither, the view keeps what it showed until
        // the new bitmap arrives.
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        } else if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        final String local = localPath(url);
        // Unloadable URLs, including null, stop after the placeholder; since the request was
        // already updated, an older pending load for this view is discarded too.
        if (local == null && !isRemote(url)) {
            return;
        }
        YYTaskExecutor.execute(() -> {
            final Bitmap bmp = decode(local != null ? local : fetch(url), config);
            // Failures are silent here: the placeholder stays and nothing is posted.
            if (bmp == null) {
                return;
            }
            YYTaskExecutor.postToMainThread(() -> {
                // Only the latest request for this view is shown.
                String current = getRequest(view);
                // e.g. a recycled row asks for A, then B; if A decodes after B was requested,
                // current is B and A's bitmap is dropped. url cannot be null here, because only
                // absolute paths and http(s) URLs get this far.
                if (url.equals(current)) {
                    view.setImageBitmap(bmp);
                }
            });
        });
    }

    /** URL of the latest request on each view. */
    private static final Map<ImageView, String> sRequests = new WeakHashMap<>();

    private static void setRequest(ImageView view, String url) {
        // Weak keys let discarded views be collected; WeakHashMap is not thread-safe, and requests
        // are written on the caller's thread but read on the main thread, hence the lock.
        synchronized (sRequests) {
            sRequests.put(view, url);
        }
    }

    private static String getRequest(ImageView view) {
        synchronized (sRequests) {
            return sRequests.get(view);
        }
    }
}
