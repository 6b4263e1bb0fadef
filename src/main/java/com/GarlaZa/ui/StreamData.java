/*
 * Static values shared across screens: the device and history lists, stream parser and transport
 * types, integer codes for device request kinds, the current device and a title string.
 */
package com.GarlaZa.ui;

import com.GarlaZa.bean.DeviceInfo;

import java.util.List;

public class StreamData {
	/**
	 * Both lists start null; DeviceAdapter reads them when a delete fade ends.
	 */
	public static List<DeviceInfo> deviceList = null;

	// 历史设备信息
	public static List<DeviceInfo> deviceListhistory = null;

	public static int StreamParserType = 0;// 解析流的类型
	public static int MediaStreamType = 1;// 流传输类型

	// 设备请求类型
	public static final int OWSP = 0;
	public static final int ZSLB = 1;
	public static final int HBGK = 2;
	public static final int RMSX = 3;
	public static final int HZXM = 4;
	public static final int ZHAL = 5;
	public static final int ZSXW = 6;
	public static final int HZDH = 7;
	public static final int HZZL = 8;
	public static final int HKSTREAM = 9;// 海康媒体流
	public static final int RTSP = 10;// RTSP标志
	public static final int HZXMNAT = 11;// NAT

	/**
	 * Codes from 100 up are kept apart from the 0 to 11 range above.
	 */
	public static final int OWSPOLD = 100;// 旧版实时视频流
	public static final int OWSPOLDVOD = 101;// 旧版录象视频流

	// /////设备信息///////
	public static DeviceInfo deviceInfo = new DeviceInfo();
	public static String txtTitle = "";

}
