package com.fennono.data;

import android.content.Context;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.fennono.VirtueMart.R;

/**
 * Shows a product picture from its address; AQuery downloads and caches it.
 */
public class ImageLoader {
	private AQuery aQuery;

	public ImageLoader(Context context) {
		aQuery = new AQuery(context);
	}

	/**
	 * memCache keeps the picture in memory as well as in the file cache.
	 */
	public void DisplayImage(String url, boolean memCache, ImageView imageView) {
		aQuery.id(imageView).image(url, memCache, true, 0,
				R.drawable.default_thumb_red);
	}
}
