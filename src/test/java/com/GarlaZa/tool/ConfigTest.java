/*
 * Robolectric tests of the stored settings in Config and of ConfigXml. They check that device
 * fields containing commas, equals signs and hashes round-trip through WriteDeviceList and
 * ReadDeviceList. They also check that the device history always reads back nine entries with a
 * blank entry kept in its slot, and that auto-play flags and the picture count survive a save. The
 * last test checks that ConfigXml takes its values from a file's Item element.
 */
package com.GarlaZa.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.GarlaZa.bean.DeviceInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Config keeps its device list and first-load flag in statics that outlive a single test,
		// so they are reset here and each test reads from storage.
		Config.isFirstLoad = false;
		ReflectionHelpers.setStaticField(Config.class, "list", new ArrayList<DeviceInfo>());
	}

	private static DeviceInfo device(String name, int channels, int companyId, String time) {
		DeviceInfo d = new DeviceInfo(channels);
		d.setName(name);
		d.setAddress("127.0.0.1");
		d.setPort(8);
		d.setUserName("admin");
		d.setPassword("16");
		d.setCompanyName("maker");
		d.setCompanyId(companyId);
		d.setTime(time);
		return d;
	}

	@Test
	public void storedDevicesComeBackOnceEachWithTheirFields() {
		// The name and password carry comma, equals and hash signs, so a stored form that split on
		// any of these would corrupt the fields.
		DeviceInfo marks = device("a, b=c #1", 4, 8, "2026-01-01 00:00:00");
		marks.setPassword("1#2,3=4#");
		Config.WriteDeviceList(Arrays.asList(device("b", 32, 4, "2026-01-02 00:00:00"), marks), context);

		// Reading twice checks that a second read doesn't append the same devices again, so
		// exactly two come back.
		Config.ReadDeviceList(context);
		List<DeviceInfo> read = Config.ReadDeviceList(context);
		assertEquals(2, read.size());
		DeviceInfo a = read.get(0);
		assertEquals("a, b=c #1", a.getName());
		assertEquals("127.0.0.1", a.getAddress());
		assertEquals(8, a.getPort());
		assertEquals("admin", a.getUserName());
		assertEquals("1#2,3=4#", a.getPassword());
		assertEquals(4, a.getChannels().length);
		assertEquals("maker", a.getCompanyName());
		assertEquals(8, a.getCompanyId());
		// The device written first, with 32 channels and the later time, comes back second, so the
		// read order isn't the write order.
		assertEquals(32, read.get(1).getChannels().length);
	}

	@Test
	public void historyIsPaddedToNineAndSkipsEmptySlots() {
		// Even before anything is written, the history has nine entries.
		assertEquals(9, Config.ReadDeviceListHistory(context).size());

		DeviceInfo seen = device("cam, 1=2", 4, 7, "2026-01-01 00:00:00");
		seen.setPassword("1#2,3=4");
		seen.setViewCount(3);
		seen.setGetCurrentChannel(2);
		// A blank DeviceInfo with view count -1 marks an empty slot.
		DeviceInfo empty = new DeviceInfo();
		empty.setViewCount(-1);
		Config.WriteDeviceListHistory(Arrays.asList(seen, empty), context);

		List<DeviceInfo> history = Config.ReadDeviceListHistory(context);
		assertEquals(9, history.size());
		assertEquals("cam, 1=2", history.get(0).getName());
		assertEquals("1#2,3=4", history.get(0).getPassword());
		assertEquals(7, history.get(0).getCompanyId());
		assertEquals(3, history.get(0).getViewCount());
		assertEquals(2, history.get(0).getGetCurrentChannel());
		// The blank entry keeps its place at index 1.
		assertEquals(-1, history.get(1).getViewCount());
		// The padding that fills the history up to nine entries has current channel -1.
		assertEquals(-1, history.get(8).getGetCurrentChannel());
	}

	@Test
	public void autoPlayFlagsAndPictureCountAreKept() {
		// With nothing saved, all nine flags read false.
		assertArrayEquals(new boolean[9], Config.readAutoPlay(context));
		boolean[] auto = new boolean[9];
		auto[0] = true;
		auto[8] = true;
		Config.WriteAutoPlay(auto, context);
		assertArrayEquals(auto, Config.readAutoPlay(context));

		// The picture count reads 4 when nothing has been saved.
		assertEquals(4, Config.readCanvas(context));
		Config.saveCanvas(9, context);
		assertEquals(9, Config.readCanvas(context));
	}

	@Test
	public void configXmlReadsTheItemAttributesOfAFile() throws Exception {
		File file = tmp.newFile("config.xml");
		FileWriter w = new FileWriter(file);
		// The Other element also has a server attribute, so reading cam.local back shows that only
		// Item's attributes are used; remember is written as TRUE in capitals.
		w.write("<?xml version=\"1.0\"?><Config><Other server=\"no\"/><Item server=\"cam.local\" port=\"8300\""
				+ " username=\"admin\" password=\"pw\" domain=\"d\" information=\"info\" remember=\"TRUE\"/></Config>");
		w.close();

		ConfigXml xml = new ConfigXml();
		xml.parseXml(xml.getXml(file.getPath()));
		assertEquals("cam.local", xml.server);
		assertEquals("8300", xml.port);
		assertEquals("admin", xml.username);
		assertEquals("pw", xml.password);
		assertEquals("d", xml.domain);
		assertEquals("info", xml.information);
		assertTrue(xml.rememberPassword);
		// A missing file makes getXml return null, and a fresh ConfigXml doesn't remember the
		// password.
		assertEquals(null, new ConfigXml().getXml(new File(tmp.getRoot(), "none.xml").getPath()));
		assertFalse(new ConfigXml().rememberPassword);
	}
}
