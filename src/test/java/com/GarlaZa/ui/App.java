package com.GarlaZa.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.GarlaZa.tool.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Starts the app the way Android does, from the manifest's launcher intent, and drives it. */
class App {
	final ActivityController<? extends Activity> controller;
	final AcMainx main;

	@SuppressWarnings("unchecked")
	App() throws ClassNotFoundException {
		// Each test is a new process, so the app's in-process broadcasts start with no receivers.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		controller = Robolectric.buildActivity(cls, launch).setup();
		main = (AcMainx) controller.get();
		idle();
	}

	/** A new process: the app's statics as they are when its classes are first loaded. */
	static void resetStatics() {
		Config.isFirstLoad = true;
		ReflectionHelpers.setStaticField(Config.class, "list", new ArrayList<>());
		StreamData.deviceList = null;
		StreamData.deviceListhistory = null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run, and time pass, until the condition holds or 10 s have gone. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** The device list as it is shown after a frame: its rows are the ListView's own children. */
	ListView shownDevices() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return view(R.id.elvDevice);
	}

	/** The shown device row with this name. */
	View shownDevice(String name) {
		ListView list = shownDevices();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.tvTitle_one)).getText().toString().equals(name)) {
				return row;
			}
		}
		throw new AssertionError(name + " is not shown");
	}

	/** Taps the shown device row with this name. */
	void tapDevice(String name) {
		View row = shownDevice(name);
		ListView list = view(R.id.elvDevice);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	Activity screen() {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	@SuppressWarnings("unchecked")
	<T extends View> T view(int id) {
		return (T) screen().findViewById(id);
	}

	void click(int id) {
		click(view(id));
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	/** Fills AcDeviceInfo's form; channels is the id of a channel-count radio button. */
	void fill(String name, String server, String user, String password, int channels, int company) {
		((EditText) view(R.id.edtDeviceName)).setText(name);
		((EditText) view(R.id.edtServers)).setText(server);
		((EditText) view(R.id.edtUser)).setText(user);
		((EditText) view(R.id.edtPassword)).setText(password);
		((RadioButton) view(channels)).setChecked(true);
		((Spinner) view(R.id.spnCopmany)).setSelection(company);
		idle();
	}

	/** Adds a device from the device list, through its Add button and AcDeviceInfo's Save. */
	void addDevice(String name, String server, String user, String password, int channels, int company) {
		click(R.id.btnAdd);
		fill(name, server, user, password, channels, company);
		click(R.id.btnSave);
	}

	void back() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}
}
