/*
 * Shows the app's version name and offers back, mail and website actions, each handled by one
 * click listener that dispatches on the clicked view's id. InitView reads the version from the
 * package manager, wires the listeners and registers a broadcast receiver. onDestroy unregisters
 * that receiver, so InitView must have run for this activity before it is destroyed.
 */
package com.GarlaZa.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the app version plus mail and website links. The screen closes itself when an
 * ACTION_ABOUT_BACK broadcast arrives.
 */
public class AcAbout extends ActivityBase {
    private TextView tvVersion;
    private Button btnBack;
    private TextView tvEmail;
    private TextView tvWebsite;
    private OnBackReceiver receiver;

    public void InitView() {
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClick());

        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvEmail.setOnClickListener(new OnClick());

        tvWebsite = (TextView) findViewById(R.id.tvWebsite);
        tvWebsite.setOnClickListener(new OnClick());

        tvVersion = (TextView) findViewById(R.id.tvVersion);
        PackageInfo pi;
        // Stays empty when the package lookup fails, so the label then shows only the status
        // prefix.
        String version = "";
        try {
            pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("Version---------->" + version);
        tvVersion.setText(getResources().getString(R.string.status) + version);

        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver stays registered after the screen is gone.
        receiver = new OnBackReceiver();
        IntentFilter filter = new IntentFilter(AcMainx.ACTION_ABOUT_BACK);
        registerReceiver(receiver, filter);
    }

    public int GetViewLayout() {
        return R.layout.ac_about;
    }

    /**
     * A separate instance is attached to each clickable view, and the view id decides which action
     * runs.
     */
    class OnClick implements View.OnClickListener
    {
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.btnBack:
                    // Returns to the activity named by ParentClass rather than just finishing.
                    GoBackActivity(ParentClass.getName());
                    break;
                case R.id.tvEmail:
                    SendEmail("support@vendor.example");
                    break;
                case R.id.tvWebsite:
                    Uri uri = Uri.parse("http://www.vendor.example");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent with one recipient and a fixed body, then lets the system pick
     * a sending app.
     */
    public void SendEmail(String sendTo)
    {
        Intent mail = new Intent(Intent.ACTION_SEND);

        String[] to = { sendTo };
        // EXTRA_EMAIL takes a String array, which is why the single address is wrapped in one.
        mail.putExtra(Intent.EXTRA_EMAIL, to);

        // 设置邮件内容

        mail.putExtra(Intent.EXTRA_TEXT, "反馈内容");
        mail.setType("application/octet-stream");
        startActivity(mail);

    }

    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in InitView.
        unregisterReceiver(receiver);
    }

    class OnBackReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            GoBackActivity(ParentClass.getName());
        }
    }
}
