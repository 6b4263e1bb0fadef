/*
 * Shows the live stream of one device taken from StreamData.deviceList. The screen has a two-page
 * bottom pager, with channel selection on one page and pan/tilt/zoom on the other, plus play,
 * stop, snapshot, record, full-screen, help and back buttons. InitView binds the views, builds the
 * pager, reads the "index" extra and starts a PlayerCore through play. A background thread then
 * reads the player state every 300 ms and posts it to MyHandler, which updates the buttons, the
 * status text and the orientation, and reconnects on failure. Pan/tilt buttons send either a short
 * pulse on release or repeated commands from a CloudThread while held; the two paths coordinate
 * through the volatile isStopCloudCommand and cloudThread fields.
 */
package com.GarlaZa.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerCore;
import com.GarlaZa.tool.Config;
import com.GarlaZa.tool.LocalFile;
import com.GarlaZa.tool.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览界面功能实现
 * 
 */
public class AcLive extends ActivityBase implements View.OnTouchListener {

	/**
	 * Loop condition of ViewVisibleThread. InitView sets it true before starting that thread, and
	 * onDestroy sets it false, which ends the polling at the thread's next check.
	 */
	public boolean isShowInfo = false;
	public boolean isInit = true;
	public String CompanyID = "";
	private int currentIndex = 0;
	private PlayerCore player = null;
	private RelativeLayout rlPannel;// 底部面板
	private RelativeLayout rlTitle;
	private LinearLayout llControlPanel;
	private RelativeLayout rlState;
	private RelativeLayout rlCloudPanel;// 云台面板
	private RelativeLayout rlChannelPanel;// 通道选择面板
	private RelativeLayout rlBottom;
	private ViewPager vpPannel;// 底部面板滑动控件
	private TextView txtStatus;
	private Button btnBack;
	private ImageView imgLive;
	private TextView txtTitle;
	/**
	 * Only Reconnect changes this, adding one per attempt. MyHandler compares it with
	 * Config.MAX_RECONNECT_COUNT to decide between reconnecting and giving up.
	 */
	private int reConnectCount = 0;
	private Button btnUp;
	private Button btnDown;
	private Button btnLeft;
	private Button btnRight;
	private Button btnZoomIn;
	private Button btnZoomOut;
	private Button btnNear;
	private Button btnFar;
	private Button btnCircleAdd;
	private Button btnCircleReduce;
	/**
	 * Written on the UI thread by touch handlers and read by CloudThread's loop, so it is
	 * volatile. True means a held pan/tilt command must stop.
	 */
	private volatile boolean isStopCloudCommand = false;
	/**
	 * The most recently started CloudThread. An older thread sees it is no longer this value and
	 * leaves its loop, so only one thread keeps sending.
	 */
	private volatile Thread cloudThread;
	/**
	 * Set false when a pan/tilt button is pressed and true when a move event arrives on it.
	 */
	private boolean isMove = false;
	private ImageButton btnPlay;
	private ImageButton btnStop;
	private ImageButton btnFull;
	private ImageButton btnSnap;
	private ImageButton btnRecord;
	private ImageButton btnHelp;
	private Button btnChangenum;
	private Button btnChange;
	private PanelAdapter adapter;
	private List<View> pannelList;
	private ImageView[] imgIndicators;
	private LinearLayout llIndicator;
	/**
	 * Press length in milliseconds that separates a tap, sent as a single pulse on release, from a
	 * hold, sent repeatedly by CloudThread.
	 */
	private final int DETECT_ACTION_TIME = 300;
	/**
	 * Time of the last pan/tilt press, compared on release against DETECT_ACTION_TIME.
	 */
	private long lastTime;

	/**
	 * These sixteen-digit identity strings are handed unchanged to PlayerCore.SetCompanyIdentity
	 * by setCompanyIdentity, chosen by brand name.
	 */
	public static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "A83AEEB4C0ABD55B";

	public static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "B0F33B739DE76D79";

	public static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "C820E379BAF5B8EA";

	public static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "60B28CC3B6F0125F";

	public static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "84389BBE7DF3F074";

	public static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "12BC932C3BE2C0CF";

	public static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "95F3E43B01FB1C4D";

	public static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "F4CD4AC5D08C6D20";

	public static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "6A696E67687569FF";

	public static final String OWSP_JIUANGD_P2P_COMPANY_IDENTITY = "3E652CE333436ACD";

	/**
	 * Message code that ViewVisibleThread posts to MyHandler, with the player state in arg1.
	 */
	public static final byte VIEW_VISIBLE = 0x00;
	public static final byte SHOW_STATE = 0x01;
	/**
	 * Command codes passed to PlayerCore.SetPtz by the pan/tilt buttons.
	 */
	public static final byte ACTION_ZOOMReduce = 0x05;
	public static final byte ACTION_ZOOMADD = 0x06;
	public static final byte ACTION_FOCUSADD = 0x07;
	public static final byte ACTION_FOCUSReduce = 0x08;

