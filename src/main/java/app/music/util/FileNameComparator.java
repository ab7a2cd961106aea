package app.music.util;

import java.util.Comparator;

public final class FileNameComparator implements Comparator<String> {
	@Override
	public int compare(String path1,String path2)
	{
		// Orders by the integer between the last slash and the first dot after it, e.g. a/12.mp3 is 12.
		String fileName1 = path1.substring(path1.lastIndexOf("/")+1,path1.indexOf(".",path1.lastIndexOf("/")+1));

		String fileName2 = path2.substring(path2.lastIndexOf("/")+1,path2.indexOf(".",path2.lastIndexOf("/")+1));
		int number1 = Integer.parseInt(fileName1);
		int number2 = Integer.parseInt(fileName2);

		if(number1>number2)
			return 1;
		else if(number1<number2)
			return -1;
		else
			return 0;
	}
}
