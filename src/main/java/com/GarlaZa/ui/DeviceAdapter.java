/*
 * List adapter for saved devices: each row shows the device name and "address:port". Edit and
 * delete modes are switched by setting flags on every DeviceInfo and redrawing. A delete click
 * stores the row in remPosition and fades the row out; when the fade ends, history entries with
 * the same trimmed name are removed from StreamData.deviceListhistory, the file at the device's
 * Address is deleted, and the row is removed. An edit click asks the hosting ActivityBase to open
 * AcDeviceInfo with the row index.
 */
package com.GarlaZa.ui;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.GarlaZa.bean.DeviceInfo;

import java.io.File;
import java.util.List;

public class DeviceAdapter extends BaseAdapter implements PreferenceManager.OnActivityResultListener {

	private List<DeviceInfo> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Row chosen by the last delete or edit click; read when the fade ends and reset to -1 after
	 * deletion.
	 */
	private int remPosition;
	/**
	 * Refers to the delete button of the row most recently built in getView, since each call
	 * overwrites it.
	 */
	private Button btndelete;
	private ImageButton btnEdit;
	private static final String SER_KEY = "deviceInfo";
	
	// 查看/修改设备的请求码
	public static final int SEE = 2;
	public DeviceAdapter(List<DeviceInfo> list, Context c) {
		this.list = list;
		this.context = c;
		inflater = LayoutInflater.from(c);
	}
	
	
	/**
	 * Leaves list, context and inflater null; getCount and getView depend on them.
	 */
	public DeviceAdapter() {
		super();
	}


	@Override
	public boolean hasStableIds() {
		return false;
	}
	//////////////////////////显示修要处理操作界面///////////////////////////////
	public void ShowEditState() {
		System.out.println("showEditState()");
		SetEditVisible(true);
		SetDeleteVisible(false);
	}

	public void ShowFinishEditState() {
		SetEditVisible(false);
	}

	private void SetEditVisible(boolean b) {
		for (int i = 0; i < list.size(); i++)
			list.get(i).isShowEdit = b;
		notifyDataSetChanged();
	}

	public void ShowDeleteState() {
		SetDeleteVisible(true);
		SetEditVisible(false);
	}

	public void ShowFinishDeleteState() {
		SetDeleteVisible(false);
	}

	private void SetDeleteVisible(boolean b) {
		for (int i = 0; i < list.size(); i++)
			list.get(i).isShowDelete = b;
		notifyDataSetChanged();
	}
	/////////////////////////////执行删除按钮操作///////////////////////////////////////
	public void animation(RelativeLayout re,int i) {
		// Fades the row from fully opaque to transparent over 500 ms; the actual removal happens
		// in OnAnimation.onAnimationEnd.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(500);
		animationSet.setAnimationListener(new OnAnimation());
		re.startAnimation(animationSet);
	}
	//删除项
	public void delete(int position) {
		System.out.println("调用了删除方法没有方法~~~~~~~~~~~~~");
		
		// Address is used as a file path; File.delete returns false rather than throwing when
		// nothing is deleted.
		File f=new File(list.get(position).Address);
		boolean deleted=f.delete();
		System.out.println("是否已经删除"+deleted);
		// The name is read for the toast before list.remove shifts later rows down.
		Toast.makeText(
				context,
				(list.get(position).getName() + context
						.getString(R.string.delete_success)), Toast.LENGTH_SHORT)
				.show();
		list.remove(position);
		notifyDataSetChanged();

	
		
	}
	
	public class OnAnimation implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			// Checks only the button stored in btndelete, that is, the one from the last row
			// built.
			if(btndelete.isShown()){
				for(int i=0;i<StreamData.deviceListhistory.size();i++){
					DeviceInfo infoHistory=StreamData.deviceListhistory.get(i);
					// The name compared comes from StreamData.deviceList at remPosition, while
					// delete() removes from this adapter's list.
					DeviceInfo info = StreamData.deviceList.get(remPosition);
					System.out.println(info.getName()+"-->"+StreamData.deviceListhistory.get(i).getName());
					if(infoHistory.getName()==null)
						continue;
					// Names are compared after trimming both sides, so "Cam1 " matches "Cam1".
					if(infoHistory.getName().trim().equals(info.getName().trim())){
						System.out.println("删除："+i);
						// The next entry moves into i, so i is checked again.
						StreamData.deviceListhistory.remove(i--);
					}
				}
			delete(remPosition);
			remPosition=-1;
			}
		}


		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
	}
	
	/////////////////////////Action 返回事件///////////////////
	/**
	 * 当一个Activity返回时执行 requestCode 启动Activity的标识
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only the SEE request code triggers a redraw; false is returned in every case.
		if(requestCode==SEE) {
			System.out.println("返回了之前的值么！2");
			notifyDataSetChanged();
		}
		return false ;
	}
	
	

	//////////////////////////////////////
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from list by position instead of through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored.
		View view = inflater.inflate(R.layout.device_group_item, null);
		final RelativeLayout relative = (RelativeLayout) view
				.findViewById(R.id.relativeAll);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle_one);
		TextView tvTitle_device_name = (TextView) view.findViewById(R.id.tvTitle_device_name);
		tvTitle.setText(list.get(position).Name);
		tvTitle_device_name.setText( list.get(position).getAddress() + ":" + list.get(position).getPort());

		DeviceInfo info = list.get(position);
		
		btndelete = (Button) view.findViewById(R.id.btnDeleteImg);
		btnEdit = (ImageButton) view.findViewById(R.id.btnEdit);

		btndelete.setOnClickListener(new OnDeleteClick(relative, position));
		btnEdit.setOnClickListener(new OnEditClick(relative, position, info));
		
		// isShowDelete decides the final visibility: with isShowDelete false the button is GONE,
		// with it true the button is VISIBLE and edit clicks are disabled.
		if (info.isShowEdit)
			btndelete.setVisibility(View.GONE);
		if (info.isShowDelete) {
			btndelete.setVisibility(View.VISIBLE);
			btnEdit.setClickable(false);
		} else {
			btndelete.setVisibility(View.GONE);
			btnEdit.setClickable(true);
		}
		return view;

	}

	/**
	 * Keeps the position the row had when it was bound; it is copied into remPosition on click.
	 */
	class OnDeleteClick implements View.OnClickListener {
		private RelativeLayout relative;
		private int position;

		public OnDeleteClick(RelativeLayout relative, int groupPosition) {
			this.relative = relative;
			this.position = groupPosition;
		}

		@Override
		public void onClick(View v) {
			remPosition = this.position;
			animation(this.relative, this.position);
		}

	}

	class OnEditClick implements View.OnClickListener {
		private RelativeLayout relative;
		private int position;
		private DeviceInfo info;

		public OnEditClick(RelativeLayout relative, int groupPosition,
				DeviceInfo info) {
			this.relative = relative;
			this.position = groupPosition;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// Also overwrites remPosition, so a pending delete fade would then act on this row.
			remPosition = this.position;
			// The row index travels as IntentData. IsUpdateContent true asks AcDeviceList to
			// refresh on return.
			// context must be an ActivityBase, or this cast throws.
			((ActivityBase) context).GoToActivity(AcDeviceInfo.class.getName(), AcDeviceList.class.getName(), "修改设备", true, String.valueOf(position));
		}

	}


	
}
