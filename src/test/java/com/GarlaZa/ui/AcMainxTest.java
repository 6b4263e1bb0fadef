/*
 * Robolectric tests of the main tabbed screen, started through App from the launcher intent after
 * its statics are reset. They check that the device list tab is shown first with two demo rows,
 * and that each bottom tab loads its screen and swaps to its selected icon. They also check that
 * Back on a tab asks before quitting, and cover the help and about screens reached from the More
 * tab.
 */
package com.GarlaZa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AcMainxTest {
	private App app;

	@Before
	public void start() throws Exception {
		// Statics are reset before App is built so that the start reads settings as a new process
		// would.
		App.resetStatics();
		app = new App();
	}

	/**
	 * Returns the resource id that a tab's top compound drawable was made from; selected and
	 * unselected icons differ only by this id.
	 */
	private static int topDrawable(TextView tv) {
		return shadowOf(tv.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void startShowsDeviceListTabWithDemoRows() {
		assertTrue(app.screen() instanceof AcDeviceList);
		ListView list = app.shownDevices();
		// The two rows are the demo accounts shown when no device has been added.
		assertEquals(2, list.getChildCount());
		TextView name = list.getChildAt(0).findViewById(R.id.tvTitle_one);
		TextView address = list.getChildAt(0).findViewById(R.id.tvTitle_device_name);
		assertEquals("测试账号一", name.getText().toString());
		assertEquals("demo1.example:9106", address.getText().toString());
		assertEquals(R.drawable.device_list_1, topDrawable(app.main.findViewById(R.id.tvDeviceList)));
	}

	@Test
	public void eachTabLoadsItsScreen() {
		int[] tabs = { R.id.tvFileManager, R.id.tvMe, R.id.tvMore, R.id.tvDeviceList };
		Class<?>[] screens = { AcFileManager.class, AcMe.class, AcMore.class, AcDeviceList.class };
		int[] selected = { R.drawable.file_manager_1, R.drawable.me_1, R.drawable.more_1, R.drawable.device_list_1 };
		// The tabs are clicked in an order that ends on the device list, so each tab is checked
		// while it replaces another selected tab.
		for (int i = 0; i < tabs.length; i++) {
			TextView tab = app.main.findViewById(tabs[i]);
			App.click(tab);
			assertEquals(screens[i], app.screen().getClass());
			assertEquals(selected[i], topDrawable(tab));
		}
		// After the selection moves on, the file manager tab shows its unselected icon again.
		assertEquals(R.drawable.file_manager_0, topDrawable(app.main.findViewById(R.id.tvFileManager)));
	}

	@Test
	public void backOnTabAsksToQuitAndOkClosesTheApp() {
		app.back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Cancel leaves the app running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.idle();
		assertFalse(app.main.isFinishing());

		app.back();
		// OK finishes AcMainx itself, because the dialog's activity is a child screen whose parent
		// is finished.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertTrue(app.main.isFinishing());
	}

	@Test
	public void backOnMeTabAsksToQuit() {
		App.click(app.main.findViewById(R.id.tvMe));
		// Clears earlier dialogs so the one checked is the one that Back opens on the Me tab.
		ShadowAlertDialog.reset();
		app.back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertTrue(app.main.isFinishing());
	}

	@Test
	public void helpPagerMovesItsDotsAndBackReturnsToMore() {
		App.click(app.main.findViewById(R.id.tvMore));
		app.click(R.id.llHelp);
		assertTrue(app.screen() instanceof AcHelp);
		ViewPager pager = app.view(R.id.vpHelp);
		LinearLayout dots = app.view(R.id.llIndictator);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		App.idle();
		for (int i = 0; i < 3; i++) {
			// After moving to page 2, only the third dot shows page_indicator_0 and the others
			// show page_indicator_1.
			int expected = i == 2 ? R.drawable.page_indicator_0 : R.drawable.page_indicator_1;
			assertEquals(expected, shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
		// Back on a screen opened from More returns to More instead of asking to quit.
		app.back();
		assertTrue(app.screen() instanceof AcMore);
	}

	@Test
	public void aboutShowsVersionAndLinksAndBackReturnsToMore() {
		App.click(app.main.findViewById(R.id.tvMore));
		app.click(R.id.llAbout);
		assertTrue(app.screen() instanceof AcAbout);
		TextView version = app.view(R.id.tvVersion);
		// The version line is the status string followed by 1.0.
		assertEquals(app.main.getString(R.string.status) + "1.0", version.getText().toString());

		app.click(R.id.tvEmail);
		// getNextStartedActivity takes the intent off the application's queue, so the next call
		// sees the website intent.
		Intent mail = shadowOf(app.main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		app.click(R.id.tvWebsite);
		Intent web = shadowOf(app.main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.vendor.example", web.getDataString());

		// The about screen's own back button also returns to More.
		app.click(R.id.btnBack);
		assertTrue(app.screen() instanceof AcMore);
	}
}