	public static final byte ACTION_Circle_Add = 0x0D;
	public static final byte ACTION_Circle_Reduce = 0x0E;

	/**
	 * Sent after every pulse or timed move so the device stops moving.
	 */
	public static final byte MD_STOP = 0X00; // 停止
	public static final byte MD_UP = 0x09; // 上
	public static final byte MD_DOWN = 0x0A; // 下
	public static final byte MD_LEFT = 0x0B; // 左
	public static final byte MD_RIGHT = 0x0C; // 右

	/**
	 * Zero-based index of the channel group currently shown on the eight buttons. Group 2, for
	 * example, shows labels 17 to 24.
	 */
	int mGroupNbr = 0;
	/**
	 * Number of groups, recomputed as maxChannel divided by 8 and rounded up.
	 */
	int GroupNum = 0;
	int ChannelNum = 32;
	public int mCount = 4;
	public int showCount = 0;

	/**
	 * Button ids in order; position i here fills mCHChannel[i].
	 */
	private int[] btnCH = new int[] { R.id.btn1, R.id.btn2, R.id.btn3,
			R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8 };

	/**
	 * 设置通道0～7为一组
	 */
	int ChannelNumEveryGroup = 8;

	/**
	 * Field initializers run in textual order, so ChannelNumEveryGroup is already 8 here and the
	 * array has 8 slots.
	 */
	private Button[] mCHChannel = new Button[ChannelNumEveryGroup];
	/**
	 * Default used until play replaces it with the device's channel count.
	 */
	private int maxChannel = 32;
	private MyHandler handler = null;

	/**
	 * Zero-based channel being played. Button labels are one-based, so label "11" is channel 10.
	 */
	private int currentChannel = 0;

	/**
	 * 初始化界面
	 */
	@Override
	public void InitView() {
		// The player draws frames into this view; play, channel switches and Reconnect all pass it
		// to PlayerCore.Play.
		imgLive = (ImageView) findViewById(R.id.imgLive);
		System.out.println("imgLive" + imgLive.getId() + "image"
				+ imgLive.getParent());
		rlPannel = (RelativeLayout) findViewById(R.id.rlPannel);
		rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
		llControlPanel = (LinearLayout) findViewById(R.id.llControlPanel);
		rlState = (RelativeLayout) findViewById(R.id.rlState);
		rlCloudPanel = (RelativeLayout) findViewById(R.id.rlCloudPanel);
		rlCloudPanel.setVisibility(android.view.View.VISIBLE);
		rlChannelPanel = (RelativeLayout) findViewById(R.id.rlChannelPanel);
		rlChannelPanel.setVisibility(android.view.View.VISIBLE);
		llIndicator = (LinearLayout) findViewById(R.id.llIndictator);
		txtStatus = (TextView) findViewById(R.id.tvState);
		txtTitle = (TextView) findViewById(R.id.tvTitle);
		rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);

		// Both panels are detached from the bottom layout so they have no parent when they are
		// handed to the pager adapter as pages.
		rlBottom.removeView(rlCloudPanel);
		rlBottom.removeView(rlChannelPanel);
		pannelList = new ArrayList<View>();
		// Page order: the channel panel is page 0 and the pan/tilt panel is page 1, which matches
		// the first indicator dot being marked below.
		pannelList.add(rlChannelPanel);
		pannelList.add(rlCloudPanel);

		// One 10 by 10 pixel dot per page, each with a 5 pixel right margin.
		imgIndicators = new ImageView[pannelList.size()];
		for (int i = 0; i < imgIndicators.length; i++) {
			imgIndicators[i] = new ImageView(this);
			imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(10, 10);
			p.rightMargin = 5;
			imgIndicators[i].setLayoutParams(p);
			llIndicator.addView(imgIndicators[i]);
		}
		imgIndicators[0].setImageResource(R.drawable.page_indicator_0);
		vpPannel = (ViewPager) findViewById(R.id.vpPannel);
		adapter = new PanelAdapter(pannelList);
		vpPannel.setAdapter(adapter);
		vpPannel.setOnPageChangeListener(new OnPageChange());
		vpPannel.setOnTouchListener(new OnPagerTouch());
		iniviewYT();
		iniviewCH();
		iniviewBottom();
		isShowInfo = true;
		// Created on the UI thread before ViewVisibleThread starts, so the posted states are
		// handled on the thread that may change views.
		handler = new MyHandler();
		btnChangenum = (Button) rlChannelPanel
				.findViewById(R.id.btnChangeNum);
		btnChangenum.setOnClickListener(new OnClick());
		btnChange = (Button) rlChannelPanel.findViewById(R.id.btnChannel);
		btnChange.setOnClickListener(new OnClick());
		// Position in StreamData.deviceList of the device to show; the default is 0. Playback
		// starts on channel 0.
		currentIndex = getIntent().getIntExtra("index", 0);
		System.out.println("CurrentIndex----->" + currentIndex);
		play(currentIndex, currentChannel);
		/* 状态栏显示 */
		new ViewVisibleThread().start();

