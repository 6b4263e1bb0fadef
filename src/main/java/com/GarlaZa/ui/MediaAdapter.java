/*
 * List adapter for photo and video rows held as MediaListItem objects, together with the folder
 * their files live in. The edit and finish states set every item's delete flag and refresh the
 * list, and getView shows each row's delete button from that flag. Tapping a delete button removes
 * both the file on disk and its row.
 */
package com.GarlaZa.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarlaZa.bean.MediaListItem;

import java.io.File;
import java.util.List;

/**
 * Photo and video list rows. Delete mode is driven by the isShowDelete flag of each item, as in
 * DeviceAdapter.
 */
public class MediaAdapter extends BaseAdapter {

	private List<MediaListItem> list;
	private LayoutInflater inflater;
	/**
	 * Folder the delete step looks in; only the last part of an item's fileName is joined to it.
	 */
	private String dir;

	public MediaAdapter(List<MediaListItem> list, Context c, String dir) {
		this.list = list;
		this.dir = dir;
		inflater = LayoutInflater.from(c);
	}

	public void ShowEditState() {
		SetDeleteVisible(true);
	}

	public void ShowFinishState() {
		SetDeleteVisible(false);
	}

	private void SetDeleteVisible(boolean b) {
		// The flag is kept on each item, so rows built later by getView show the same state.
		for (int i = 0; i < list.size(); i++)
			list.get(i).isShowDelete = b;
		notifyDataSetChanged();
	}

	// 删除文件和对应的行
	public void delete(int position) {
		MediaListItem item = list.get(position);
		// For dir /sdcard/x and fileName a/b.jpeg the file removed is /sdcard/x/b.jpeg; the row is
		// removed whatever delete returns.
		new File(dir, new File(item.fileName).getName()).delete();
		// Removal shifts later items down by one, so the refresh must rebuild the rows and their
		// position-bound click listeners.
		list.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each row is inflated anew without reusing convertView, so the position captured by its
		// listener always matches the list after a refresh.
		View view = inflater.inflate(R.layout.media_list_item, null);
		MediaListItem item = list.get(position);
		((ImageView) view.findViewById(R.id.imgThumb)).setImageBitmap(item.bmp);
		((TextView) view.findViewById(R.id.tvDescription)).setText(item.description);
		Button btnDelete = (Button) view.findViewById(R.id.btnDeleteImg);
		btnDelete.setVisibility(item.isShowDelete ? View.VISIBLE : View.GONE);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(position);
			}
		});
		return view;
	}
}
