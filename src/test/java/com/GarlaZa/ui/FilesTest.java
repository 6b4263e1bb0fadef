/*
 * Robolectric tests of the file manager's photo and video lists and their detail screens. Before
 * each test, storage is marked mounted and two small JPEGs and one video file are written. The
 * tests cover thumbnails, opening, sharing and confirmed deletion of photos, and delete mode in
 * the list along with the empty-list message. They also cover the messages shown when the folder
 * can't be used, and a video detail that moves to the next file after each delete.
 */
package com.GarlaZa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.GarlaZa.bean.MediaListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	/**
	 * These are the folders the app reads from; each test creates them and clear removes them
	 * again.
	 */
	private static final String SNAP = "/sdcard/GarlaZa/snap/";
	private static final String VIDEO = "/sdcard/GarlaZa/video/";
	private App app;

	@Before
	public void start() throws Exception {
		// Storage must read as mounted so that a check such as Utility.isSDCardAvailable passes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Removes anything an earlier run left before the fixtures are written.
		clear();
		new File(SNAP).mkdirs();
		new File(VIDEO).mkdirs();
		// Real 64 by 48 images, so BitmapFactory can decode them into thumbnails.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpeg", new File(SNAP, "a.jpeg"));
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpeg", new File(SNAP, "b.jpeg"));
		// Four bytes are enough, since the video is only listed, opened by path and deleted, never
		// decoded here.
		FileOutputStream video = new FileOutputStream(new File(VIDEO, "x.mp4"));
		video.write(new byte[] { 0, 0, 0, 1 });
		video.close();
		// Statics are reset and the app started only after the files exist, then the file manager
		// tab is opened.
		App.resetStatics();
		app = new App();
		App.click(app.main.findViewById(R.id.tvFileManager));
	}

	@After
	public void clear() {
		// Only the files and each folder itself are removed, not the parent GarlaZa folder.
		for (String dir : new String[] { SNAP, VIDEO }) {
			File[] files = new File(dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
			// When a path is a plain file, listFiles gives null, so the loop is skipped and this
			// call removes the file itself.
			new File(dir).delete();
		}
	}

	/** Opens the photo or video list from the file manager and waits for it to load. */
	private ListView openList(int entry) throws Exception {
		app.click(entry);
		assertTrue(app.screen() instanceof AcMediaList);
		final ListView list = app.view(R.id.list);
		// The list loads later, so the test waits until its adapter is set.
		App.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static String name(ListView list, int position) {
		return ((MediaListItem) list.getAdapter().getItem(position)).description;
	}

	private Intent tap(ListView list, int position) {
		// Builds the row view for the position and clicks it as the list would, then returns the
		// activity start it caused.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(app.main.getApplication()).getNextStartedActivity();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	@Test
	public void photoListShowsThumbnailsAndDetailDeletesAfterConfirmation() throws Exception {
		final ListView list = openList(R.id.all_content_camera);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("a.jpeg", name(list, 0));
		assertEquals("b.jpeg", name(list, 1));
		// Thumbnails arrive after the list does, so the test waits for the second row's bitmap to
		// reach its 50-pixel width.
		App.waitFor(() -> ((MediaListItem) list.getAdapter().getItem(1)).bmp.getWidth() == 50);

		Intent open = tap(list, 1);
		assertEquals(AcImageDetail.class.getName(), open.getComponent().getClassName());
		// The detail screen is built from the intent the list sent, since Robolectric only records
		// the start.
		AcImageDetail detail = Robolectric.buildActivity(AcImageDetail.class, open).setup().get();
		assertTrue(((ImageView) detail.findViewById(R.id.showBigImg)).getDrawable() != null);

		App.click(detail.findViewById(R.id.share_imgbtn));
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());

		App.click(detail.findViewById(R.id.delete_imgbtn));
		// The file stays until the dialog is confirmed.
		assertTrue(new File(SNAP, "b.jpeg").exists());
		confirm();
		assertFalse(new File(SNAP, "b.jpeg").exists());
		// The detail reports HAS_DELETE so the list knows to reload.
		assertEquals(AcMediaList.HAS_DELETE, shadowOf(detail).getResultCode());

		// The result is passed back to the list screen by hand.
		shadowOf(app.screen()).receiveResult(open, AcMediaList.HAS_DELETE, null);
		// A layout while the list reloads, as after a resize, still finds the rows it was told of.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
		App.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("a.jpeg", name(list, 0));
	}

	@Test
	public void deleteModeRemovesAFileAndAnEmptyListSaysSo() throws Exception {
		ListView list = openList(R.id.all_content_camera);
		// btnEdit turns on delete mode for every row.
		app.click(R.id.btnEdit);
		View row = list.getAdapter().getView(0, null, list);
		View delete = row.findViewById(R.id.btnDeleteImg);
		assertEquals(View.VISIBLE, delete.getVisibility());
		App.click(delete);
		// The file is removed at once, with no confirmation in the list.
		assertFalse(new File(SNAP, "a.jpeg").exists());
		assertEquals(1, list.getAdapter().getCount());
		// The remaining file now sits at position 0, so a new row view is built for it.
		App.click(list.getAdapter().getView(0, null, list).findViewById(R.id.btnDeleteImg));
		assertEquals(0, list.getAdapter().getCount());

		// Reopening the photos once the folder is empty shows the none_files toast instead of a
		// list.
		app.back();
		assertTrue(app.screen() instanceof AcFileManager);
		ShadowToast.reset();
		app.click(R.id.all_content_camera);
		App.waitFor(() -> app.main.getString(R.string.none_files).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void folderThatCannotBeMadeOrReadIsReported() throws Exception {
		// The snap folder is replaced by a plain file at the same path, so it can be neither
		// created nor listed.
		clear();
		assertTrue(new File(SNAP).createNewFile());
		app.click(R.id.all_content_camera);
		App.waitFor(() -> app.main.getString(R.string.uncreate_files).equals(ShadowToast.getTextOfLatestToast()));
		// With no list loaded, the edit button keeps its text when clicked.
		Button edit = app.view(R.id.btnEdit);
		CharSequence text = edit.getText();
		App.click(edit);
		assertEquals(text, edit.getText());

		// A video detail opened at index 0 with no readable video folder shows a read-failure
		// toast and stays open.
		Intent open = new Intent(app.main, AcVideoDetail.class).putExtra("index", 0);
		AcVideoDetail detail = Robolectric.buildActivity(AcVideoDetail.class, open).setup().get();
		assertEquals("读取SD卡内容失败", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void videoDetailPlaysSharesAndDeletes() throws Exception {
		// Two empty extra files make three videos, so the deletes can move through them.
		new File(VIDEO, "y.mp4").createNewFile();
		new File(VIDEO, "z.mp4").createNewFile();
		ListView list = openList(R.id.all_content_video);
		assertEquals(3, list.getAdapter().getCount());
		// Rows follow file name order.
		assertEquals("x.mp4", name(list, 0));

		Intent open = tap(list, 0);
		assertEquals(AcVideoDetail.class.getName(), open.getComponent().getClassName());
		AcVideoDetail detail = Robolectric.buildActivity(AcVideoDetail.class, open).setup().get();
		ShadowVideoView video = shadowOf((VideoView) detail.findViewById(R.id.vvRecord));
		assertEquals(VIDEO + "x.mp4", video.getVideoPath());
		// Playback starts as soon as the detail screen is set up.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		App.click(detail.findViewById(R.id.btnshare_img));
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/*", share.getType());

		App.click(detail.findViewById(R.id.btndelete_img));
		confirm();
		assertFalse(new File(VIDEO, "x.mp4").exists());
		assertEquals(AcMediaList.HAS_DELETE, shadowOf(detail).getResultCode());
		// The next video plays, then the one after it, then none is left.
		assertEquals(VIDEO + "y.mp4", video.getVideoPath());
		App.click(detail.findViewById(R.id.btndelete_img));
		confirm();
		assertEquals(VIDEO + "z.mp4", video.getVideoPath());
		App.click(detail.findViewById(R.id.btndelete_img));
		confirm();
		// Once the last video is deleted, the none_files toast shows.
		assertEquals(app.main.getString(R.string.none_files), ShadowToast.getTextOfLatestToast());

		// Back from the list returns to the file manager.
		app.back();
		assertTrue(app.screen() instanceof AcFileManager);
	}
}
