/*
 * Base screen for the app: onCreate sets the subclass layout, reads navigation extras from the
 * launching Intent into the protected fields, then calls the subclass's InitView. Navigation to
 * another screen is not started here directly; ShowActivity and its two wrappers put the target
 * class name and parent details into an Intent with action AcMainx.ACTION_ADD_ACTIVITY and send it
 * as a local broadcast. onNewIntent reloads the same fields when an existing instance gets a new
 * Intent. Resume and pause are reported to MobclickAgent.
 */
package com.GarlaZa.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.umeng.analytics.MobclickAgent;

/**
 * 基础显示类
 */
public abstract class ActivityBase extends Activity
{

	/**
	 * Set from the "ParentClass" extra; stays null when IsUpdateParent is false or the name cannot
	 * be resolved.
	 */
	protected Class<?> ParentClass = null;// 上一个类
	protected String ParentName = null;// 上一个类的标题
	protected boolean IsUpdateContent = false;// 指示是否需要更新显示内容
	/**
	 * Defaults to true when the extra is absent, so the parent extras are read unless the sender
	 * passes false explicitly.
	 */
	protected boolean IsUpdateParent = false;// 指示上一Activity是否需要更新显示内容
	protected String IntentData = null;// 指示显示当前Activity的Intent的相关数据

	/**
	 * 初始化项目产生的相关数据
	 * 
	 * @param intent
	 */
	public void InitData(Intent intent)
	{
		this.IsUpdateContent = intent.getBooleanExtra("IsUpdateContent", false);
		this.IsUpdateParent = intent.getBooleanExtra("IsUpdateParent", true);
		this.IntentData = intent.getStringExtra("IntentData");

		// When IsUpdateParent is false, ParentClass and ParentName are not read and keep whatever
		// value they already had.
		if(IsUpdateParent)
		{
			try
			{
				// A missing extra gives Class.forName a null name, which throws; the catch turns
				// both that and an unknown class name into a null ParentClass.
				this.ParentClass = Class.forName(intent.getStringExtra("ParentClass"));
			}
			catch (Exception e)
			{
				this.ParentClass = null;

				System.out.println("\u4e3a\u7a7a");

			}

			this.ParentName = intent.getStringExtra("ParentName");
		}

		System.out.println("ParentClass:" + this.ParentClass + "  ParentName:" + this.ParentName);
		System.out.println("IsUpdateContent:" + this.IsUpdateContent + "  IsUpdateParent:"
				+ this.IsUpdateParent);
	}

	/**
	 * 返回布局ID
	 */
	public abstract int GetViewLayout();

	public abstract void InitView();

	// 此方法完成或者加载必须的资源api 可能需要由子类重写此方法，来实更多的操作
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Layout must be set before InitView so subclasses can find their views, and InitData runs
		// first so InitView can use the parsed fields.
		setContentView(GetViewLayout());

		InitData(this.getIntent());// 初始化项目产生的相关数据

		InitView();// 初始化显示

	}

	// 已有实例再次被启动时，从新的Intent中读取相关数据
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// Same parsing as InitData; with IsUpdateParent false the parent fields from the earlier
		// Intent are kept.
		this.IsUpdateContent = intent.getBooleanExtra("IsUpdateContent", false);
		this.IsUpdateParent = intent.getBooleanExtra("IsUpdateParent", true);
		this.IntentData = intent.getStringExtra("IntentData");

		if(IsUpdateParent)
		{
			try
			{
				this.ParentClass = Class.forName(intent.getStringExtra("ParentClass"));
			}
			catch (Exception e)
			{
				this.ParentClass = null;
			}

			this.ParentName = intent.getStringExtra("ParentName");
		}

		System.out.println("ParentClass:" + this.ParentClass + "  ParentName:" + this.ParentName);
		System.out.println("IsUpdateContent:" + this.IsUpdateContent + "  IsUpdateParent:"
				+ this.IsUpdateParent);
	}

	private Intent WrapParentIntent(Intent intent, String ParentClassName, String ParentName,
			boolean IsUpdateContent)
	{
		// Uses the same extra keys that InitData reads, so an Intent built here can be parsed by
		// another ActivityBase.
		intent.putExtra("ParentClass", ParentClassName);
		intent.putExtra("ParentName", ParentName);
		intent.putExtra("IsUpdateContent", IsUpdateContent);
		return intent;
	}

	private Intent WrapParentIntent(Intent intent, String ParentClassName, String ParentName)
	{
		return WrapParentIntent(intent, ParentClassName, ParentName, false);
	}

	private Intent WrapShowActivityIntent(Intent intent, String ShowClassName)
	{
		// "class" is the key ShowActivity uses for the target class name.
		intent.putExtra("class", ShowClassName);
		return intent;
	}

	/**
	 * 转入另一个Activity的跳转函数 该函数通过发送广播实现
	 * 
	 * @param ShowClass
	 *            ：待转入Activty的类名
	 * @param ParentClass
	 *            ：父Activity的类名
	 * @param ParentName
	 *            ：父Activity的显示标题,用于finish的TitleBar显示
	 * @param IsUpdateContent
	 *            ：指示待会到父Activity时，父Activity是否需要更新显示内容
	 * @param IsUpdateParent
	 *            ：指示上一个Activity是否需要更新显示内容
	 * @param IntentData
	 *            ：和该Intent对应的数据信息，返回时带给前一个Activity项目数据
	 */
	protected void ShowActivity(String ShowClass, String ParentClass, String ParentName,
			boolean IsUpdateContent, boolean IsUpdateParent, String IntentData)
	{
		// The keys set below must match those read in InitData and onNewIntent; the broadcast
		// stays inside this app's process.
		Intent intent = new Intent(AcMainx.ACTION_ADD_ACTIVITY);
		intent.putExtra("ParentClass", ParentClass);
		intent.putExtra("ParentName", ParentName);
		intent.putExtra("class", ShowClass);
		intent.putExtra("IsUpdateContent", IsUpdateContent);
		intent.putExtra("IsUpdateParent", IsUpdateParent);
		intent.putExtra("IntentData", IntentData);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * 从Activity页面返回
	 * 
	 */
	protected void GoBackActivity(String ShowClass)
	{
		// Sends null parent details with IsUpdateParent false, so a receiving ActivityBase skips
		// the parent lookup and IsUpdateContent is false.
		ShowActivity(ShowClass, null, null, false, false, null);
	}

	/**
	 * 转入另一个Activity的跳转函数 该函数通过发送广播实现
	 * 
	 * @param ShowClass
	 *            ：待转入Activty的类名
	 * @param ParentClass
	 *            ：父Activity的类名
	 * @param ParentName
	 *            ：父Activity的显示标题,用于finish的TitleBar显示
	 * @param IntentData
	 *            ：和该Intent对应的数据信息，返回时带给前一个Activity项目数据
	 */
	protected void GoToActivity(String ShowClass, String ParentClass, String ParentName,
			boolean IsUpdateContent, String IntentData)
	{
		// Forces IsUpdateParent true so the receiving screen reads ParentClass and ParentName.
		ShowActivity(ShowClass, ParentClass, ParentName, IsUpdateContent, true, IntentData);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
