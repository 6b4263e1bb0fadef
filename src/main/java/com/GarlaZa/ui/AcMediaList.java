/*
 * Lists the saved images or videos, chosen by whether IntentData is "true", and opens a detail
 * page for the tapped entry. LoadDataThread scans the folder off the main thread and fills data
 * with placeholder bitmaps, MyHandler then binds a new MediaAdapter on the main thread, and for
 * images ImageLoadTask swaps in real thumbnails. The same load repeats on a new intent and when a
 * detail page returns HAS_DELETE. The back button, the back key and the ACTION_IMAGE_VIDEO_BACK
 * broadcast all lead to GoBack.
 */
package com.GarlaZa.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.GarlaZa.bean.MediaListItem;
import com.GarlaZa.tool.Config;
import com.GarlaZa.tool.LocalFile;
import com.GarlaZa.tool.Utility;

import java.util.ArrayList;
import java.util.List;

public class AcMediaList extends ActivityBase {

	private TextView tvTitle;
	private Button btnBack;
	private Button btnEdit;
	
	private List<MediaListItem> data = null;
	
	private MediaAdapter adapter;
	private ListView list;
	
	private OnBackReceiver receiver;
	
	private ProgressDialog dlgBusy;
	
	/**
	 * Message codes from the load thread to the handler; NO_DELETE and HAS_DELETE are result codes
	 * the detail pages set.
	 */
	private final int INIT_LIST = 8888;
	private final int CREATE_FAIL = 8889;
	public static final int NO_DELETE = 8882;	// 无需更新列表
	public static final int HAS_DELETE = 8881;	// 需要更新列表
	
	/**
	 * Request codes telling which detail page a result comes from.
	 */
	private static final int VIDEO = 3;
	private static final int IMAGE = 2;
	
	private boolean isEdit = false;
	private boolean isImage = true;
	
	@Override
	public void InitView() {
		isImage = IntentData.equals("true");
	
		data = new ArrayList<MediaListItem>();
		data.clear();
		// Made on the main thread before the load thread starts, so its messages run where views
		// may be touched.
		handler = new MyHandler();
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		if(isImage)
		{
			tvTitle.setText(R.string.image_list);
		}else
		{
			tvTitle.setText(R.string.video_list);
		}
	
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new OnClick());
		
		dlgBusy = new ProgressDialog(this);
		dlgBusy.setCancelable(false);
		dlgBusy.setTitle(getString(R.string.loading_list));
		dlgBusy.setMessage(getString(R.string.wait_list));
		// The dialog can't be cancelled; handleMessage dismisses it for both INIT_LIST and
		// CREATE_FAIL.
		dlgBusy.show();
		new LoadDataThread().start();