		if (txtTitle != null) {
			txtTitle.setText(StreamData.txtTitle);
		}

	}

	private void iniviewBottom() {
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnStop = (ImageButton) findViewById(R.id.btnStop);
		btnSnap = (ImageButton) findViewById(R.id.btnSnap);
		btnRecord = (ImageButton) findViewById(R.id.btnRecord);
		btnHelp = (ImageButton) findViewById(R.id.btnHelp);
		btnFull = (ImageButton) findViewById(R.id.btnFull);
		btnBack = (Button) findViewById(R.id.btnBack);
		OnControlClick onclick = new OnControlClick();// 控制按钮的监听方法
		btnPlay.setOnClickListener(onclick);
		btnStop.setOnClickListener(onclick);
		btnSnap.setOnClickListener(onclick);
		btnRecord.setOnClickListener(onclick);
		btnHelp.setOnClickListener(onclick);
		btnFull.setOnClickListener(onclick);
		btnBack.setOnClickListener(onclick);
	}

	private void iniviewCH() {
		System.out.println("maxchannel---->" + maxChannel);
		// btnCH holds 8 ids and mCHChannel has ChannelNumEveryGroup slots. The two lengths must
		// agree or this loop goes out of bounds.
		for (int i = 0; i < btnCH.length; i++) {
			mCHChannel[i] = (Button) rlChannelPanel.findViewById(btnCH[i]);
			mCHChannel[i].setOnTouchListener(this);
		}
		changeChannelColor();

	}

	private void iniviewYT() {
		OnCloudClick onCloudClick = new OnCloudClick();// 云台监听
		btnUp = (Button) rlCloudPanel.findViewById(R.id.btnUp);
		btnUp.setOnTouchListener(onCloudClick);
		btnDown = (Button) rlCloudPanel.findViewById(R.id.btnDown);
		btnDown.setOnTouchListener(onCloudClick);
		btnLeft = (Button) rlCloudPanel.findViewById(R.id.btnLeft);
		btnLeft.setOnTouchListener(onCloudClick);
		btnRight = (Button) rlCloudPanel.findViewById(R.id.btnRight);
		btnRight.setOnTouchListener(onCloudClick);
		btnZoomIn = (Button) rlCloudPanel.findViewById(R.id.btnZoomIn);
		btnZoomIn.setOnTouchListener(onCloudClick);
		btnZoomOut = (Button) rlCloudPanel.findViewById(R.id.btnZoomOut);
		btnZoomOut.setOnTouchListener(onCloudClick);
		btnNear = (Button) rlCloudPanel.findViewById(R.id.btnNear);
		btnNear.setOnTouchListener(onCloudClick);
		btnFar = (Button) rlCloudPanel.findViewById(R.id.btnFar);
		btnFar.setOnTouchListener(onCloudClick);
		btnCircleAdd = (Button) rlCloudPanel.findViewById(R.id.btnCircleAdd);
		btnCircleAdd.setOnTouchListener(onCloudClick);
		btnCircleReduce = (Button) rlCloudPanel
				.findViewById(R.id.btnCircleReduce);
		btnCircleReduce.setOnTouchListener(onCloudClick);
	}

	/**
	 * Publishes the chosen device and its parser type in StreamData, builds a fresh PlayerCore for
	 * that type, then sets the storage paths, the connection parameters and the company identity.
	 * Only after that does it start the channel. An index outside deviceList makes List.get throw
	 * IndexOutOfBoundsException.
	 */
	private void play(int currentIndex, int channel) {
		StreamData.deviceInfo = StreamData.deviceList.get(currentIndex);
		StreamData.StreamParserType = StreamData.deviceInfo.getCompanyId();
		System.out.println("StreamData.StreamParserType"
				+ StreamData.StreamParserType);
		player = new PlayerCore(this, StreamData.StreamParserType);
		player.SetVideoPath(Config.UserVideoDir);
		player.SetAlbumPath(Config.UserImageDir);
		System.out.println("StreamData.deviceInfo"
				+ StreamData.deviceList.get(currentIndex).getAddress() + "-->"
				+ StreamData.deviceInfo.getPort() + "-->"
				+ StreamData.deviceInfo.getUserName());
		player.InitParam(StreamData.deviceInfo.getAddress(),
				StreamData.deviceInfo.getPort(),
				StreamData.deviceInfo.getUserName(),
				StreamData.deviceInfo.getPassword(),
				StreamData.MediaStreamType);
		/*
		 * 设置公司标识
		 */
		setCompanyIdentity(StreamData.deviceInfo.getCompanyName());
		// The channel count bounds the group stepping in changeChannel and change.
		maxChannel = StreamData.deviceInfo.Channels.length;
		player.Play(channel, imgLive);
		System.out.println(player.GetPlayerState() + "得到当前的状态");
	}

	/**
	 * 获得主界面的资源文件
	 */
	@Override
	public int GetViewLayout() {
		return R.layout.ac_live;
	}

	/**
	 * Steps the channel buttons back one group and repaints them. With maxChannel 20 there are 3
	 * groups (20/8 = 2, remainder 4, so one more), and group 2 goes to 1. At group 0 the index
	 * stays 0. With no channels GroupNum is 0, the loop never runs and nothing is repainted.
	 */
	public void changeChannel() {
		GroupNum = maxChannel / ChannelNumEveryGroup;
		if (maxChannel % ChannelNumEveryGroup != 0) {
			GroupNum = GroupNum + 1;
		}
		for (int i = 0; i < GroupNum; i++) {
			if (GroupNum == 1) {
				mGroupNbr = 0;
			}
			if (i == mGroupNbr) {
				if (mGroupNbr > 0) {
					mGroupNbr--;
				}
				changeChannelColor();
				System.out.println("MgroupNbr-------------->" + mGroupNbr);
				break;
			}
		}
	}

	/**
	 * Steps the channel buttons forward one group and repaints them, capped at GroupNum - 1. With
	 * 20 channels, group 1 goes to 2 and group 2 stays at 2. With a single group, the index is
	 * forced to 0.
	 */
	public void change() {
		GroupNum = maxChannel / ChannelNumEveryGroup;
		if (maxChannel % ChannelNumEveryGroup != 0) {
			GroupNum = GroupNum + 1;
		}
		for (int i = 0; i < GroupNum; i++) {
			if (GroupNum == 1) {
				mGroupNbr = 0;
			}
			if (i == mGroupNbr) {
				if (mGroupNbr < GroupNum - 1) {
					mGroupNbr++;
				}

				changeChannelColor();
				System.out.println("MgroupNbr-------------->" + mGroupNbr);
				break;
			}
		}
	}

	/**
	 * Relabels all eight buttons for mGroupNbr, resets their colours, then highlights the current
	 * channel. With currentChannel 10 the highlight is on group 1, button 2, which carries label
	 * 11.
	 */
	public void changeChannelColor() {
		for (int j = 0; j < ChannelNumEveryGroup; j++) {
			System.out.println("mGroupNBr------>" + mGroupNbr);
			mCHChannel[j].setText(String.valueOf(mGroupNbr
					* ChannelNumEveryGroup + j + 1));
			mCHChannel[j].setTextColor(getResources().getColor(R.color.white));
			mCHChannel[j].setBackgroundResource(R.drawable.btn_channel_bg);
			// The current channel is highlighted in its own group, on the button at its place
			// within that group.
			if ((mGroupNbr == currentChannel / ChannelNumEveryGroup)
					&& (j == (currentChannel % ChannelNumEveryGroup))) {
				mCHChannel[j].setTextColor(getResources().getColor(R.color.blue));
				mCHChannel[j].setBackgroundResource(R.drawable.btn_channel_bg_2);
			}
		}
	}

	/**
	 * A press shorter than DETECT_ACTION_TIME sends one 100 ms pulse on release. A longer hold is
	 * driven by CloudThread, which starts sending once that delay has passed. Nothing is sent
	 * unless the player state is 1.
	 */
	private void ExecuteCommand(Button btn, int normalResId, int pressedResId,
			int action, byte command) {
		// State 1 is the playing state, as listed in GetDescription; in any other state presses
		// and releases are ignored.
		if (player.GetPlayerState() == 1) {
			if (action == MotionEvent.ACTION_DOWN) {
				isMove = false;
				isStopCloudCommand = false;
				lastTime = System.currentTimeMillis();
				// Starting a new thread replaces the previous one in cloudThread, so any earlier
				// thread stops at its next loop check.
				cloudThread = new CloudThread(command, currentIndex);
				cloudThread.start();
			} else if (action == MotionEvent.ACTION_UP) {
				// Ends any held-command loop. The tap check below then decides whether a single
				// pulse is still owed.
				isStopCloudCommand = true;
				long now = System.currentTimeMillis();
				// Released within 300 ms counts as a tap: the command runs for 100 ms and is then
				// stopped. The sleep holds the calling UI thread for that time, and any exception
				// is dropped.
				if (now - lastTime < DETECT_ACTION_TIME) {
					try {
						player.SetPtz(command, 0);
						System.out.println("云台命令:" + command);
						Thread.sleep(100);
						player.SetPtz(MD_STOP, 0);
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	/**
	 * 通道选择
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touch handler for the eight channel buttons. It returns true, consuming the event,
		// except when a recording blocks the switch.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("通道DOWN");
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("通道UP");
			// Switching is refused while recording, and the user is told to stop the recording
			// first.
			if (player.GetIsSnapVideo()) {
				Toast.makeText(this, R.string.stop_record_first,
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				GetPlayerState(currentChannel);
				for (int i = 0; i < ChannelNumEveryGroup; i++) {
					if (v == mCHChannel[i]) {
						// The new channel comes from the touched button's label minus one. The
						// same PlayerCore is asked to play it, and only that button keeps the
						// highlight.
						currentChannel = Integer.parseInt(mCHChannel[i]
								.getText().toString().trim()) - 1;
						System.out.println("currentChannel---------------->"
								+ currentChannel);
						player.Play(currentChannel, imgLive);// 获取某个通道
						if (txtTitle != null) {
							txtTitle.setText(StreamData.txtTitle);
						}
						mCHChannel[i].setTextColor(getResources().getColor(
								R.color.blue));
						mCHChannel[i]
								.setBackgroundResource(R.drawable.btn_channel_bg_2);
					} else {
						mCHChannel[i].setTextColor(getResources().getColor(
								R.color.white));
						mCHChannel[i]
								.setBackgroundResource(R.drawable.btn_channel_bg);
					}
				}
			}
			break;
		}
		return true;
	}

	/**
	 * 获取当前状态
	 * 
	 * @param channelId
	 * @return
	 */
	public int GetPlayerState(int channelId) {
		// The player reports a single state, so channelId does not change the result. Before any
		// player exists it returns 0.
		return player != null ? player.GetPlayerState() : 0;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the title, status, control and bottom panels and stretches the video
		// with FIT_XY. Portrait brings the panels back but keeps the FIT_XY scale type.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横向
			System.out.println("横向");
			imgLive.setScaleType(ImageView.ScaleType.FIT_XY);
			llControlPanel.setVisibility(View.GONE);
			rlPannel.setVisibility(View.GONE);
			rlTitle.setVisibility(View.GONE);
			rlState.setVisibility(View.GONE);
		} else {// 竖向
			System.out.println("竖向");
			llControlPanel.setVisibility(View.VISIBLE);
			rlPannel.setVisibility(View.VISIBLE);
			rlTitle.setVisibility(View.VISIBLE);
			rlState.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 播放控制
	 */
	public void Play() {
		player.Play(currentChannel, imgLive);
	}

	/**
	 * 控制全屏
	 */
	public void Full() {
		// Toggles only the bottom panel; the other bars are governed by orientation.
		if (rlPannel.getVisibility() == android.view.View.VISIBLE) {
			rlPannel.setVisibility(android.view.View.GONE);
		} else {
			rlPannel.setVisibility(android.view.View.VISIBLE);
		}
	}

	/**
	 * 查看帮助文档
	 */
	public void Help() {
		Intent intent = new Intent(this, AcLiveHelp.class);
		startActivity(intent);

	}

	/**
	 * 播放控制
	 */
	public void Stop() {
		// Stops only while playing, so a second press in another state does nothing.
		if (player.GetPlayerState() == 1) {
			player.Stop();
		}
	}

	/**
	 * 该方法用来拍照
	 */
	public void Snap() {
		// A snapshot needs the player in state 1 and mounted external storage.
		// SetSnapPicture(true) asks the player to save the next picture to Config.UserImageDir,
		// and the toast names that folder.
		if (player.GetPlayerState() == 1) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				player.SetAlbumPath(Config.UserImageDir);
				player.SetSnapPicture(true);
				Toast.makeText(
						this,
						getString(R.string.savetips) + Config.UserImageDir
								+ getString(R.string.dir), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(this, R.string.NoSdcard, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(this, R.string.nopictips, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 录像控制
	 */
	public void RecordControl() {
		// Toggles recording according to the player's own recording flag, after first checking the
		// SD card.
		if (!Utility.isSDCardAvailable()) {
			Toast.makeText(this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
		} else {
			if (player.GetIsSnapVideo()) {
				stopRecord();
			} else {
				startRecord();
			}
		}
	}

	/**
	 * 停止录像
	 */
	private void stopRecord() {
		// Resets the video path, turns recording off and switches the record button to its idle
		// image.
		player.SetVideoPath(Config.UserVideoDir);
		player.SetSnapVideo(false);
		btnRecord.setBackgroundResource(R.drawable.live_record_0);
		Toast.makeText(
				this,
				getString(R.string.saverecords) + Config.UserVideoDir
						+ getString(R.string.dir), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 开始录像
	 */
	private void startRecord() {
		// The video folder must exist or be creatable. After that, recording starts only while
		// playing and not already recording.
		if (!LocalFile.CreateDirectory(Config.UserVideoDir))
		{
			Toast.makeText(this, R.string.failrecords, Toast.LENGTH_SHORT)
					.show();
		} else {
			if ((player.GetPlayerState() == 1)
					&& (!player.GetIsSnapVideo())) {
				player.SetVideoPath(Config.UserVideoDir);
				player.SetSnapVideo(true);
				Toast.makeText(this, R.string.start_record, Toast.LENGTH_SHORT)
						.show();
				btnRecord.setBackgroundResource(R.drawable.live_record_1);
			} else {
				Toast.makeText(this, R.string.only_play_record,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 该方法用于返回当前的运行状态
	 * 
	 * @param state
	 * @return
	 */
	public String GetDescription(int state) {
		// Maps a player state to its display text. Codes outside the table fall back to the
		// error-code text followed by the number, so -5 becomes that text plus ":-5".
		String des = getString(R.string.error_code) + ":" + state;
		switch (state) {
		case 0:
			des = getString(R.string.ready);
			break;
		case 1:
			des = getString(R.string.playing);
			break;
		case 2:
			des = getString(R.string.stop);
			break;
		case 3:
			des = getString(R.string.connect_fail);
			break;
		case 4:
			des = getString(R.string.connecting);
			break;
		case 5:
			des = getString(R.string.connect_success);
			break;
		case -7:
			des = getString(R.string.unknown_error);
			break;
		case -8:
			des = getString(R.string.protocal_error);
			break;
		case -9:
			des = getString(R.string.net_error);
			break;
		case -10:
			des = getString(R.string.no_data);
			break;
		case -11:
			des = getString(R.string.exception_error);
			break;
		case -12:
			des = getString(R.string.unsupport_device);
			break;
		case -13:
			des = getString(R.string.max_channel);
			break;
		}
		return des;
	}

	/**
	 * 该方法实现重新连接
	 */
	public void Reconnect() {
		// Called from MyHandler on the UI thread. It stops the stream, waits 100 ms, shows the
		// reconnect text, replays the current channel and counts one more attempt.
		if (imgLive != null) {
			player.Stop();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			txtStatus.setText(R.string.reconnect);
			player.Play(currentChannel, imgLive);
			reConnectCount++;
		}
	}

	/**
	 * 销毁时停止状态刷新
	 */
	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			// Leaving other than through Close also ends any recording and the stream.
			player.SetSnapVideo(false);
			player.Stop();
			isShowInfo = false;
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当用户点击返回钮时，会调用这个方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back always goes through Close and is consumed. If Close refuses because a recording is
		// running, the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Close();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 该方法用于关闭播放
	 */
	public void Close() {
		// Closing is refused while recording. Otherwise the stop call runs on a separate thread so
		// that finish is not held up by it.
		if (player.GetIsSnapVideo()) {
			Toast.makeText(this, R.string.stop_record_first, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (player != null) {
				Thread Threadplay = new Thread(new Runnable() {
					public synchronized void run() {
						player.Stop();
					}
				});
				Threadplay.start();
			}
			finish();
		}
	}

	/**
	 * 状态栏显示
	 * 
	 */
	class ViewVisibleThread extends Thread {

		@Override
		public void run() {
			// Reads the player state every 300 ms and posts it with a pooled Message. Each post is
			// one pass of MyHandler.
			while (isShowInfo) {
				try {
					if (player != null) {
						int state = player.GetPlayerState();
						Message msg = Message.obtain();
						msg.what = VIEW_VISIBLE;
						msg.arg1 = state;
						handler.sendMessage(msg);
					}
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 该方法用于处理状态栏信息与状态显示
	 * 
	 */
	class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			// The base dispatch runs first, then this handling. It reacts only to VIEW_VISIBLE
			// messages.
			super.dispatchMessage(msg);

			if (msg.what == VIEW_VISIBLE) {
				// States 1, 5 and 4 show Stop here, but the block that follows sets the same
				// buttons again. In the end Stop is visible only for states 0 and 1.
				if (msg.arg1 == 1// 正在播放
						|| msg.arg1 == 5// 连接成功
						|| msg.arg1 == 4) {// 正在连接
					btnPlay.setVisibility(android.view.View.GONE);
					btnStop.setVisibility(android.view.View.VISIBLE);
				} else {
					btnPlay.setVisibility(android.view.View.VISIBLE);
					btnStop.setVisibility(android.view.View.GONE);
				}
				if (player.GetIsSnapVideo()) {
					btnRecord.setBackgroundResource(R.drawable.live_record_1);
				} else {
					btnRecord.setBackgroundResource(R.drawable.live_record_0);
				}
				if (msg.arg1 == 1// 正在播放
						|| msg.arg1 == 0) {// 准备就绪
					txtStatus.setText(R.string.playing);
					if (txtTitle != null) {
						txtTitle.setText(StreamData.txtTitle);
					}
					btnPlay.setVisibility(android.view.View.GONE);
					btnStop.setVisibility(android.view.View.VISIBLE);
					// Rotation follows the sensor only while in state 0 or 1; every other state
					// locks the screen to portrait.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else {
					txtStatus.setText(R.string.stop);
					btnPlay.setVisibility(android.view.View.VISIBLE);
					btnStop.setVisibility(android.view.View.GONE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}

				// The status text uses a fresh state read, not msg.arg1. Once the reconnect limit
				// is reached, it always shows the state-3 text.
				if (reConnectCount < Config.MAX_RECONNECT_COUNT) {
					txtStatus.setText(GetDescription(player.GetPlayerState()));
				} else {
					txtStatus.setText(GetDescription(3));
				}

				// States 3 and -10 trigger one reconnect per poll until the limit is reached;
				// after that the player is stopped. Each later poll in those states stops it
				// again.
				if ((player.GetPlayerState() == 3)
						|| (player.GetPlayerState() == -10)) {
					if (reConnectCount < Config.MAX_RECONNECT_COUNT) {
						Reconnect();
						txtStatus.setText(R.string.reconnect);
					} else {
						txtStatus.setText(R.string.connect_fail);
						player.Stop();
					}
				}
			}

		}
	}

	/**
	 * 用于切换通道
	 * 
	 */
	class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// btnChannel steps back one group and btnChangeNum steps forward.
			switch (v.getId()) {
			case R.id.btnChannel:
				changeChannel();
				break;
			case R.id.btnChangeNum:
				change();
				break;
			}
		}

	}

	/**
	 * 用于控制云台，有监听触摸时的事件
	 * 
	 */
	public class OnCloudClick implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Maps each pan/tilt button to its command code. Exceptions are dropped, and false is
			// returned so the button keeps its default touch handling.
			int action = event.getAction();
			try {
				switch (v.getId()) {
				case R.id.btnUp:
					ExecuteCommand(btnUp, R.drawable.up0, R.drawable.up1,
							action, MD_UP);
					break;
				case R.id.btnLeft:
					ExecuteCommand(btnLeft, R.drawable.left0, R.drawable.left1,
							action, MD_LEFT);
					break;
				case R.id.btnZoomIn:
					ExecuteCommand(btnZoomIn, R.drawable.zoom_in0,
							R.drawable.zoom_in1, action, ACTION_ZOOMADD);
					break;
				case R.id.btnNear:
					ExecuteCommand(btnNear, R.drawable.near0, R.drawable.near1,
							action, ACTION_FOCUSADD);
					break;
				case R.id.btnCircleAdd:
					ExecuteCommand(btnCircleAdd, R.drawable.circle_add0,
							R.drawable.circle_add1, action, ACTION_Circle_Add);
					break;
				case R.id.btnDown:
					ExecuteCommand(btnDown, R.drawable.down0, R.drawable.down1,
							action, MD_DOWN);
					break;
				case R.id.btnRight:
					ExecuteCommand(btnRight, R.drawable.right0,
							R.drawable.right1, action, MD_RIGHT);
					break;
				case R.id.btnZoomOut:
					ExecuteCommand(btnZoomOut, R.drawable.zoom_out0,
							R.drawable.zoom_out1, action, ACTION_ZOOMReduce);
					break;
				case R.id.btnFar:
					ExecuteCommand(btnFar, R.drawable.far0, R.drawable.far1,
							action, ACTION_FOCUSReduce);
					break;
				case R.id.btnCircleReduce:
					ExecuteCommand(btnCircleReduce, R.drawable.circle_reduce0,
							R.drawable.circle_reduce1, action,
							ACTION_Circle_Reduce);
					break;
				}
			} catch (Exception ex) {
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				System.out.println("云台按钮按下");
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				System.out.println("云台按钮移动");
				// A move event arriving after a press sets the stop flag, so a held command ends
				// at its next loop check even though the finger is still down.
				isMove = true;
				isStopCloudCommand = true;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				System.out.println("云台按钮向上");
			}

			return false;
		}

	}

	public class OnControlClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Routes each bottom-bar and back button to its action.
			switch (v.getId()) {
			case R.id.btnBack:
				Close();
				break;
			case R.id.btnFull:
				Full();
				break;
			case R.id.btnPlay:
				Play();
				break;
			case R.id.btnStop:
				Stop();
				break;
			case R.id.btnSnap:
				Snap();
				break;
			case R.id.btnRecord:
				RecordControl();
				break;
			case R.id.btnHelp:
				Help();
				break;
			}
		}
	}

	/**
	 * 云台控制命令转发
	 * 
	 * 
	 */
	class CloudThread extends Thread {
		/**
		 * The byte command code, widened to int, that is sent on each pass.
		 */
		private int cmd;
		private int index;

		public CloudThread(int cmd, int index) {
			this.cmd = cmd;
			this.index = index;
		}

		@Override
		public void run() {
			try {
				// The 300 ms wait means that a tap released earlier has already set the stop flag.
				// For example, on a release at 200 ms ExecuteCommand sends the pulse, and this
				// thread wakes at 300 ms and sends nothing.
				Thread.sleep(DETECT_ACTION_TIME);
			} catch (Exception e) {

			}
			// Each pass moves for 500 ms and then sends MD_STOP. The loop ends when the button is
			// released, when a move is seen on the button, when a touch on the pager is released,
			// when a newer press has started another thread, or when the player leaves state 1.
			// The current pass is always finished first.
			while (!isStopCloudCommand && cloudThread == this
					&& player.GetPlayerState() == 1) {
				try {
					player.SetPtz(cmd, 0);
					System.out.println("云台命令:" + cmd);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					player.SetPtz(MD_STOP, 0);
				} catch (Exception e) {
					System.out.println("发送云台命令：" + cmd + "出错");
				}
			}
		}
	}

	/**
	 * 切换Pager页面的Touch时间
	 * 
	 * 
	 */
	public class OnPagerTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Releasing a touch on the pager stops any held pan/tilt command. Returning false lets
			// the pager still scroll.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				System.out.println("ViewPager面板Pannel-->DOWN");
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				System.out.println("ViewPager面板Pannel-->UP");
				isStopCloudCommand = true;
			}
			return false;
		}

	}

	class OnPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Resets every dot, then marks the dot of the selected page.
			for (int i = 0; i < imgIndicators.length; i++) {
				imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
			}
			imgIndicators[position].setImageResource(R.drawable.page_indicator_0);
		}

	}

	/**
	 * 通过品牌名称来获取LIB库的编号
	 * 
	 * @param companyName
	 */
	public void setStreamParserType(String companyName) {
		// Compares the brand name, ignoring case, against string resources in order, and the first
		// match sets StreamData.StreamParserType. Several brands share 0. A name that matches
		// nothing leaves the value unchanged, and a null name throws.
		if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.anlian))) {
			StreamData.StreamParserType = 0;
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.hanbang))) {
			StreamData.StreamParserType = 2;
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.ruiming))) {
			StreamData.StreamParserType = 0;
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.kangtuo))) {
			StreamData.StreamParserType = 0;
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.xiongmai))) {
			StreamData.StreamParserType = 4;
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.meidian))) {
			StreamData.StreamParserType = 1;
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.huanghe))) {
			StreamData.StreamParserType = 0;
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.jinghui))) {
			StreamData.StreamParserType = 0;
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.jiuan))) {
			StreamData.StreamParserType = 0;
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.zhongshi))) {
			StreamData.StreamParserType = 6;
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.dahua))) {
			StreamData.StreamParserType = 7;
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.zhinuo))) {
			StreamData.StreamParserType = 8;
		}
	}

	/**
	 * 根据品牌名称设置播放器的公司标识
	 * 
	 * @param companyName
	 */
	public void setCompanyIdentity(String companyName) {
		// companyName must not be null. A name that matches no entry leaves the identity unset.
		if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.anlian))) {
			// Called from play after InitParam and before Play, so the identity is in place when
			// the stream starts. The last three brand entries share the same identity.
			player.SetCompanyIdentity(OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY);
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.hanbang))) {
			player.SetCompanyIdentity(OWSP_HBGK_P2P_COMPANY_IDENTITY);
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.ruiming))) {
			player.SetCompanyIdentity(OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY);
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.kangtuo))) {
			player.SetCompanyIdentity(OWSP_KANGTOP_P2P_COMPANY_IDENTITY);
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.xiongmai))) {
			player.SetCompanyIdentity(OWSP_XIONGMAI_P2P_COMPANY_IDENTITY);
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.meidian))) {
			player.SetCompanyIdentity(OWSP_AEBELL_P2P_COMPANY_IDENTITY);
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.huanghe))) {
			player.SetCompanyIdentity(OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY);
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.jinghui))) {
			player.SetCompanyIdentity(OWSP_JINGHUI_P2P_COMPANY_IDENTITY);
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.jiuan))) {
			player.SetCompanyIdentity(OWSP_JIUANGD_P2P_COMPANY_IDENTITY);
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.zhongshi))) {
			player.SetCompanyIdentity(OWSP_RAYSHARP_P2P_COMPANY_IDENTITY);
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.dahua))) {
			player.SetCompanyIdentity(OWSP_RAYSHARP_P2P_COMPANY_IDENTITY);
		} else if (companyName.equalsIgnoreCase(getResources().getString(
				R.string.zhinuo))) {
			player.SetCompanyIdentity(OWSP_RAYSHARP_P2P_COMPANY_IDENTITY);
		}
	}

}
