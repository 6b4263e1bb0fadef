/*
 * Robolectric tests of adding, editing and deleting devices through the device list and
 * AcDeviceInfo screens, driven by App's helpers. They check that a saved device survives a restart
 * with its channels and maker. They also cover the form's checks on name, server and duplicate
 * names, and that edit loads a row and saves changes while the demo rows can't be changed. The
 * last test checks that delete mode removes a row for good.
 */
package com.GarlaZa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.GarlaZa.bean.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
	private App app;

	@Before
	public void start() throws Exception {
		App.resetStatics();
		app = new App();
	}

	/**
	 * Every device added here has the same user and password; channels is a radio button id and
	 * company a spinner position.
	 */
	private void add(String name, String server, int channels, int company) {
		app.addDevice(name, server, "admin", "123456", channels, company);
	}

	/** A shown row as "name address:port". */
	private static String rowText(View row) {
		return ((TextView) row.findViewById(R.id.tvTitle_one)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tvTitle_device_name)).getText();
	}

	/**
	 * Looks the name up in the shared StreamData.deviceList, not in the shown rows.
	 */
	private static int position(String name) {
		for (int i = 0; i < StreamData.deviceList.size(); i++) {
			if (StreamData.deviceList.get(i).getName().equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	private int rows() {
		return app.shownDevices().getChildCount();
	}

	@Test
	public void addedDeviceSurvivesRestartOnceWithItsChannels() throws Exception {
		assertEquals(2, rows());
		// Spinner position 4 is the maker checked by name after the restart.
		add("Cam A", "127.0.0.1:9106", R.id.rdbFour, 4);
		assertTrue(app.screen() instanceof AcDeviceList);
		assertEquals(3, rows());

		// Destroying the activity, resetting statics and building a new App act like a process
		// restart, so the rows must come from storage.
		app.controller.pause().stop().destroy();
		App.resetStatics();
		app = new App();

		// Rows created within the same second may come back in either order.
		Set<String> shown = new HashSet<>();
		ListView list = app.shownDevices();
		for (int i = 0; i < list.getChildCount(); i++) {
			shown.add(rowText(list.getChildAt(i)));
		}
		assertEquals(new HashSet<>(Arrays.asList("测试账号一 demo1.example:9106",
				"测试账号二 demo2.example:40000", "Cam A 127.0.0.1:9106")), shown);
		// Exactly three rows, so the new start doesn't double the stored devices.
		assertEquals(3, rows());
		for (DeviceInfo d : StreamData.deviceList) {
			if (d.getName().equals("Cam A")) {
				assertEquals(4, d.getChannels().length);
				assertEquals("雄迈", d.getCompanyName());
			}
		}
	}

	@Test
	public void addChecksNameHostAndDuplicates() {
		// A server without a port is stored with 8300, and rdbOneSix gives 16 channels.
		add("Cam B", "localhost", R.id.rdbOneSix, 7);
		assertEquals(3, rows());
		assertEquals("Cam B localhost:8300", rowText(app.shownDevice("Cam B")));
		assertEquals(16, StreamData.deviceList.get(position("Cam B")).getChannels().length);

		app.click(R.id.btnAdd);
		// Each bad field shows its own message dialog, and shownMessage dismisses it before the
		// next save.
		app.fill("", "127.0.0.1", "admin", "1", R.id.rdbFour, 0);
		app.click(R.id.btnSave);
		assertEquals(app.main.getString(R.string.SettingTitleErro), shownMessage());
		app.fill("Cam C", "", "admin", "1", R.id.rdbFour, 0);
		app.click(R.id.btnSave);
		assertEquals(app.main.getString(R.string.SettingServerErro), shownMessage());
		// A colon with no port and a port containing a letter are both refused.
		for (String server : new String[] { "127.0.0.1:", "127.0.0.1:80a" }) {
			app.fill("Cam C", server, "admin", "1", R.id.rdbFour, 0);
			app.click(R.id.btnSave);
			assertEquals(app.main.getString(R.string.serverIleager), shownMessage());
		}
		// cam b differs from Cam B only in case and still counts as a duplicate; a toast appears,
		// the form stays open and no device is added.
		app.fill("cam b", "127.0.0.1", "admin", "1", R.id.rdbFour, 0);
		app.click(R.id.btnSave);
		assertEquals(app.main.getString(R.string.deviceExist), ShadowToast.getTextOfLatestToast());
		assertTrue(app.screen() instanceof AcDeviceInfo);
		assertEquals(3, StreamData.deviceList.size());
	}

	private static String shownMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's message is read through its Robolectric shadow.
		String message = ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getMessage().toString();
		dialog.dismiss();
		return message;
	}

	@Test
	public void editShowsTheRowAndSavesButDemosAreReadOnly() {
		// 康拓, at 1, shares company id 0 with the first maker.
		add("Cam B", "localhost", R.id.rdbOneSix, 1);
		add("Cam C", "127.0.0.1:9300", R.id.rdbEight, 2);
		App.click(app.shownDevice("Cam B").findViewById(R.id.btnEdit));
		AcDeviceInfo form = (AcDeviceInfo) app.screen();
		// The form shows the host with the default port it was saved with.
		assertEquals("localhost:8300", ((EditText) app.view(R.id.edtServers)).getText().toString());
		assertTrue(((RadioButton) app.view(R.id.rdbOneSix)).isChecked());
		assertEquals(1, ((Spinner) app.view(R.id.spnCopmany)).getSelectedItemPosition());
		((EditText) app.view(R.id.edtServers)).setText("localhost:9200");
		// On a row opened for edit, btnSure saves the changes, where adding uses btnSave.
		app.click(R.id.btnSure);
		assertTrue(app.screen() instanceof AcDeviceList);
		assertEquals("Cam B localhost:9200", rowText(app.shownDevice("Cam B")));
		assertEquals("康拓", StreamData.deviceList.get(position("Cam B")).getCompanyName());

		App.click(app.shownDevice("Cam C").findViewById(R.id.btnEdit));
		// The same AcDeviceInfo instance serves the second edit and still loads the new row's
		// fields.
		assertTrue(app.screen() == form);
		assertEquals("Cam C", ((EditText) app.view(R.id.edtDeviceName)).getText().toString());
		assertEquals(2, ((Spinner) app.view(R.id.spnCopmany)).getSelectedItemPosition());
		app.back();

		// A demo row opens with its name field disabled, and saving it is refused with the unedit
		// message while the list keeps four devices.
		App.click(app.shownDevice("测试账号一").findViewById(R.id.btnEdit));
		assertFalse(app.view(R.id.edtDeviceName).isEnabled());
		app.click(R.id.btnSure);
		assertEquals(app.main.getString(R.string.unedit), shownMessage());
		assertTrue(app.screen() instanceof AcDeviceInfo);
		assertEquals(4, StreamData.deviceList.size());
	}

	@Test
	public void deleteModeFadesTheRowOutAndRemovesIt() throws Exception {
		add("Cam B", "localhost", R.id.rdbOneSix, 7);
		assertEquals(3, rows());
		// btnDelete puts the list in delete mode, which shows each row's delete button.
		app.click(R.id.btnDelete);
		View delete = app.shownDevice("Cam B").findViewById(R.id.btnDeleteImg);
		assertEquals(View.VISIBLE, delete.getVisibility());
		App.click(delete);
		// The row fades out before it is removed, so the test waits until the list shrinks.
		App.waitFor(() -> StreamData.deviceList.size() == 2);
		assertEquals(2, rows());
		// The toast is the device name followed by the success string.
		assertEquals("Cam B" + app.main.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());

		app.controller.pause().stop().destroy();
		App.resetStatics();
		app = new App();
		// After a restart the deleted device stays gone.
		assertEquals(2, rows());
	}
}