		receiver = new OnBackReceiver();
		IntentFilter filter = new IntentFilter(AcMainx.ACTION_IMAGE_VIDEO_BACK);
		registerReceiver(receiver, filter);
	}
	@Override
	public int GetViewLayout() {
		return R.layout.ac_media_list;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isImage = IntentData.equals("true");
		// A new list is filled, so the one that the shown adapter holds stays as it is.
		data = new ArrayList<MediaListItem>();
		
		if(isImage)
		{
			tvTitle.setText(R.string.image_list);
		}else
		{
			tvTitle.setText(R.string.video_list);
		}
		
		dlgBusy.show();
		new LoadDataThread().start();
	}
	
	public void GoBack()
	{
		GoBackActivity(ParentClass.getName());
	}
	// 添加列表项
	public void AddPicture(Bitmap bmp, String fileName, String des) {
		MediaListItem m = new MediaListItem();
		m.bmp = bmp;
		m.fileName = fileName;
		m.description = des;
		data.add(m);
	}
	// 读取图片和视频缓存
	public void LoadMediaData()
	{
		// Runs on LoadDataThread, so it only fills data and posts a message. A folder that can't
		// be created sends CREATE_FAIL and returns with data empty and no adapter built.
		List<String> files;
		if(isImage)
		{
			// picture
			if(!LocalFile.CreateDirectory(Config.UserImageDir))
			{	
				handler.sendEmptyMessage(CREATE_FAIL);
				return;
			}
			files = LocalFile.GetMatchExtFiles(Config.UserImageDir, "jpeg");
		}else
		{
			// video
			if(!LocalFile.CreateDirectory(Config.UserVideoDir))
			{
				handler.sendEmptyMessage(CREATE_FAIL);
				return;
			}
			files = LocalFile.GetMatchExtFiles(Config.UserVideoDir, "MP4");
		}
		
		for (int i = 0; i < files.size(); i++) {
			String fileName = files.get(i);
			// Keeps the text after the last slash: "/x/a.jpeg" gives "a.jpeg"; with no slash,
			// lastIndexOf returns -1 and the whole name is kept.
			String name = fileName.substring(fileName.lastIndexOf("/") + 1);
			Bitmap bitmap;
			if(isImage)
			{
				// Every item starts with a bundled bitmap; ImageLoadTask replaces it for images,
				// videos keep it.
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			}else
			{
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_thumb);
			}
			
			AddPicture(bitmap, fileName, name);
		}

		Message msg = Message.obtain();
		msg.what = INIT_LIST;
		handler.sendMessage(msg);
	}
	
	/**
	 * Case-insensitive match against the full stored path; returns the first hit or null.
	 */
	public MediaListItem GetItemByName(String fileName)
	{
		MediaListItem item = null;
		for(int i = 0; i < data.size(); i++)
		{
			item = data.get(i);
			if(item.fileName.equalsIgnoreCase(fileName))
			{
				return item;
			}
		}
		return null;
	}
	
	class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == INIT_LIST)
			{
				if(isImage)
				{
					adapter = new MediaAdapter(data, AcMediaList.this, Config.UserImageDir);	
				}else
				{
					adapter = new MediaAdapter(data, AcMediaList.this, Config.UserVideoDir);
				}
				
				// An empty folder still gets an adapter and list, plus a toast.
				if(data.size() == 0)
				{
					Toast.makeText(AcMediaList.this, R.string.none_files, Toast.LENGTH_SHORT).show();
				}
				list = (ListView) findViewById(R.id.list);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new OnItemClick());
				
				if(isImage)
				{
					// 设置每个缩略图
					ImageLoadTask task = new ImageLoadTask();
					task.execute();
				}
			}else if(msg.what == CREATE_FAIL)
			{
				Toast.makeText(AcMediaList.this, R.string.uncreate_files, Toast.LENGTH_SHORT).show();
			}
			// Runs for every message, so the busy dialog closes whether loading worked or not.
			dlgBusy.dismiss();
			super.handleMessage(msg);
		}
	}
	
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params) {
			// Bitmaps are decoded at 50 by 50 off the main thread, and publishProgress after each
			// one refreshes the list on the main thread.
			for (int i = 0; i < data.size(); i++) {
				MediaListItem m = data.get(i);
				m.bmp = Utility.GetThumbImage(m.fileName, 50, 50);
				publishProgress();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			adapter.notifyDataSetChanged();
		}
	}
	
	// handles for thread
	private Handler handler;
	
	// use thread to load big data
	class LoadDataThread extends Thread
	{
		@Override
		public void run() {
			LoadMediaData();
		}
		
	}
	
	class OnBackReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			GoBack();
		}
	}
	
	class OnItemClick implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(!isEdit)
			{
				if(isImage)
				{
					Intent intent = new Intent(AcMediaList.this, AcImageDetail.class);
					// AcVideoDetail finds the file by this index in its own listing of the video
					// folder, so both listings need the same order.
					intent.putExtra("fileName", data.get(position).fileName);
					intent.putExtra("index", position);
					System.out.println("position" + position);
					startActivityForResult(intent, IMAGE);
				}else
				{
					Intent intent = new Intent(AcMediaList.this, AcVideoDetail.class);
					intent.putExtra("fileName", data.get(position).fileName);
					intent.putExtra("index", position);
					startActivityForResult(intent, VIDEO);
				}
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls GoBack and still returns the default handling's result.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			GoBack();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	public class OnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.btnBack:
				GoBack();
				break;
			case R.id.btnEdit:
				// No adapter when the folder could not be created.
				if(adapter == null)
					break;
				if(isEdit)
				{
					adapter.ShowFinishState();
					btnEdit.setText(R.string.delete);
					isEdit = false;
				}else
				{
					adapter.ShowEditState();
					btnEdit.setText(R.string.finish);
					isEdit = true;
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == VIDEO)
		{
			System.out.println("从AcVideoDetail过来的");
		}else
		{
			System.out.println("从AcImageDetail过来的");
		}
		
		// Only HAS_DELETE reloads into a fresh list; the shown adapter keeps the old list until
		// INIT_LIST replaces it.
		if(resultCode == HAS_DELETE)
		{
			this.data = new ArrayList<MediaListItem>();
			dlgBusy.show();
			new LoadDataThread().start();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
