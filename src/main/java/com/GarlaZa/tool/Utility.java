/*
 * Static helpers for the screens: a quit confirmation dialog whose OK finishes the hosting
 * activity, a check that external storage is mounted, and a thumbnail made from an image file.
 */
package com.GarlaZa.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;

import com.GarlaZa.ui.R;

public class Utility {

	// 退出确认框，确定后关闭整个程序（子界面所在的 AcMainx）
	public static void ShowConfirmDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.message)
				.setMessage(R.string.exit_tips)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A screen hosted inside an ActivityGroup has that group as its parent, so
						// finishing the parent closes every tab together; a stand-alone activity
						// finishes itself.
						Activity main = activity.getParent() != null ? activity.getParent() : activity;
						main.finish();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	// SD卡是否可用
	public static boolean isSDCardAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	// 图片文件的缩略图，文件不能解码时返回 null
	public static Bitmap GetThumbImage(String path, int w, int h) {
		Bitmap bmp = BitmapFactory.decodeFile(path);
		// decodeFile gives null for a missing or undecodable file, and that null is passed on
		// instead of being cropped; otherwise extractThumbnail scales and centre-crops to exactly
		// w by h.
		return bmp == null ? null : ThumbnailUtils.extractThumbnail(bmp, w, h);
	}
}
