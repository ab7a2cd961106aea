/*
 * Builds music storage paths. getCategoryDir creates a category folder under the DiskCache root's
 * shenqu directory when it is missing. createCacheFile defaults the category to download, creates
 * the file if it is absent, and returns its absolute path.
 */
package app.music.util;

import com.template.util.http.DiskCache;

import app.util3.StoragePaths;
import app.strings.EmptyChecks;

import java.io.File;
import java.io.IOException;

public class MusicStorePaths {

	public static String getMusicStoreDir() {
		return StoragePaths.getShenquDir()+File.separator+"musicstore" ;
	}
	
	public static String getCategoryDir(String category) {
		String shenquDir = DiskCache.getRootPath()+File.separator+"shenqu";
		// A blank category yields the shenqu directory itself.
		if (!EmptyChecks.isBlankText(category)) {
			shenquDir += File.separator+category;
		}
		File f = new File(shenquDir);
		if(!f.exists()){
			f.mkdirs();
		}
		return shenquDir ;
	}
	
	
	public static String createCacheFile(String category, String fileName) throws IOException {
		
		if (EmptyChecks.isBlankText(category)) {
			category = "download";
		}
		
		String categoryDir = getCategoryDir(category);
		
		File newFile = new File(categoryDir + File.separator + fileName);
		if(!newFile.exists()){
			// A failed creation throws IOException, which propagates to the caller.
			newFile.createNewFile();
		}
		
		return newFile.getAbsolutePath() ;
	}
	
}
