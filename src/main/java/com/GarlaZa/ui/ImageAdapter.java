/*
 * Gallery adapter over a list of image paths. Each position's item is its path, and its view is a
 * new 100 by 100 ImageView holding a thumbnail decoded from that path.
 */
package com.GarlaZa.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.GarlaZa.tool.Utility;

import java.util.List;

/**
 * Thumbnails of AcImageDetail's photo files, for a Gallery.
 */
public class ImageAdapter extends BaseAdapter {
	private static final int THUMB_SIZE = 100;
	private Context context;
	private List<String> files;

	public ImageAdapter(Context c, List<String> files) {
		this.context = c;
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call builds a new view and decodes the file again
		// on the calling thread.
		ImageView img = new ImageView(context);
		// An undecodable file gives a null bitmap and so an empty cell.
		img.setImageBitmap(Utility.GetThumbImage(files.get(position), THUMB_SIZE, THUMB_SIZE));
		img.setLayoutParams(new Gallery.LayoutParams(THUMB_SIZE, THUMB_SIZE));
		return img;
	}
}
