/*
 * Lists the jpeg files in Config.UserImageDir, shows the one at the intent's "index" extra in a
 * large image view, and wires back, share and delete buttons. The files list and index are shared
 * state: share sends the file at index, and delete removes that entry from disk and from the list,
 * then moves index to the next image. Delete only runs after a confirmation dialog.
 */
package com.GarlaZa.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.GarlaZa.tool.Config;
import com.GarlaZa.tool.LocalFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows saved snapshots one at a time, with share and delete; result code NO_DELETE is set on open
 * and HAS_DELETE after a delete.
 */
public class AcImageDetail extends ActivityBase{
	
	private Gallery gallery;
	private ImageAdapter adapter;
	private int index;
	private ImageView showImg;
	private TextView btnShare,btnDeleteImage;
	private List<String> files;
	private Bitmap currentBmp;
	private final int IMAGE_SIZE=200;
	/**
	 * Reset to 1.5 whenever a gallery item is selected, then multiplied by 0.5 or 1.5 by OnZoom.
	 */
	private float imageScale=1.5F;
	private Button btnBack;

	@Override
	public void InitView() {
		// The index must be a valid position in the jpeg list built below, since it is used
		// directly with files.get.
		index=getIntent().getIntExtra("index", 0);
		
		
		// Only files matching the "jpeg" extension are collected; other image types in the folder
		// are not listed.
		files=LocalFile.GetMatchExtFiles(Config.UserImageDir, "jpeg");
		// A folder that can't be read is shown as an empty list.
		if(files==null)
			files=new ArrayList<String>();
		System.out.println("图片的个数~~~~~~~~~~~~"+files.size());
		// With no files, only a toast is shown and none of the views or buttons are wired.
		if(files.size()==0)
			 Toast.makeText(this, R.string.sdcard_unavaible, Toast.LENGTH_SHORT).show();
		else{
			adapter = new ImageAdapter(this,files);
			showImg=(ImageView) findViewById(R.id.showBigImg);
			showImg.setImageBitmap(getLocalBitmap(files.get(index)));

			btnBack=(Button) findViewById(R.id.btnBack);
			btnBack.setOnClickListener(new OnClick());
			
			btnDeleteImage=(TextView) findViewById(R.id.delete_imgbtn);
			btnDeleteImage.setOnClickListener(new OnClick());
			
			btnShare=(TextView) findViewById(R.id.share_imgbtn);
			btnShare.setOnClickListener(new OnClick());

			CheckEmpty();		
			
			SetImage(index);
			SetInfo(index);
			// Delete replaces this with HAS_DELETE, so the caller can tell whether anything was removed.
			setResult(AcMediaList.NO_DELETE);
		}
	}
	
	public void SetImage(int position){
	}
	
	public void SetInfo(int position){
		// Builds a date string from the file's last-modified time. Calendar.MONTH counts from 0,
		// hence the +1, and no field is zero padded, so 9 minutes shows as "9", not "09".
		File file=new File(files.get(position));
		Date date=new Date(file.lastModified());
		Calendar cal= Calendar.getInstance();
		cal.setTime(date);
		String dateStr=cal.get(Calendar.YEAR)+"-"+(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DATE)+" "
				+cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND);
		
