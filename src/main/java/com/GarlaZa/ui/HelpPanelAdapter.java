/*
 * Pager adapter with one help image per page. The constructor inflates one page view per resource
 * id ahead of time; instantiateItem decodes that page's bitmap into its ImageView and adds the
 * view to the pager, and destroyItem removes it and recycles the bitmap, so a page shown again
 * decodes its image afresh. Since the view itself is returned as the page key, isViewFromObject
 * compares by identity.
 */
package com.GarlaZa.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class HelpPanelAdapter extends PagerAdapter {
	private int[] imgList = null;
	private List<View> list = null;
	private Context context;

	public HelpPanelAdapter(int[] img, Context c) {
		LayoutInflater inflater = LayoutInflater.from(c);
		list = new ArrayList<View>();
		this.imgList = img;
		this.context = c;
		View v;

		for (int i = 0; i < img.length; i++) {
			v = inflater.inflate(R.layout.help_item, null);
			list.add(v);
		}

	}

	@Override
	public int getCount() {
		// The page count follows the id array, which matches the number of views inflated in the
		// constructor.
		return imgList.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = list.get(position);

		ImageView imgHelp = (ImageView) v.findViewById(R.id.imgHelp);

		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				imgList[position]);
		imgHelp.setImageBitmap(bmp);
		container.addView(v);
		System.out.println("初始化:"+position);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View v = list.get(position);
		container.removeView(v);

		ImageView imgHelp = (ImageView) v.findViewById(R.id.imgHelp);
		BitmapDrawable d = (BitmapDrawable) imgHelp.getDrawable();
		// The recycled bitmap stays set on the ImageView until instantiateItem sets a new one.
		Bitmap bmp = d.getBitmap();
		if(bmp!=null){
			bmp.recycle();
			System.out.println("回收图片:"+position);
		}
		
	}
}
