/*
 * Keeps bitmaps in an LruCache measured in bytes, so entries are evicted once their total exceeds
 * an eighth of the heap limit. Null keys and null bitmaps are ignored rather than passed to the
 * LruCache.
 */
package com.jalsalor.wojingtong.util.imagecache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存中的图片缓存，按 URL（或本地路径）存取，超出容量时淘汰最久未用的图片
 */
public class BitmapCache {

	private final LruCache<String, Bitmap> cache;

	public BitmapCache() {
		// 最多使用可用内存的 1/8
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Size in bytes, in the same unit as the budget: a 400x300 ARGB_8888 bitmap has
				// 1600-byte rows and counts as 480000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * Uses get, which also marks the entry as recently used.
	 */
	public boolean isCached(String key) {
		return key != null && cache.get(key) != null;
	}

	public Bitmap get(String key) {
		return key == null ? null : cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}