		//获取路径
		String path=file.getPath();
		// The directory line keeps what follows the first match of Config.UserImageDir. For
		// example, with a dir of "/a/img" and a path of "/a/img/x.jpeg", it shows "/x.jpeg".
		int k=path.indexOf(Config.UserImageDir);  
		String info="";
		info+=getString(R.string.file_name)+":"+file.getName()+"\n";
		info+=getString(R.string.date)+":"+dateStr+"\n";
		info+=getString(R.string.dirctory)+":"+path.substring(k+Config.UserImageDir.length());
	}
	
	/**
	 * Loads the popu animation with an accelerate factor of 2; setFillAfter keeps the view at the
	 * animation's end state.
	 */
	public Animation GetAnimation(){
		AccelerateInterpolator inter=new AccelerateInterpolator(2);
		Animation anim=AnimationUtils.loadAnimation(this, R.anim.popu);
		anim.setInterpolator(inter);
		anim.setFillAfter(true);
		return anim;
	}

	@Override
	public int GetViewLayout() {
		return R.layout.ac_image_detail;
	}
	
	class MyFactory implements ViewSwitcher.ViewFactory{
		@Override
		public View makeView() {
			System.out.println("调用了makeView()");
			ImageView i=new ImageView(AcImageDetail.this);
			i.setBackgroundColor(android.R.color.white);
			i.setScaleType(ImageView.ScaleType.FIT_CENTER);
			i.setLayoutParams(new FrameLayout.LayoutParams(
                   FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
			return i;
		}
	}
	
	class OnItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Updating index here makes later share and delete calls act on the clicked image.
			index=position;
			SetImage(index);
			SetInfo(index);
		}
	}
	
	public class OnClick implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
					AcImageDetail.this.finish();
				break;
			case R.id.share_imgbtn:
				showMultiDia();
				break;
			case R.id.delete_imgbtn:
				System.out.println("删除图片的问题");
				showNormalDia();
				break;
			}
		}
	}
	
	class OnItemSelected implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// If the file can't be decoded, bmp is null and the current bitmap and scale are left
			// unchanged.
			Bitmap bmp=BitmapFactory.decodeFile(files.get(position));
			System.out.println("BMP"+bmp);
			if(bmp!=null){
				currentBmp=bmp;
				imageScale = 1.5f;  
				ScaleImage(imageScale);
				System.out.println("当前图片："+parent+"  "+files.get(position));
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0){}
	}
	
	class OnZoom implements android.view.View.OnClickListener{
		public boolean isZoomOut;
		
		public OnZoom(boolean isZoom){
			isZoomOut=isZoom;
		}
		
		@Override
		public void onClick(View v){
			if(isZoomOut){
				// Zoom out halves the scale and zoom in multiplies it by 1.5. For example, from
				// 1.5 one zoom out gives 0.75, and a zoom in after that gives 1.125.
				imageScale*=0.5f;
				ScaleImage(imageScale);
			}else{
				imageScale*=1.5f;
				ScaleImage(imageScale);
			}
			if(imageScale<0.5){
			}
		}
	}
	
	private void showMultiDia(){
			// Guards files.get below, which would throw on an empty list.
			if(files.size()==0){
				Toast.makeText(this, R.string.none_files, Toast.LENGTH_SHORT).show();
				return;
			}
			File file =new File(files.get(index));
	      // Sends the file's Uri as EXTRA_STREAM and lets the user pick the receiving app through
	      // a chooser titled share_title.
	      Intent intent=new Intent(Intent.ACTION_SEND);
	      intent.setType("image/*");
	      intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
	       intent.putExtra(Intent.EXTRA_TEXT, "文本内容");
	       intent.putExtra(Intent.EXTRA_TITLE, "标题");
	       intent.putExtra(Intent.EXTRA_SUBJECT, "主题");
	      startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
	}
	
	public void Delete(){
		// CheckEmpty shows the placeholder and toast itself, so an empty list only gives feedback
		// here. Otherwise the file is deleted from disk, then from the list, and the result is
		// marked.
		if(!CheckEmpty()){
			new File(files.get(index)).delete();
			// Since index is an int, this removes by position. For example, with three files,
			// deleting index 2 leaves two files and index wraps to 0, while deleting index 0
			// brings the former second file to 0.
			files.remove(index);
			setResult(AcMediaList.HAS_DELETE);
			
			// The next image now sits at index; past the end of the shortened list, index wraps
			// to 0.
			if(index>=files.size())
				index=0;
			// Tells the adapter the list has shrunk, so its views match files.
			adapter.notifyDataSetChanged();
			if(files.size()==0){
				// Once the last file is gone, the placeholder background is shown and no success
				// toast appears.
				showImg.setImageResource(R.drawable.bg_all);
			}else{
				showImg.setImageBitmap(getLocalBitmap(files.get(index)));
				Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Returns true when there are no files and, as a side effect, shows the placeholder image and
	 * a none_files toast; Delete uses it as a guard.
	 */
	public boolean CheckEmpty(){
		boolean result=false;
		if(files.size()==0){
			showImg.setImageResource(R.drawable.bg_all);
			Toast.makeText(this, R.string.none_files, Toast.LENGTH_SHORT).show();
			result=true;
		}
		return result;
	}
	
	/**
	 * Builds a scaled copy of currentBmp around its centre. Any exception, including a
	 * NullPointerException when no bitmap has been selected yet, is caught and logged.
	 */
	public void ScaleImage(float scale){  
        try{  
            Matrix m = new Matrix();  
            int w=currentBmp.getWidth();
            int h=currentBmp.getHeight();
            m.setScale(scale, scale, w/2, h/2);
            Bitmap bm = Bitmap.createBitmap(currentBmp, 0, 0, currentBmp.getWidth(), currentBmp.getHeight(),m, true);  
            System.out.println("缩放:"+scale);
        }  
        catch(Exception e){  
        	e.printStackTrace();
        	System.out.println("拉伸图片出错:"+e.getMessage());
        }  
    } 
	
	/** 
	 * 加载本地图片 
	 */ 
	public static Bitmap getLocalBitmap(String url) {
	        // Returns null when the file is missing or can't be decoded. An IOException from close
	        // still returns the already decoded bitmap.
	        Bitmap bitmap = null;
			try {
				FileInputStream fis = new FileInputStream(url);
				 bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片        
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		return bitmap;
		 
	}
	
	 private class SelectListener implements AdapterView.OnItemSelectedListener{
			/**
			 * On each selection, clears the animation on the previously selected view and plays
			 * popu on the new one. Exceptions are swallowed so a null view doesn't break
			 * selection.
			 */
			private Animation grow=null;
			private View lastView=null;
			
			public SelectListener(){
				grow=AnimationUtils.loadAnimation(AcImageDetail.this, R.anim.popu);
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View v, int position,
					long arg3) {
				try{
					if(lastView!=null)
						lastView.clearAnimation();
				}catch(Exception e){}
				
				try{
					v.startAnimation(grow);
				}catch(Exception e){}
				lastView=v;
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		}
	 
	 /**
	  * Only the positive button calls Delete; cancel simply dismisses the dialog without changes.
	  */
	 private void showNormalDia(){
			AlertDialog.Builder normalDia=new AlertDialog.Builder(this);
			normalDia.setTitle(R.string.delete);
			normalDia.setMessage(R.string.isDelete);
			normalDia.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Delete();
				}
			});
			normalDia.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			normalDia.create().show();
	 }
}
