/*
 * Saves and restores devices and view settings in four private SharedPreferences files: the device
 * list, the view history, nine auto-play flags and the picture count. Each device is stored as one
 * entry keyed by its name, with its fields joined by '#'; ReadDeviceList splits them back and
 * sorts the devices by their time text. History entries are keyed by view slot number instead. The
 * static isFirstLoad flag links getDefault and WriteDeviceList, so the two demo devices are seeded
 * only into empty storage. Every method is static and needs a Context for storage, except the
 * plain reader and the XML writer.
 */
package com.GarlaZa.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.GarlaZa.bean.DeviceInfo;
import com.GarlaZa.ui.R;
import com.GarlaZa.ui.StreamData;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class Config {
	/** 图片保存的默认位置 */
	public  static final String UserImageDir = "/sdcard/GarlaZa/snap/";
	public  static final String UserVideoDir = "/sdcard/GarlaZa/video/";
	/**
	 * Both ReadDeviceList overloads clear this shared list and fill it again.
	 */
	private static List<DeviceInfo> list = new ArrayList<DeviceInfo>();
	/**
	 * Names of the four preference files: devices, view history, auto-play flags and picture
	 * count.
	 */
	static String PREFS_NAME = "Note.sample.roiding.com.info8";
	static String SET_INFO = "Note.sample.roiding.com.set8";
	static String SET_INFO_SECONDE = "Note.sample.roiding.com.set.auto8";
	static String CANVAS = "Note.sample.roiding.com.set.cavas";
	public static boolean isFirstLoad = true;
	public static int count = 0;
	// 最大重连次数
	public static int MAX_RECONNECT_COUNT = 5;
	/**
	 * Shared by the demo devices that WriteDeviceList seeds; its length, 8, is what gets stored as
	 * their channel count.
	 */
	public static int[] channel = new int[8];
	public static Date data = new Date();
	public static DeviceInfo deviceFinal1 = new DeviceInfo("测试账号二",
			"192.168.10.249", 8101, "admin", "123456", channel);
	public static DeviceInfo deviceFinal2 = new DeviceInfo("测试账号一",
			"203.0.113.10", 9106, "admin", "PASSWORD_PLACEHOLDER", channel);

	// 第一次进入App 时写入二个默认设备，然后返回 StreamData 里的设备列表
	public static List<DeviceInfo> getDefault(Context context) {
		// Devices stored by an earlier run are kept: the defaults go only into empty preferences.
		isFirstLoad = isFirstLoad && context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll().isEmpty();
		// Writes the shared list as well, so any devices left there by an earlier ReadDeviceList
		// call are stored next to the defaults; WriteDeviceList then clears isFirstLoad.
		if (isFirstLoad) {
			WriteDeviceList(list, context);
		}
		// Returns StreamData's list, which nothing in this method reads or fills.
		return StreamData.deviceList;
	}

	/**
	 * Builds two fixed test devices of 16 channels each, numbered 0 to 15, without touching
	 * storage.
	 */
	public static List<DeviceInfo> ReadDeviceList() {
		list.clear();
		for (int i = 0; i < 2; i++) {
			DeviceInfo info = new DeviceInfo(16);
			info.setName("测试帐号" + i);
			info.setAddress("192.168.10.249");
			info.setUserName("admin");
			info.setPassword("123456");
			info.setPort(8101);
			System.out.println("得到了DeviceInfo" + info.getName());
			list.add(info);
		}
		return list;
	}

	public static List<DeviceInfo> ReadDeviceList(Context context) {
		list.clear();
		DeviceInfo info = new DeviceInfo();
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String alls = settings.getAll().toString();
		// getAll().toString() gives "{k1=v1, k2=v2}", and this strips the braces. Empty
		// preferences give "{}", which becomes "". The entries are read from the map itself, so
		// names and fields may hold ',' or '='.
		String all = alls.substring(1, alls.length() - 1);
		System.out.println("all" + all);
		// Empty storage returns the shared list already cleared.
		if (all == null || all.equals("")) {
			return list;
		} else {
			for (Map.Entry<String, ?> one : settings.getAll().entrySet()) {
				String key = one.getKey();
				// The eight fields are address, user, password, port, channel count, time, company
				// name and company id. For example, "h#u#pa#ss#8101#8#t#c#0" splits into nine
				// parts, and splitFields joins "pa#ss" back into the password.
				String[] value = splitFields(one.getValue().toString(), 2, 8);
				System.out.println("得到所有的Key 值" + key);
				// Field 4, the channel count, sets the size of the channel array when it is 4, 8,
				// 16 or 32, numbered from 0.
				if (value[4].equalsIgnoreCase("8")) {
					// A count that matches none of the four branches adds nothing, so that device
					// is left out of the list.
					info = new DeviceInfo(8);
					setValueToDevice(info, value, key);
					list.add(info);
				} else if (value[4].equalsIgnoreCase("4")) {
					info = new DeviceInfo(4);
					setValueToDevice(info, value, key);
					list.add(info);
				} else if (value[4].equalsIgnoreCase("16")) {
					info = new DeviceInfo(16);
					setValueToDevice(info, value, key);
					list.add(info);
				} else if (value[4].equalsIgnoreCase("32")) {
					info = new DeviceInfo(32);
					setValueToDevice(info, value, key);
					list.add(info);
				}
			}
		}
		// Sorting goes through DeviceInfo.compareTo, so every entry read here needs a time.
		Collections.sort(list);

		return list;

	}

	/**
	 * Splits a stored value at '#'. A password holding '#' spans several fields, so the fields
	 * beyond count are joined back into the field at index password.
	 */
	private static String[] splitFields(String value, int password, int count) {
		// The -1 limit keeps trailing empty fields, so a value that ends in '#' still yields its
		// last, empty field.
		List<String> fields = new ArrayList<String>(Arrays.asList(value.split("#", -1)));
		while (fields.size() > count) {
			// Each pass moves the field that follows the password onto it, so n extra '#' signs in
			// the password take n passes; a value with count fields or fewer comes back unchanged.
			fields.set(password, fields.get(password) + "#" + fields.remove(password + 1));
		}
		return fields.toArray(new String[0]);
	}

	/**
	 * Fills a device from the eight split fields of one entry and takes its name from the
	 * preference key. A port or company id that is not an integer throws NumberFormatException,
	 * which ReadDeviceList does not catch.
	 */
	public static void setValueToDevice(DeviceInfo info, String[] value,
			String key) {
		info.setAddress(value[0]);
		info.setName(key);
		info.setUserName(value[1]);
		info.setPassword(value[2]);
		info.setPort(Integer.parseInt(value[3]));

		if (!value[4].equals(""))
			info.setTime(value[5]);
		System.out.println("value[5]------------->" + value[5]);
		info.setCompanyName(value[6]);
		info.setCompanyId(Integer.parseInt(value[7]));
	}

	// 把设备信息序列化成 XML 字符串（结果没有被保存）
	public static void WriteDeviceList(DeviceInfo info) {

		XmlSerializer serializer = Xml.newSerializer();// 获取xml文件的序列化器
		StringWriter writer = new StringWriter();// 准备写信息
		try {
			serializer.setOutput(writer);// 指定要写到什么地方
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "info");
			serializer.startTag("", "key");
			serializer.text(info.getName());// 设置文本内容
			serializer.endTag("", "key");// 结束标签
			serializer.startTag("", "value");
			// Only four fields go into this value: address, user, password and port.
			serializer.text(info.getAddress() + "#" + info.getUserName() + "#"
					+ info.getPassword() + "#" + info.getPort());// 设置文本内容
			serializer.endTag("", "value");// 结束标签
			serializer.endTag("", "info");// 结束标签
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	//获得当前的时间，格式为 yyyy-MM-dd HH:mm:ss
	public static String getTime() {
		// The fixed-width pattern is what lets ReadDeviceList and ReadDeviceListHistory order
		// devices by comparing these strings as text.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	// 把设备列表写入本地的SharePreference 文件里面
	public static void WriteDeviceList(List<DeviceInfo> deviceList,
			Context context) {

		SharedPreferences userInfo = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfo.edit();
		// Clears the whole file first, so any device missing from deviceList is deleted from
		// storage; the clear is committed on its own, before the new entries are written.
		editor.clear().commit();
		System.out.println("isFirstLoad" + isFirstLoad);
		if (isFirstLoad) {
			String str1 = getTime();
			try {
				// The one-second sleep blocks the calling thread and makes the second demo's time
				// strictly later than the first's, so sorting by time keeps the first demo ahead.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			String str2 = getTime();
			System.out.println("得到当前的创建时间:" + str2 + "str1--->" + str1);
			DeviceInfo deviceFinal1 = new DeviceInfo(
					context.getString(R.string.demo), "demo1.example", 9106,
					"admin", "PASSWORD_PLACEHOLDER", channel);
			deviceFinal1.setTime(str1);
			deviceFinal1.setCompanyId(0);
			deviceFinal1.setCompanyName(context.getString(R.string.anlian));
			DeviceInfo deviceFinal2 = new DeviceInfo(
					context.getString(R.string.demo2), "demo2.example", 40000,
					"admin", "PASSWORD_PLACEHOLDER", channel);
			deviceFinal2.setTime(str2);
			deviceFinal2.setCompanyId(7);
			deviceFinal2.setCompanyName(context.getString(R.string.dahua));

			// Keys are device names, so a device in deviceList with a demo's name replaces that
			// demo, and when two list entries share a name only the last one is kept.
			editor.putString(deviceFinal1.getName(), deviceFinal1.getAddress()
					+ "#" + deviceFinal1.getUserName() + "#"
					+ deviceFinal1.getPassword() + "#" + deviceFinal1.getPort()
					+ "#" + deviceFinal1.getChannels().length + "#"
					+ deviceFinal1.getTime() + "#"
					+ deviceFinal1.getCompanyName() + "#"
					+ deviceFinal1.getCompanyId());
			editor.putString(deviceFinal2.getName(), deviceFinal2.getAddress()
					+ "#" + deviceFinal2.getUserName() + "#"
					+ deviceFinal2.getPassword() + "#" + deviceFinal2.getPort()
					+ "#" + deviceFinal2.getChannels().length + "#"
					+ deviceFinal2.getTime() + "#"
					+ deviceFinal2.getCompanyName() + "#"
					+ deviceFinal2.getCompanyId());
		}
		// isFirstLoad is static, so the defaults are written at most once in each process, and
		// getDefault clears it when devices are stored already.
		isFirstLoad = false;
		// Only the channel array's length is stored, so each device's Channels must be set before
		// this runs.
		for (int i = 0; i < deviceList.size(); i++) {
			DeviceInfo info = deviceList.get(i);
			System.out.println("写入的时间是：" + info.getTime());
			editor.putString(info.getName(), info.getAddress() + "#"
					+ info.getUserName() + "#" + info.getPassword() + "#"
					+ info.getPort() + "#" + info.getChannels().length + "#"
					+ info.getTime() + "#" + info.getCompanyName() + "#"
					+ info.getCompanyId());
		}

		// commit() writes synchronously, so the entries are saved when this returns.
		editor.commit();

	}

	// 历史记录的保存
	public static void WriteDeviceListHistory(List<DeviceInfo> deviceList,
			Context context) {

		SharedPreferences settinginfo = context.getSharedPreferences(SET_INFO,
				Context.MODE_PRIVATE);
		// Clearing first means the file afterwards holds only the slots written by this call.
		clearData(settinginfo);
		SharedPreferences.Editor editor = settinginfo.edit();
		System.out.println("历史记录的写入是：" + deviceList.size());
		for (int i = 0; i < deviceList.size(); i++) {
			DeviceInfo info = deviceList.get(i);
			// A view count of -1 marks a placeholder slot, such as those ReadDeviceListHistory
			// adds, and it is not stored. Because the count is the key, two devices with the same
			// count keep only the last one.
			if (info.getViewCount() != -1) {
				// Nine fields, with the password at index 3: name, address, user, password, port,
				// current channel, group position, time and company id.
				editor.putString(String.valueOf(info.getViewCount()),
						info.getName() + "#" + info.getAddress() + "#"
								+ info.getUserName() + "#" + info.getPassword()
								+ "#" + info.getPort() + "#"
								+ info.getGetCurrentChannel() + "#"
								+ info.getGroupposition() + "#"
								+ info.getTime() + "#" + info.getCompanyId());
			}
		}
		editor.commit();
	}

	// 读取历史记录，不足 9 条时用空记录补齐
	public static List<DeviceInfo> ReadDeviceListHistory(Context context) {
		// A fresh local list, unlike the shared one the device readers reuse.
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		SharedPreferences settings = context.getSharedPreferences(SET_INFO, Context.MODE_PRIVATE);
		String alls = settings.getAll().toString();
		String all = alls.substring(1, alls.length() - 1);
		if (all == null || all.equals("")) {
			// Nine placeholder slots, with view count and channel set to -1, stand in for an empty
			// history.
			for (int i = 0; i < 9; i++) {
				DeviceInfo info = new DeviceInfo();
				info.setViewCount(-1);
				info.setGetCurrentChannel(-1);
				info.setAutoPlay(false);
				list.add(info);
			}
			return list;
		} else {
			for (Map.Entry<String, ?> one : settings.getAll().entrySet()) {
				DeviceInfo infos = new DeviceInfo();

				String key = one.getKey();

				String[] value = splitFields(one.getValue().toString(), 3, 9);
				// The key is the view slot number written by WriteDeviceListHistory; a key that is
				// not numeric throws NumberFormatException.
				infos.setViewCount(Integer.parseInt(key.trim()));
				infos.setName(value[0]);
				infos.setAddress(value[1]);
				infos.setUserName(value[2]);
				infos.setPassword(value[3]);
				infos.setPort(Integer.parseInt(value[4]));
				infos.setGetCurrentChannel(Integer.parseInt(value[5]));
				infos.setGroupposition(Integer.parseInt(value[6]));
				infos.setCompanyId(Integer.parseInt(value[8]));
				infos.setTime(value[7]);
				System.out.println("第几行：" + value[7]);

				list.add(infos);
				// The placeholders below are added only after sorting, because their time is null
				// and compareTo would throw on them.
				Collections.sort(list);
			}
			// Pads the list up to nine entries; a file holding more than nine keeps them all. For
			// example, 3 stored slots give 3 sorted devices followed by 6 placeholders.
			if (list.size() < 9) {
				for (int i = list.size(); i < 9; i++) {
					DeviceInfo info = new DeviceInfo();
					info.setViewCount(-1);
					info.setGetCurrentChannel(-1);
					info.setAutoPlay(false);
					list.add(info);
				}

			}

		}

		return list;

	}

	/**
	 * 清空传入的 SharedPreferences 里的所有数据
	 * 
	 * @param dataBase
	 */
	public static void clearData(SharedPreferences dataBase) {
		// commit() writes synchronously, so the data is gone from storage when this returns.
		dataBase.edit().clear().commit();
	}

	/**
	 * Stores auto[0] to auto[8] under the keys "0" to "8"; an array shorter than nine throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void WriteAutoPlay(boolean[] auto, Context context) {

		SharedPreferences settinginfo = context.getSharedPreferences(
				SET_INFO_SECONDE, Context.MODE_PRIVATE);
		clearData(settinginfo);
		SharedPreferences.Editor editor = settinginfo.edit();
		for (int i = 0; i < 9; i++) {
			editor.putString(String.valueOf(i), String.valueOf(auto[i]));
		}
		editor.commit();
	}

	public static boolean[] readAutoPlay(Context context) {
		boolean[] isAuto = new boolean[9];
		SharedPreferences settinginfo = context.getSharedPreferences(
				SET_INFO_SECONDE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settinginfo.edit();
		// Parses the map's text form, not the map itself: "{0=true, 1=false}" becomes "0=true,
		// 1=false". That splits at ',' into "0=true" and " 1=false", and each key is trimmed
		// before parsing, so slot 1 gets false.
		String alls = settinginfo.getAll().toString();
		String all = alls.substring(1, alls.length() - 1);
		if (all == null || all.equals("")) {
			for (int i = 0; i < isAuto.length; i++) {
				isAuto[i] = false;
			}
			return isAuto;
		} else {
			String autoString[] = all.split(",");
			for (int i = 0; i < autoString.length; i++) {
				String[] one = autoString[i].split("=");
				String key = one[0];
				String value = one[1].trim();
				System.out.println("key-->+" + key + "value-->" + value);
				int j = Integer.parseInt(key.trim());
				// Keys index the array directly, so only keys 0 to 8, as WriteAutoPlay writes
				// them, fit; a slot with no key stays false.
				isAuto[j] = Boolean.parseBoolean(value);
			}
			for (int i = 0; i < isAuto.length; i++) {
				System.err.println(isAuto[i] + "记录在 xmL中是什么样子");
			}
		}

		editor.commit();

		return isAuto;

	}
	// 保存画面数
    public static void saveCanvas(int i,Context context){
    	SharedPreferences canvase = context.getSharedPreferences(
    			CANVAS, Context.MODE_PRIVATE);

    	SharedPreferences.Editor editor = canvase.edit();
    	// Stores the picture count as text under the key "Canvase".
    	editor.putString("Canvase", String.valueOf(i));
    	editor.commit();
    }
    // 读取画面数，没有保存时默认为 4
    public static int readCanvas(Context context){
    	SharedPreferences canvase = context.getSharedPreferences(
    			CANVAS, Context.MODE_PRIVATE);

    	// A missing or blank value gives 4; any other text must parse as an int, or this throws
    	// NumberFormatException.
    	String value = canvase.getString("Canvase", "");
		value = value.trim();
    	if(value.equals("")){
    		return 4;
    	}else{
    		return Integer.parseInt(value);
    	}
    
    }
}
