package app.music.util;

import java.util.Comparator;

public final class FileNameComparator implements Comparator<String> {
	@Override
	public int compare(String path1,String path2)
	{
		// Orders by the integer between the last slash and the first dot after it, e.g. a/12.mp3 is 12.
		String s = path1.substring(path1.lastIndexOf("/")+1,path1.indexOf(".",path1.lastIndexOf("/")+1));

		String s2 = path2.substring(path2.lastIndexOf("/")+1,path2.indexOf(".",path2.lastIndexOf("/")+1));
		int i = Integer.parseInt(s);
		int j = Integer.parseInt(s2);

		if(i>j)
			return 1;
		else if(i<j)
			return -1;
		else
			return 0;
	}
}
