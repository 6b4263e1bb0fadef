/*
 * PagerAdapter over a fixed list of prebuilt views. Each page's key object is the view itself,
 * which is added to the pager when instantiated and removed when destroyed.
 */
package com.GarlaZa.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * AcLive's bottom pager: each page is one of the given panels, in list order.
 */
public class PanelAdapter extends PagerAdapter {
	private List<View> list;

	public PanelAdapter(List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = list.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is looked up by position again instead of taken from object; both refer to the
		// same view.
		container.removeView(list.get(position));
	}
}
