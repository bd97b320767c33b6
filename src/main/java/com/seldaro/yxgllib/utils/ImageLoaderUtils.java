/*
 * Supplies Universal Image Loader display options: one shared set caching in memory and on disk,
 * and a variant that also rounds corners by the given radius, built anew on each call.
 */
package com.seldaro.yxgllib.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderUtils {
	public static DisplayImageOptions sNormalOption = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	public static DisplayImageOptions getCircleOption(int radius) {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
	}
}
