/*
 * Picks a decode subsample factor from the bounds in opts. If either side exceeds the request, the
 * smaller rounded ratio wins: 2000x1000 into 500x500 gives min(4, 2) = 2. Otherwise the result is
 * 1.
 */
package com.lannera.stormfly.util;

import android.graphics.BitmapFactory;

public class BitmapSampler {

	public static int calculateInSampleSize(BitmapFactory.Options opts,
			int reqWidth, int reqHeight) {

		final int height = opts.outHeight;
		final int width = opts.outWidth;
		int size = 1;

		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);

			size = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return size;

	}

}
