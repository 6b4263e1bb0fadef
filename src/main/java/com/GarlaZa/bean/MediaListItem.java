/*
 * One media list entry: thumbnail, file name, description, delete flag.
 */
package com.GarlaZa.bean;

import android.graphics.Bitmap;

public class MediaListItem {
	public Bitmap bmp = null;
	public String fileName;
	public boolean isShowDelete = false;
	public String description;
}
