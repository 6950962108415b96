/*
 * Loads images on a shared pool of three background threads and delivers each result on the main
 * thread. Results go into a static map of soft references keyed by address, so every instance
 * shares them and memory pressure may clear them. http addresses are downloaded once into a cache
 * file named from the address hash; other addresses are read as file paths.
 */
package com.evvovio.companyshow.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片:在后台线程读取,在主线程回调。网络图片缓存在内存及chacheFilePath目录中,
 * 非http地址按本地文件读取。
 */
public class AsyncImageLoader {

	private static final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 图片加载完成的回调,失败时drawable为null
	 */
	public interface ImageCallback {
		void imageLoaded(Drawable drawable);
	}

	/**
	 * 网络图片在缓存目录中的文件
	 */
	public static File getCacheFile(String imageUrl) {
		// The name is the hex form of the URL's hashCode; hash 255, for example, gives ff.img. Two
		// addresses with the same hash share one file.
		return new File(DBGrobalVars.chacheFilePath, Integer.toHexString(imageUrl.hashCode()) + ".img");
	}

	/**
	 * 加载图片;内存中已有时直接回调并返回它,否则在后台读取后回调,返回null
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			// A memory hit calls back synchronously on the caller's thread before returning; a
			// miss posts its callback later.
			if (ref != null && ref.get() != null) {
				callback.imageLoaded(ref.get());
				return ref.get();
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadImage(imageUrl);
				// Failed loads are not cached, so the next request tries again.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	private static Drawable loadImage(String imageUrl) {
		try {
			// Anything not starting with http, such as a themeFilePath, is decoded straight from
			// disk.
			if (!imageUrl.startsWith("http")) {
				return Drawable.createFromPath(imageUrl);
			}
			File file = getCacheFile(imageUrl);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				// The download goes to a .part file that is renamed only once complete, so an
				// interrupted download never passes the exists check and is fetched again.
				File part = new File(file.getPath() + ".part");
				InputStream in = new URL(imageUrl).openStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				part.renameTo(file);
			}
			return Drawable.createFromPath(file.getPath());
		} catch (Exception e) {
			// Any error, from the network or the file, yields null, which the callback then
			// receives.
			return null;
		}
	}
}
