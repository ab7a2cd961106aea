/*
 * Resolves and creates per-purpose storage directories for the app. Each CacheFileType constant
 * pairs a subdirectory name with a storage Category and a flag for a .nomedia marker. getCacheFile
 * asks the Category for a root, creates the root and the subdirectory as needed, and writes the
 * marker into a newly made subdirectory. Every Category lookup goes through the application
 * context from RuntimeContext and, for external roots, the current storage state, so results can
 * change between calls.
 */
package com.template.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import com.dralavo.commonutil.system.RuntimeContext;
import com.template.util.log.MLog;

public class AppCacheFileUtil {
	/**
	 * Category lookups call this, so each of them depends on RuntimeContext returning a usable
	 * application context.
	 */
	public static Context getAppContext() {
		return getRuntimeContext();
	}

	/**
	 * A null directory is ignored, and an existing marker is left alone. An IOException is only
	 * logged, so callers get no sign that the marker is missing.
	 */
	public static void createNoMediaFile(File dir) {
	    if (null == dir) return;
	    File file = new File(dir, ".nomedia");
	    if (!file.exists()) {
	        try {
	            boolean result = file.createNewFile();
	            MLog.info("AppCacheFileUtil", "Create Nomedia Filed Success?" + result);
	        }catch (IOException e) {
	            MLog.error("AppCacheFileUtil", "Create Nomedia Filed Failed!", e);
	        }
	    }
	}

	/**
	 * The same folder as getCacheFile.
	 */
	public static File getCacheDir(CacheFileType type) {
		return getCacheFile(type);
	}

	/**
	 * 获取缓存路径下特定对应的子目录 如果不存在，则创建该目录并返回
	 * 
	 * @param type
	 *            目录的类型
	 * @return 对应的子目录，获取或创建失败时返回 null
	 */
	public static File getCacheFile(CacheFileType type) {
		// type must not be null, since it is dereferenced at once. A null root, such as unmounted
		// external storage for SDAndrFiles, SDExtStorage or SDDCIMExtStorage, ends the lookup
		// here.
		if(type.cacheDir() == null)
			return null;
		File cache = null;
		// Only SDExtStorage roots get an extra "Biu" level, so the subdirectory lands at
		// <storage>/Biu/<dirName> rather than directly under the storage root.
		if (CacheFileType.Category.SDExtStorage == type.getCategory()) {
	    	cache = new File(type.cacheDir(), "Biu");
	    } else {
	    	cache = type.cacheDir();
	    }
		if (cache == null) {
			MLog.warn("AppCacheFileUtil", "getCacheDir failed Type:" + type);
			return null;
		}

		// mkdirs returns false on failure, which is reported to the caller as null rather than as
		// an exception.
		if (!cache.exists() && !cache.mkdirs()) {
			MLog.warn("AppCacheFileUtil", "getCacheFile cache.mkdirs failed");
			return null;
		}
		File subDir = new File(cache, type.getDirName());
		// The marker is only written when this call creates the subdirectory; a directory that
		// already exists is not checked for it. For example, the first call for TEMP yields
		// <external cache>/temp plus temp/.nomedia, while MATERIAL_RESULT_IMAGE yields
		// DCIM/result_image with no marker, leaving those files visible to the media scanner.
		if (!subDir.exists()) {
			if (!subDir.mkdirs()) {
				MLog.warn("AppCacheFileUtil", "getCacheFile mkdirs failed :"
						+ subDir.getAbsolutePath());
				return null;
			}
			if(type.noMedia)
			    createNoMediaFile(subDir);
		}
		return subDir;
	}

