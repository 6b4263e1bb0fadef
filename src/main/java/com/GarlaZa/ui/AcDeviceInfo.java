/*
 * Edits one entry of the shared StreamData.deviceList, or builds a new one, depending on the
 * leading number of IntentData: -2 opens a blank form with Save, and any other value is an index
 * whose entry fills the form and shows Sure. Both buttons first run addSetting, which validates
 * the form and builds deviceNew. Save then runs isAdd, which rejects a duplicate name, appends the
 * entry and writes the history store. Sure runs complete, which replaces the edited entry and
 * writes the device list. Entries whose names match the demo resources open read-only.
 */
package com.GarlaZa.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.GarlaZa.bean.DeviceInfo;
import com.GarlaZa.tool.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class AcDeviceInfo extends ActivityBase implements View.OnClickListener {
    private String mUserName;
    private String mPassword;
    private String mAddress;
    private String mPort;
    private String mDeviceName;
    private EditText edtServer;
    private EditText edtDeviceName;
    private EditText edtPort;
    private EditText edtUser, edtPassword;
    private Button btnBack;
    private Button btnSave;
    private Button btnSure;
    private Spinner spCompany;
    private String mCompany;
    /**
     * Set to true only by add(); while false, isAdd returns true without touching the list.
     */
    private boolean isadd;
    private OnBackReceiver receiver;

    /**
     * Closes the activity when any animation it listens to ends.
     */
    public class OnAnimation implements Animation.AnimationListener {

        public void onAnimationEnd(Animation animation) {
            finish();
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }

    }

    private RadioButton rdbFour;
    private RadioButton rdbEight;
    private RadioButton rdbSixteen;
    private RadioButton rdbThreeTwo;
    private DeviceInfo device = null;
    /**
     * Built fresh by each successful addSetting call and then read by isAdd or complete, so it
     * always reflects the last validated form.
     */
    private DeviceInfo deviceNew = null;
    private Spinner spnDeviceStyle;
    DeviceInfo info = null;
    private boolean isEdit;
    private int index;
    /**
     * Starts as the "param" extra (-1 when absent) and is overwritten by complete with the index
     * being edited.
     */
    private int param;

    @Override
    public void InitView() {
        edtDeviceName = (EditText) findViewById(R.id.edtDeviceName);
        edtServer = (EditText) findViewById(R.id.edtServers);
        edtUser = (EditText) findViewById(R.id.edtUser);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        spCompany = (Spinner) findViewById(R.id.spnCopmany);
        spCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                mCompany = parent.getSelectedItem().toString();
                System.out.println("spinner--------------------->"
                        + mCompany);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
        param = this.getIntent().getIntExtra("param", -1);

        rdbFour = (RadioButton) findViewById(R.id.rdbFour);
        rdbEight = (RadioButton) findViewById(R.id.rdbEight);
        rdbSixteen = (RadioButton) findViewById(R.id.rdbOneSix);
        rdbThreeTwo = (RadioButton) findViewById(R.id.rdbThreeTwo);
        int position = 0;
        System.out.println("DviceInfo---------->" + "IntentData-" + IntentData);
        // Only the integer before the first '#' counts: "3#x" gives 3 and "-2" gives -2. A
        // non-numeric prefix makes Integer.parseInt throw NumberFormatException.
        if (IntentData.contains("#")) {
            String[] s = IntentData.split("#");
            position = Integer.parseInt(s[0].trim());
        } else {
            position = Integer.parseInt(IntentData.trim());
        }
        System.out.println("Position------>" + position
                + "AcDeviceList.size--->" + StreamData.deviceList.size());
        receiver = new OnBackReceiver();
        IntentFilter filter = new IntentFilter(AcMainx.ACTION_ADD_DEVICE_BACK);
        registerReceiver(receiver, filter);

        // -2 is the value AcDeviceList sends for adding a device.
        if (position == -2) {
            able();
            btnSave.setVisibility(View.VISIBLE);
            btnSure.setVisibility(View.GONE);
            clear();
        } else {

            btnSave.setVisibility(View.GONE);
            btnSure.setVisibility(View.VISIBLE);
            // Names are compared without regard to case against two string resources, and a match
            // locks every input.
            if (StreamData.deviceList.get(position).getName().equalsIgnoreCase(getResources().getString(R.string.demo))||StreamData.deviceList.get(position).getName().equalsIgnoreCase(getResources().getString(R.string.demo2))) {
                unable();
            } else {
                able();
            }
            // Any value other than -2 must be a valid index into deviceList, or get throws.
            setSettings(StreamData.deviceList.get(position));
        }

    }

    /**
     * Resets only the text fields; the radio buttons and the company spinner keep their state.
     */
    public void clear() {
        edtDeviceName.setText("");
        edtServer.setText("");
        edtPassword.setText("");
        edtUser.setText("");

    }

    public int GetViewLayout() {
        return R.layout.ac_device_info;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                goBack();
                break;
            case R.id.btnSave:
                add();
                break;
            case R.id.btnSure:
                complete();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void cancel() {

        finish();

    }

    /**
     * Returns false when an entry at an index other than param has exactly the same name
     * (case-sensitive) and moves focus to the name field; otherwise it returns true.
     */
    public boolean isRepeat() {
        for (int i = 0; i < StreamData.deviceList.size(); i++) {
            DeviceInfo tmprecord = StreamData.deviceList.get(i);
            if (tmprecord.getName().equals(mDeviceName) && i != param) {
                edtDeviceName.requestFocus();

                return false;
            }
        }
        return true;
    }

    /**
     * Reads and trims every field, then splits the server text into host and port, appending the
     * default port 8300 when no colon is typed. For example, "host" becomes "host:8300", which
     * gives address "host" and port "8300". Returns true only when the form passed validation and
     * deviceNew was filled.
     */
    private boolean addSetting() {
        boolean ret = false;
        mUserName = edtUser.getText().toString().trim();
        mPassword = edtPassword.getText().toString().trim();
        mDeviceName = edtDeviceName.getText().toString().trim();
        mAddress = edtServer.getText().toString().trim();
        if (!mAddress.contains(":")) {
            mAddress = mAddress + ":8300";
        }
        // The limit of -1 keeps a trailing empty piece, so a[1] exists even for "host:" (it is
        // ""), and the port check below then refuses it.
        String[] a = mAddress.split(":", -1);
        mAddress = a[0].trim();
        mPort = a[1].trim();

        if (mDeviceName.length() == 0) {
            openOptionsDialog(getString(R.string.SettingTitleErro));
            edtDeviceName.requestFocus();
        } else if (mAddress.length() == 0) {
            openOptionsDialog(getString(R.string.SettingServerErro));
            edtServer.requestFocus();
        } else {
            // Always true here, because the empty-address case was handled by the branch above.
            if (mAddress.length() != 0) {
                String server = edtServer.getText().toString().trim();
                String[] m = server.split(":");
                if (server.contains(":")) {
                    // A port that is missing or not a number is refused here.
                    if (m.length == 0 || m.length == 1 || !mPort.matches("[0-9]{1,5}")) {
                        openOptionsDialog(getString(R.string.serverIleager));
                        edtServer.requestFocus();
                        return ret;
                    }
                }
                System.out.println("m----------->" + m.length);
            }

            // Each checked box overwrites deviceNew, so if several were checked the later test (32
            // over 16 over 8 over 4) would win.
            if (rdbFour.isChecked()) {
                deviceNew = new DeviceInfo(4);
            }
            if (rdbEight.isChecked()) {
                deviceNew = new DeviceInfo(8);
            }
            if (rdbSixteen.isChecked()) {
                deviceNew = new DeviceInfo(16);
            }
            if (rdbThreeTwo.isChecked()) {
                deviceNew = new DeviceInfo(32);
            }
            // The creation time is stored as text in the form yyyy-MM-dd HH:mm:ss.
            SimpleDateFormat   formatter   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
            Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间
            String  createTime  =   formatter.format(curDate);
            System.out.println("得到当前的创建时间:"+createTime);
            deviceNew.setAddress(mAddress);
            deviceNew.setName(mDeviceName);
            deviceNew.setPassword(mPassword);
            deviceNew.setUserName(mUserName);
            // The parse cannot fail here: the port is either the default 8300 or has passed the 1
            // to 5 digit check, so values up to 99999 are accepted.
            deviceNew.setPort(Integer.parseInt(mPort));
            // mCompany is set only by the spinner listener, and getCompanyID needs it to be
            // non-null.
            int companyId = getCompanyID(mCompany);
            deviceNew.setCompanyId(companyId);
            deviceNew.setCompanyName(mCompany);

            // Both branches store the current list size, for example 3 when three entries exist.
            // That is the index the entry would take if appended.
            if (StreamData.deviceList.size() == 0) {
                deviceNew.setGroupposition(0);
            } else {
                deviceNew.setGroupposition(StreamData.deviceList.size());
            }
            deviceNew.setTime(createTime);
            ret = true;
        }
        return ret;
    }

    /**
     * Maps a spinner label to a company id. Unknown labels and several known ones give 0.
     * setSettings falls back on the id as a spinner position when the name is not listed.
     * companyName must not be null.
     */
    public int getCompanyID(String companyName) {
        int mCompanyId = 0;
        if (companyName.equalsIgnoreCase(this.getResources().getString(
                R.string.anlian))) {
            mCompanyId = 0;
        } else if (companyName.equalsIgnoreCase(this.getResources().getString(
                R.string.hanbang))) {
            mCompanyId = 2;

        } else if (companyName.equalsIgnoreCase(this.getResources().getString(
                R.string.ruiming))) {
            mCompanyId = 3;
        } else if (companyName.equalsIgnoreCase(this.getResources().getString(
                R.string.kangtuo))) {
            mCompanyId = 0;
        } else if (companyName.equalsIgnoreCase(this.getResources().getString(
                R.string.xiongmai))) {
            mCompanyId = 4;
        } else if (companyName.equalsIgnoreCase(this.getResources().getString(
                R.string.zhongshi))) {
            mCompanyId = 6;
        } else if (companyName.equalsIgnoreCase(this.getResources().getString(
                R.string.dahua))) {
            mCompanyId = 7;

        } else if (companyName.equalsIgnoreCase(this.getResources().getString(
                R.string.zhinuo))) {
            mCompanyId = 8;
        } else if (companyName.equalsIgnoreCase(this.getResources().getString(R.string.meidian))) {
            mCompanyId = 0;
        } else if (companyName.equalsIgnoreCase(this.getResources().getString(R.string.huanghe))) {
            mCompanyId = 0;
        } else if (companyName.equalsIgnoreCase(this.getResources().getString(R.string.jinghui))) {
            mCompanyId = 0;
        } else if (companyName.equalsIgnoreCase(this.getResources().getString(R.string.jiuan))) {
            mCompanyId = 0;
        }
        return mCompanyId;
    }

    /**
     * Unlike isRepeat, this compares names without regard to case against every entry. On a match
     * it shows a toast and returns false. Otherwise it appends deviceNew and persists the list
     * through WriteDeviceListHistory.
     */
    public boolean isAdd() {
        if (isadd) {
            for (int i = 0; i < StreamData.deviceList.size(); i++) {
                device = StreamData.deviceList.get(i);
                System.out.println(device.getName() + "-------------"
                        + mDeviceName);
                if (device.getName().equalsIgnoreCase(deviceNew.getName())) {
                    Toast.makeText(this, R.string.deviceExist, Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
            }
            System.out.println("deviceNew" + deviceNew.getCompanyName());
            StreamData.deviceList.add(deviceNew);
            Config.WriteDeviceListHistory(StreamData.deviceList, this);
            Toast.makeText(this,"添加设备成功",Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    public void unable() {
        edtDeviceName.setEnabled(false);
        edtServer.setEnabled(false);
        edtPassword.setEnabled(false);
        edtUser.setEnabled(false);
        rdbSixteen.setEnabled(false);
        rdbThreeTwo.setEnabled(false);
        rdbEight.setEnabled(false);
        rdbFour.setEnabled(false);
        spCompany.setEnabled(false);
    }

    /**
     * Fills the form from a stored entry. Address and port are joined with a colon so that
     * addSetting can split them back. The channel radio is chosen by the length of the channels
     * array, and lengths other than 4, 8, 16 or 32 leave the radios as they were.
     */
    private void setSettings(DeviceInfo device) {

        System.out.println(String.valueOf(device.getAddress())
                + "修改的参数放入到记录中");
        edtServer.setText(String.valueOf(device.getAddress()) + ":"
                + device.getPort());

        if (edtPort != null) {
            edtPort.setText(String.valueOf(device.getPort()));
        }
        edtUser.setText(device.getUserName());
        edtPassword.setText(String.valueOf(device.getPassword()));
        edtDeviceName.setText(device.getName());
        System.out.println("得到通道的数量~~~~~~" + device.getChannels().length);
        if (device.getChannels().length == 4) {
            rdbFour.setChecked(true);
        }
        if (device.getChannels().length == 8) {
            rdbEight.setChecked(true);
        }
        if (device.getChannels().length == 16) {
            rdbSixteen.setChecked(true);
        }
        if (device.getChannels().length == 32) {
            rdbThreeTwo.setChecked(true);
        }

        int companyId = device.getCompanyId();
        // Several companies share an id, so the spinner is set by the stored company name, and by
        // the id only when that name is not listed.
        int position = Arrays.asList(getResources().getStringArray(R.array.companies)).indexOf(device.getCompanyName());
        spCompany.setSelection(position >= 0 ? position : companyId);
    }

    /**
     * Repeats InitView's mode selection when the running instance receives a new intent; the
     * receiver is not registered a second time.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        System.out.println("intentData-->" + IntentData);
        // This path reuses the running instance and, as InitView does, parses only the part of
        // IntentData before the first '#'.
        int position = Integer.parseInt(IntentData.split("#")[0].trim());
        System.out.println("Position------>" + position
                + "AcDeviceList.size--->" + StreamData.deviceList.size());
        if (position == -2) {
            able();
            System.out.println("DviceInfo---------->" + "IntentData-"
                    + IntentData);
            btnSave.setVisibility(View.VISIBLE);
            btnSure.setVisibility(View.GONE);
            clear();
        } else {
            btnSave.setVisibility(View.GONE);
            btnSure.setVisibility(View.VISIBLE);
            if (StreamData.deviceList.get(position).getName().equalsIgnoreCase(getResources().getString(R.string.demo))||StreamData.deviceList.get(position).getName().equalsIgnoreCase(getResources().getString(R.string.demo2))) {
                unable();
            } else {
                able();
            }
            setSettings(StreamData.deviceList.get(position));
        }
    }

    /**
     * Reverses unable by enabling every input again.
     */
    private void able() {
        edtDeviceName.setEnabled(true);
        edtServer.setEnabled(true);
        edtPassword.setEnabled(true);
        edtUser.setEnabled(true);
        rdbSixteen.setEnabled(true);
        rdbThreeTwo.setEnabled(true);
        rdbEight.setEnabled(true);
        rdbFour.setEnabled(true);
        spCompany.setEnabled(true);
    }

    /**
     * Because of the short-circuit, isAdd runs only when addSetting has validated the form and
     * built deviceNew. The screen returns to its parent only when both succeed.
     */
    private void add() {
        isadd = true;
        if (addSetting() && isAdd()) {
            HideKeyBoard();
            GoBackActivity(ParentClass.getName());
        }
    }

    /**
     * Edit path. It validates the form, refuses entries with either of two fixed names and
     * duplicate names, then swaps the edited entry for deviceNew and saves the list.
     */
    private void complete() {

        int position = Integer.parseInt(IntentData.split("#")[0].trim());
        // isRepeat skips the entry being edited.
        param = position;

        if (StreamData.deviceList.get(position) != null) {
            if (addSetting()) {

                // This check uses literal names, separate from the resource-based read-only lock
                // applied in InitView.
                if (StreamData.deviceList.get(position).getName().equalsIgnoreCase("测试账号一")|| StreamData.deviceList.get(position).getName().equalsIgnoreCase("测试账号二")) {
                    openOptionsDialog(getString(R.string.unedit));
                } else if (!isRepeat()) {
                    Toast.makeText(this, R.string.deviceExist, Toast.LENGTH_SHORT).show();
                } else {
                    // position is an int, so this calls remove(int) and removes by index, not by
                    // object.
                    StreamData.deviceList.remove(position);
                    StreamData.deviceList.add(deviceNew);
                    // The edit path writes through WriteDeviceList, whereas adding writes through
                    // WriteDeviceListHistory.
                    Config.WriteDeviceList(StreamData.deviceList, this);
                    GoBackActivity(ParentClass.getName());
                }
            }
        }
    }

    private void goBack() {
        HideKeyBoard();
        GoBackActivity(ParentClass.getName());
    }

    /**
     * Shows a message whose OK button only dismisses the dialog, so the user stays on the form to
     * correct it.
     */
    private void openOptionsDialog(String MessageTip) {
        new AlertDialog.Builder(this).setTitle(R.string.message).setMessage(

                MessageTip).setPositiveButton(R.string.Okao,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                }).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in InitView.
        unregisterReceiver(receiver);
    }

    class OnBackReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            GoBackActivity(ParentClass.getName());
        }
    }

    /**
     * Does nothing when no view has focus, since a window token is needed to hide the soft
     * keyboard.
     */
    public void HideKeyBoard() {
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm;

            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
