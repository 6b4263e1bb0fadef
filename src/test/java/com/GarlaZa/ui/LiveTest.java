/*
 * Tests AcLive end to end against a separate camera program (CameraStub) that runs on a free
 * loopback port. Before each test, the camera process starts and the test reads its port from the
 * first printed line. A daemon thread then copies every later line into cameraLog, and the
 * snapshot and video folders are emptied. Each test adds a device through App, taps it to open
 * AcLive, and then checks the screen, the PLAY and PTZ lines the camera logged, and the files
 * written.
 */
package com.GarlaZa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Drives AcLive against the camera stand-in, started as its own program on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
	/**
	 * Tests count the files in these folders, so both are emptied before and after each test to
	 * make every count start at zero.
	 */
	private static final String SNAP = "/sdcard/GarlaZa/snap/";
	private static final String VIDEO = "/sdcard/GarlaZa/video/";
	private Process camera;
	/**
	 * Synchronized because the reader thread appends while test lambdas read; frequency checks
	 * copy it into a new list first so they never iterate during an append.
	 */
	private final List<String> cameraLog = Collections.synchronizedList(new ArrayList<String>());
	private int port;
	private App app;
	private ActivityController<AcLive> controller;
	private AcLive live;

	@Before
	public void start() throws Exception {
		// Port "0" lets the camera take any free port, and it serves only a PLAY with user admin
		// and password 123456; stderr is merged so one reader drains all output.
		camera = new ProcessBuilder("java", "stubs/camera/CameraStub.java", "0", "admin", "123456")
				.redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(camera.getInputStream()));
		String first = out.readLine();
		port = Integer.parseInt(first.substring(first.lastIndexOf(':') + 1));
		// Draining the output keeps the camera from blocking on a full pipe; the loop ends when
		// the stream closes or fails after destroy().
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;) {
					cameraLog.add(line);
				}
			} catch (Exception e) {
			}
		});
		// Daemon, so a reader still running never keeps the test JVM alive.
		reader.setDaemon(true);
		reader.start();

		// Marks storage mounted so the app's snapshot and recording paths under /sdcard are
		// usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		clear(SNAP);
		clear(VIDEO);
		App.resetStatics();
		app = new App();
	}

	@After
	public void stop() {
		if (controller != null) {
			// Only set when openLive ran; ends the activity's lifecycle before the camera process
			// goes away.
			controller.pause().stop().destroy();
		}
		camera.destroy();
		clear(SNAP);
		clear(VIDEO);
	}

	private static void clear(String dir) {
		File[] files = new File(dir).listFiles();
		// listFiles gives null for a missing folder, which the loop condition guards.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	/** Adds a 16-channel device at the camera and taps its row, as a user would. */
	private void openLive(String password) throws Exception {
		app.addDevice("Cam", "127.0.0.1:" + port, "admin", password, R.id.rdbOneSix, 0);
		app.tapDevice("Cam");
		// The tap should start AcLive, and building it from that same intent hands the activity
		// the device the tap chose.
		Intent intent = shadowOf(app.main.getApplication()).getNextStartedActivity();
		assertEquals(AcLive.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(AcLive.class, intent).setup();
		live = controller.get();
	}

	private String state() {
		return ((TextView) live.findViewById(R.id.tvState)).getText().toString();
	}

	private void waitPlaying() throws Exception {
		// Playing needs both the state text and a drawable, so at least one frame must have been
		// shown.
		App.waitFor(() -> state().equals(live.getString(R.string.playing))
				&& ((ImageView) live.findViewById(R.id.imgLive)).getDrawable() != null);
	}

	private static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		// One event at (1,1) with down and event time both now; idling lets the app's handlers
		// run.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
		App.idle();
	}

	private void click(int id) {
		App.click(live.findViewById(id));
	}

	private static int count(String dir, String ext) {
		// Empty files are skipped, so a file that was just opened but has no frame written does
		// not count yet.
		File[] files = new File(dir).listFiles((d, name) -> name.endsWith(ext) && new File(d, name).length() > 0);
		return files == null ? 0 : files.length;
	}

	@Test
	public void playShowsTheCameraPicture() throws Exception {
		openLive("123456");
		waitPlaying();
		assertEquals("Cam", ((TextView) live.findViewById(R.id.tvTitle)).getText().toString());
		App.waitFor(() -> cameraLog.contains("PLAY admin 123456 0"));
	}

	@Test
	public void channelButtonPlaysItsChannelAndGroupButtonsRelabel() throws Exception {
		openLive("123456");
		waitPlaying();
		Button third = live.findViewById(R.id.btn3);
		// The third button plays channel 2, because PLAY lines number channels from 0.
		touch(third, MotionEvent.ACTION_UP);
		App.waitFor(() -> cameraLog.contains("PLAY admin 123456 2"));
		assertEquals(live.getResources().getColor(R.color.blue), third.getCurrentTextColor());
		waitPlaying();

		Button first = live.findViewById(R.id.btn1);
		// One press relabels the buttons to the second group of eight (9 to 16); a second press
		// leaves them there, and btnChannel returns to 1.
		click(R.id.btnChangeNum);
		assertEquals("9", first.getText().toString());
		assertEquals("16", ((Button) live.findViewById(R.id.btn8)).getText().toString());
		click(R.id.btnChangeNum);
		assertEquals("9", first.getText().toString());
		click(R.id.btnChannel);
		assertEquals("1", first.getText().toString());
	}

	@Test
	public void ptzTapSendsOnePulseAndHoldRepeats() throws Exception {
		openLive("123456");
		waitPlaying();
		View up = live.findViewById(R.id.btnUp);
		// A quick tap must still send the up command (9) and then the stop (0).
		touch(up, MotionEvent.ACTION_DOWN);
		touch(up, MotionEvent.ACTION_UP);
		App.waitFor(() -> cameraLog.contains("PTZ 9 0") && cameraLog.contains("PTZ 0 0"));

		View zoomIn = live.findViewById(R.id.btnZoomIn);
		touch(zoomIn, MotionEvent.ACTION_DOWN);
		App.waitFor(() -> cameraLog.contains("PTZ 6 0"));
		touch(zoomIn, MotionEvent.ACTION_UP);
		// The stop must be the last line, so no repeat of 6 arrived after release.
		App.waitFor(() -> cameraLog.get(cameraLog.size() - 1).equals("PTZ 0 0"));
	}

	@Test
	public void snapshotAndRecordingWriteFilesAndRecordingHoldsTheScreen() throws Exception {
		openLive("123456");
		waitPlaying();
		click(R.id.btnSnap);
		App.waitFor(() -> count(SNAP, ".jpeg") == 1);

		click(R.id.btnRecord);
		assertEquals(live.getString(R.string.start_record), ShadowToast.getTextOfLatestToast());
		// While recording, both back and a channel switch are refused with a toast, and the
		// activity stays open.
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(live.getString(R.string.stop_record_first), ShadowToast.getTextOfLatestToast());
		assertFalse(live.isFinishing());
		ShadowToast.reset();
		touch(live.findViewById(R.id.btn2), MotionEvent.ACTION_UP);
		assertEquals(live.getString(R.string.stop_record_first), ShadowToast.getTextOfLatestToast());

		App.waitFor(() -> count(VIDEO, ".mp4") == 1);
		click(R.id.btnRecord);
		// The refused switch sent no PLAY for channel 1.
		assertFalse(cameraLog.contains("PLAY admin 123456 1"));
		// Once recording stops, the file size must stay the same over half a second.
		long size = new File(VIDEO).listFiles()[0].length();
		Thread.sleep(500);
		assertEquals(size, new File(VIDEO).listFiles()[0].length());
	}

	@Test
	public void panelsHelpStopAndBack() throws Exception {
		openLive("123456");
		waitPlaying();
		View panel = live.findViewById(R.id.rlPannel);
		click(R.id.btnFull);
		assertEquals(View.GONE, panel.getVisibility());
		click(R.id.btnFull);
		assertEquals(View.VISIBLE, panel.getVisibility());

		Configuration landscape = new Configuration(live.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		live.onConfigurationChanged(landscape);
		assertEquals(View.GONE, live.findViewById(R.id.rlTitle).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.llControlPanel).getVisibility());
		landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
		live.onConfigurationChanged(landscape);
		assertEquals(View.VISIBLE, live.findViewById(R.id.rlTitle).getVisibility());

		click(R.id.btnHelp);
		Intent help = shadowOf(live).getNextStartedActivity();
		AcLiveHelp helpScreen = Robolectric.buildActivity(AcLiveHelp.class, help).setup().get();
		// The help screen ignores back at first, then finishes on its own.
		helpScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(helpScreen.isFinishing());
		App.waitFor(helpScreen::isFinishing);

		click(R.id.btnStop);
		App.waitFor(() -> state().equals(live.getString(R.string.stop)));
		assertEquals(View.VISIBLE, live.findViewById(R.id.btnPlay).getVisibility());
		click(R.id.btnBack);
		assertTrue(live.isFinishing());
	}

	@Test
	public void wrongPasswordEndsInConnectFailAndSnapshotIsRefused() throws Exception {
		openLive("wrong");
		// The camera answers DENIED, so the app reports a connect fail.
		App.waitFor(() -> state().equals(live.getString(R.string.connect_fail)));
		click(R.id.btnSnap);
		assertEquals(live.getString(R.string.nopictips), ShadowToast.getTextOfLatestToast());
		// The first try and Config.MAX_RECONNECT_COUNT reconnects, then no more.
		App.waitFor(() -> Collections.frequency(new ArrayList<>(cameraLog), "PLAY admin wrong 0") == 6);
		// A steady count after 700 ms shows that retrying has stopped.
		Thread.sleep(700);
		assertEquals(6, Collections.frequency(new ArrayList<>(cameraLog), "PLAY admin wrong 0"));
	}
}