	public enum CacheFileType {
		// 类型 (目录名, 存储位置, 是否创建 .nomedia)
		TEMP("temp", CacheFileType.Category.SDAndrCache, true),
		AiFace("AiFace", CacheFileType.Category.SDAndrCache, true),
		DATA("data", Category.SDAndrCache, true),
		MATERIAL_RESULT_VIDEO("result_video", Category.SDDCIMExtStorage, false),
		MATERIAL_RESULT_IMAGE("result_image", Category.SDDCIMExtStorage, false),
		UPGRADE("upgrade", CacheFileType.Category.SDAndrCache, false),
	    TakePhotoImg("images", CacheFileType.Category.SDAndrCache, true),
	    ClipFace("clipface", CacheFileType.Category.SDAndrCache, true),
	    
	    LYRIC(".lyric", CacheFileType.Category.SDAndrCache, true),
	    DIR_MATERIAL_TMP_IMG(".materialEditImg", CacheFileType.Category.SDAndrCache,true),
	    LOCALVIDEO(".localVideo",Category.SDAndrCache,true),
	    CAMERAEFFECT(".cameraEffect",Category.SDAndrCache,true),
	    LOCALVIDEOEDIT("localVideoEdit",Category.DataFiles,true),
	    PUZZLE("puzzle",Category.DataFiles,true),
	    LOCALVIDEOLIBFONT(".localVideoLibFont",Category.SDAndrCache,true),
	    WATEREFFECT(".waterEffect",Category.SDAndrCache,true),
		LOCALALBUMEDIT("localAlbumEdit",Category.DataFiles,true),
	    SIMPLE_CACHE("SimpleCache", Category.DataFiles, true),
	    /**
	     * Shares the "SimpleCache" name with SIMPLE_CACHE but resolves under the cache root
	     * instead of the files root, so the two are separate directories.
	     */
	    SIMPLE_CACHE_CACHE("SimpleCache", Category.SDAndrCache, true),
		WALLPAPER("wallpaper", CacheFileType.Category.SDAndrCache, true),//壁纸
		WALLPAPER_FLOW_MUSIC("wallpaper_flow_music", CacheFileType.Category.SDAndrCache, true),//流动音乐壁纸
		;
		private String mDirName;
		private CacheFileType.Category category;
		private boolean noMedia;

		CacheFileType(String dirName, Category category, boolean noMedia) {
			this.mDirName = dirName;
			this.category = category;
			this.noMedia = noMedia;
		}

		public File cacheDir() {
			return (category == null) ? null : category.cacheDir();
		}

		public Category getCategory() {
			return category;
		}

		public String getDirName() {
			return mDirName;
		}

		/**
		 * Returns the directory name, so the warning in getCacheFile logs "temp" rather than
		 * "TEMP".
		 */
		@Override
		public String toString() {
			return mDirName;
		}

		static public enum Category {
			SDAndrCache {
				@Override
				public File cacheDir() {
					File cache;
					// External cache is used when storage is mounted or is not removable. If that
					// branch is skipped or getExternalCacheDir returns null, the internal cache
					// directory is used instead.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)
							|| !Environment.isExternalStorageRemovable()) {
						cache = getAppContext().getExternalCacheDir();
					} else {
						cache = null;
					}
					return (cache == null) ? getAppContext().getCacheDir()
							: cache;
				}
			},
			SDAndrFiles {
				@Override
				public File cacheDir() {
					if (Environment.getExternalStorageState()
							.equals(Environment.MEDIA_MOUNTED)) {
					return	getAppContext().getExternalFilesDir(null);
					}
					return null;
				}
			}, DataCache {
				@Override
				public File cacheDir() {
					return getAppContext().getCacheDir();
				}
			}, DataFiles {
				@Override
				public File cacheDir() {
					return getAppContext().getFilesDir();
				}
			}, SDExtStorage {
				@Override
				public File cacheDir() {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						return Environment.getExternalStorageDirectory();
					}
					return null;
				}
			}, SDDCIMExtStorage {
				@Override
				public File cacheDir() {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					}
					return null;
				}
			};

			public abstract File cacheDir();
		}
	}

	public static Context getRuntimeContext(){
		return  RuntimeContext.getApplicationContext();
	}
}
