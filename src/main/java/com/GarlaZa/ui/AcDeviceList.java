/*
 * Main device list screen. InitView loads the stored devices and history into StreamData's shared
 * lists, sorts the devices and binds them to a DeviceAdapter. Tapping a row outside delete mode
 * opens AcLive with that row's index, and the add button opens AcDeviceInfo in add mode. Other
 * screens edit the same shared list, so onNewIntent refreshes the adapter. onDestroy saves the
 * list and then clears both shared lists.
 */
package com.GarlaZa.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.GarlaZa.tool.Config;
import com.GarlaZa.tool.Utility;

import java.util.Collections;

public class AcDeviceList extends ActivityBase implements View.OnClickListener
{
    private ProgressDialog pbStop;
    private ListView listView;
    private Button btnAdd;
    private Button btnDelete;
    private static final int Ac_main_Add = -1;
    /**
     * Toggled by delete(); while true, row taps do not open the live screen.
     */
    private boolean isDelete = false;
    private DeviceAdapter adapter;
    private Button btnFileManager;
    private StopHandler btnStopHandler;
    private int delPosition;
    private OnBackReceiver receiver;

    class OnBackReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Utility.ShowConfirmDialog(AcDeviceList.this);
        }
    }

    class OnItemClick implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
            if (!isDelete)
            {
                System.out.println("点击了没有啊！！！！");
                Intent intent = new Intent(
                        AcDeviceList.this, AcLive.class);

                // The row position is used directly as a deviceList index, which holds because the
                // adapter wraps that same list after sorting.
                StreamData.txtTitle = StreamData.deviceList.get(position).getName();
                System.out.println("name-------------->" + StreamData.deviceList.get(position).getName() + "SSSS" + StreamData.txtTitle);

                intent.putExtra("index", position);

                startActivity(intent);

            }
        }
    }

    public void InitView()
    {
        Config.getDefault(this);
        StreamData.deviceList = Config.ReadDeviceList(this);
        // Sorted by DeviceInfo's natural order, so every index passed to other screens refers to
        // the sorted order.
        Collections.sort(StreamData.deviceList);
        System.out.println("DeviceList----------->" + StreamData.deviceList.size());
        StreamData.deviceListhistory = Config.ReadDeviceListHistory(this);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        listView = (ListView) findViewById(R.id.elvDevice);
        listView.setOnItemClickListener(new OnItemClick());
        adapter = new DeviceAdapter(StreamData.deviceList, this);
        listView.setAdapter(adapter);
        btnAdd.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        receiver = new OnBackReceiver();
        IntentFilter filter = new IntentFilter(AcMainx.ACTION_DEVICE_LIST_BACK);
        registerReceiver(receiver, filter);

    }

    public int GetViewLayout()
    {
        return R.layout.ac_device_list;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // AcDeviceInfo changes the shared list in place, so the adapter is told to redraw when
        // this screen is brought back.
        adapter.notifyDataSetChanged();
        listView.requestLayout();
        super.onNewIntent(intent);
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(0,1,0,getResources().getString(R.string.native_syn));
        menu.add(0,2,0,getResources().getString(R.string.syn_native));

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnDelete:
                delete();
                break;

            case R.id.btnAdd:
                // "-2" is the value that AcDeviceInfo treats as add mode.
                GoToActivity(AcDeviceInfo.class.getName(), AcDeviceList.class
                        .getName(), "添加设备", false, "-2");
                break;
            default:
                break;
        }
    }

    /**
     * Switches the adapter between its normal and delete displays and swaps the button's label and
     * background; the flag flips only after the display has changed.
     */
    public void delete()
    {
        if (isDelete)
        {
            adapter.ShowFinishDeleteState();
            btnDelete.setBackgroundResource(R.drawable.btn_top_1);
            btnDelete.setText(R.string.delete);
        } else
        {
            adapter.ShowDeleteState();

            btnDelete.setBackgroundResource(R.drawable.btn_top_0);
            btnDelete.setText(R.string.finish);

        }
        isDelete = !isDelete;
    }

    public class OnChannelClick implements ExpandableListView.OnChildClickListener
    {

        /**
         * Shows the progress dialog, then a worker thread sends message 0 to a new StopHandler.
         * Returning false leaves the click unconsumed.
         */
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id)
        {
            if (!pbStop.isShowing())
                pbStop.show();

            btnStopHandler = new StopHandler();

            new BtnStopThread().start();
            return false;
        }

    }

    public class BtnStopThread extends Thread
    {
        public void run()
        {

            btnStopHandler.sendEmptyMessage(0);
        }

    }

    public class StopHandler extends Handler
    {
        public void dispatchMessage(Message msg)
        {

        }
    }

    protected void onDestroy()
    {
        // The list is written before it is cleared; the other order would save an empty list.
        Config.WriteDeviceList(StreamData.deviceList, this);
        StreamData.deviceList.clear();
        StreamData.deviceListhistory.clear();
        unregisterReceiver(receiver);
        super.onDestroy();

    }

}
