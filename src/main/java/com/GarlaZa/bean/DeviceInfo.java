/*
 * Holds one device's connection details (address, port, user, password), its channel numbers and
 * the fields that view history uses: current channel, view slot, group position and creation time.
 * Config stores these fields as '#'-joined text and builds devices back from that text. Devices
 * are ordered by their time text, and Config sorts its lists in that order.
 */
package com.GarlaZa.bean;

import java.io.Serializable;

public class DeviceInfo implements Serializable,Comparable {
	public String Name;
	public String Address;
	public int Port;
	public String UserName;
	public String Password;
	/**
	 * Channel numbers of the device; Config stores only the array's length, as the channel count.
	 */
	public int[] Channels;
	/**
	 * Index of the channel shown in a history slot; it is -1 in the placeholder slots that Config
	 * creates.
	 */
	public int getCurrentChannel;
	/**
	 * History slot number, which Config uses as the storage key; -1 marks an empty placeholder
	 * that is never stored.
	 */
	public int viewCount;
	public int groupposition;
	/**
	 * Creation time text, the only value compareTo orders by.
	 */
	public  String time;
	public boolean isAutoPlay;
	public String companyName;
	public int companyId;
	public boolean isShowEdit;
	public boolean isShowDelete;
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setGroupposition(int groupposition) {
		this.groupposition = groupposition;
	}
	public int getGroupposition() {
		return groupposition;
	}
	public boolean isAutoPlay() {
		return isAutoPlay;
	}
	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}
	public int getViewCount() {
		return viewCount;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	public int getGetCurrentChannel() {
		return getCurrentChannel;
	}
	public void setGetCurrentChannel(int getCurrentChannel) {
		this.getCurrentChannel = getCurrentChannel;
	}
	/**
	 * 
	 * @param count
	 *            当前设备的通道数量
	 * 
	 */
	public DeviceInfo(int count) {
		// Numbers the channels from 0 to count-1, so a count of 4 gives {0, 1, 2, 3}; a negative
		// count throws NegativeArraySizeException.
		Channels = new int[count];
		for (int i = 0; i < Channels.length; i++) {
			Channels[i] = i;
		}
	}

	public DeviceInfo() {
	}

	public DeviceInfo(String name, String address, int port, String userName,
			String password, int[] channels) {
		Name = name;
		Address = address;
		Port = port;
		UserName = userName;
		Password = password;
		// Keeps the caller's array as it is, so devices built from one array share it, as Config's
		// demo devices share its channel array.
		Channels = channels;
	}

	public DeviceInfo(String name, String address, int port, String userName,
			String password, int channel, int viewCount, int groupposition) {
		Name = name;
		Address = address;
		Port = port;
		UserName = userName;
		Password = password;
		// Channels stays null in this form, which fills the history fields instead.
		this.getCurrentChannel = channel;
		this.viewCount = viewCount;
		this.groupposition = groupposition;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getPort() {
		return Port;
	}

	public void setPort(int port) {
		Port = port;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public int[] getChannels() {
		return Channels;
	}

	public void setChannels(int[] channels) {
		Channels = channels;
	}

	// 各厂商的P2P唯一标识，公司ID 值
	public static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "6A696E67687569FF";
	public static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "A83AEEB4C0ABD55B";
	public static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "B0F33B739DE76D79";
	public static final String OWSP_JIUANGD_P2P_COMPANY_IDENTITY = "3E652CE333436ACD";
	public static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "95F3E43B01FB1C4D";
	public static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "12BC932C3BE2C0CF";
	public static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "60B28CC3B6F0125F";
	public static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "C820E379BAF5B8EA";
	public static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "84389BBE7DF3F074";
	public static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "F4CD4AC5D08C6D20";
	@Override
	public int compareTo(Object arg0) {
		// Compares the time strings alone; Config writes them in fixed-width "yyyy-MM-dd HH:mm:ss"
		// form, so text order matches time order. Both times must be set, since comparing with
		// null throws NullPointerException, and an argument that is not a DeviceInfo throws
		// ClassCastException.
		DeviceInfo c2 = (DeviceInfo)arg0;
		return this.getTime().compareTo(c2.getTime());
	}
	
}
