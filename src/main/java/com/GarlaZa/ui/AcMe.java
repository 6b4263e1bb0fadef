package com.GarlaZa.ui;

import android.app.Activity;

public class AcMe extends Activity {
}
