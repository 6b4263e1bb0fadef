package com.GarlaZa.tool;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalFile {

	// 目录不存在时创建，返回目录是否存在
	public static boolean CreateDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * Full paths of the files in dir whose extension is ext, in any letter case, sorted by name so
	 * that indexes stay the same between calls. Returns null when dir can't be read.
	 */
	public static List<String> GetMatchExtFiles(String dir, String ext) {
		File[] all = new File(dir).listFiles();
		if (all == null) {
			return null;
		}
		Arrays.sort(all);
		List<String> files = new ArrayList<String>();
		for (File f : all) {
			if (f.isFile() && f.getName().toLowerCase().endsWith("." + ext.toLowerCase())) {
				files.add(f.getPath());
			}
		}
		return files;
	}
}
