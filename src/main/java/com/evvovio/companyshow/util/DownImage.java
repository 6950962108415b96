/*
 * Shows a picture from the content server in an ImageView; a URL not starting with "http" gets the
 * host address put in front before AsyncImageLoader fetches it.
 */
package com.evvovio.companyshow.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 下载图片并放入ImageView;相对地址按内容服务器补全
 */
public class DownImage {

	private AsyncImageLoader loader = new AsyncImageLoader();

	public void download(final ImageView imageView, String url) {
		if (!url.startsWith("http")) {
			url = BaseApplication.getInstance().getmHostUrl() + url;
		}
		loader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable drawable) {
				// A null drawable leaves the view's current image as it is.
				if (drawable != null) {
					imageView.setImageDrawable(drawable);
				}
			}
		});
	}
}
