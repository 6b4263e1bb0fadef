/*
 * Plays one saved video, picked by the "index" extra from its own listing of the video folder,
 * with buttons to go back, share and delete. InitView sets the result to NO_DELETE and Delete
 * switches it to HAS_DELETE, which AcMediaList reads to decide whether to reload. After a delete
 * the next file plays, and CheckEmpty swaps the player for a plain background once none is left.
 * If the folder can't be listed, only a toast is shown and no buttons are wired.
 */
package com.GarlaZa.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.GarlaZa.tool.Config;
import com.GarlaZa.tool.LocalFile;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AcVideoDetail extends ActivityBase {
	private Button btnBack;
	private TextView btnDelete;
	private TextView btnShare;
	private VideoView vvRecord;
	private RelativeLayout rlInfo;
	private RelativeLayout rlRecord;
	private List<String> files;
	private int index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_video_detail);
		InitView();
		
		if (files != null)
			SetInfo(index);
	}
	@Override
	public void InitView() {
		// Defaults to 0 when the extra is absent.
		index = this.getIntent().getIntExtra("index", 0);
		files = LocalFile.GetMatchExtFiles(Config.UserVideoDir, "mp4");
		if (files == null) {
			Toast.makeText(this, "读取SD卡内容失败", Toast.LENGTH_SHORT).show();
		} else {
			MediaController mc = new MediaController(this);
			vvRecord = (VideoView) findViewById(R.id.vvRecord);
			vvRecord.setMediaController(mc);
			vvRecord.setVideoPath(files.get(index));
			vvRecord.requestFocus();
			vvRecord.start();
			
			btnBack = (Button) findViewById(R.id.btnBack);
			btnBack.setOnClickListener(new OnClick());
			btnDelete = (TextView) findViewById(R.id.btndelete_img);
			btnDelete.setOnClickListener(new OnClick());
			btnShare = (TextView) findViewById(R.id.btnshare_img);
			btnShare.setOnClickListener(new OnClick());
			rlInfo = (RelativeLayout) this.findViewById(R.id.rlInfo);
			rlRecord = (RelativeLayout) this.findViewById(R.id.rlRecord);
			// Leaving without deleting reports NO_DELETE, so the caller keeps its list.
			this.setResult(AcMediaList.NO_DELETE);
		}
	}
	
	@Override
	public int GetViewLayout() {
		return R.layout.ac_video_detail;
	}

	// 生成文件信息文本
	public void SetInfo(int position) {
		// Calendar months are zero-based, hence the +1, and no field is zero-padded: a file saved
		// in March at 9:07:03 gives month 3 and time "9:7:3".
		File file = new File(files.get(position));
		Date date = new Date(file.lastModified());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String dateStr = cal.get(Calendar.YEAR) + "-"
				+ (cal.get(Calendar.MONTH) + 1) + "-"
				+ cal.get(Calendar.DAY_OF_MONTH) + " "
				+ cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE)
				+ ":" + cal.get(Calendar.SECOND);
		file.getPath();
		String info = "";
		info += getString(R.string.file_name) + ":" + file.getName() + "\n";
		info += getString(R.string.dirctory) + ":" + dateStr + "\n";
	}

	// 显示确认框
	private void showNormalDia() {
		AlertDialog.Builder normalDia = new AlertDialog.Builder(this);
		normalDia.setTitle(R.string.delete);// 标题
		normalDia.setMessage(R.string.isDelete);
		// Only the positive button deletes; the negative one just closes the dialog.
		normalDia.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					// 确定按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Delete();
					}
				});
		normalDia.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					// 取消按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// 显示
		normalDia.create().show();
	}

	// 删除选中的文件
	public void Delete() {	
		// Playback stops before the file leaves storage and files; removing it shifts the next
		// entry to index.
		vvRecord.stopPlayback();
		new File(files.get(index)).delete();
		files.remove(index);
		this.setResult(AcMediaList.HAS_DELETE);
		if(!CheckEmpty())
		{
			// The next file now sits at index; past the end, the first one plays.
			if (index >= files.size()) {
				// With three files and index 2, deleting leaves two, so index wraps to 0.
				index = 0;
			}
			vvRecord.setVideoPath(files.get(index));
			vvRecord.start();
			SetInfo(index);
		}
	}

	/* 分享视频 */
	public void share() {
		// The file goes out as the stream of an ACTION_SEND intent through a chooser titled from
		// share_title.
		if (files.size() == 0) {
			Toast.makeText(this, R.string.none_files, Toast.LENGTH_SHORT).show();
		} else {
			File file = new File(files.get(index));
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("video/*");// 所有视频类型
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			shareIntent.putExtra(Intent.EXTRA_TEXT, "文本内容");
			shareIntent.putExtra(Intent.EXTRA_TITLE, "标题");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "主题");
			startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
		}
	}

	// 判断是否有文件
	public boolean CheckEmpty() {
		// Once the list is empty the video view is taken out of rlRecord, and true tells Delete
		// not to play anything.
		if (files.size() == 0) {
			Toast.makeText(this, R.string.none_files, Toast.LENGTH_SHORT).show();
			rlRecord.setBackgroundResource(R.drawable.bg_all);
			rlRecord.removeView(vvRecord);
			vvRecord.setVisibility(VideoView.INVISIBLE);
			
			return true;
		}
		return false;
	}
	
	public class OnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.btnBack:
				// Finishing keeps whatever result is set, HAS_DELETE after any delete.
				AcVideoDetail.this.finish();
				break;
			case R.id.btnshare_img:
				share();
				break;
			case R.id.btndelete_img:
				// Deleting always goes through the confirmation dialog first.
				showNormalDia();
				break;
			}
		}
	}
}
