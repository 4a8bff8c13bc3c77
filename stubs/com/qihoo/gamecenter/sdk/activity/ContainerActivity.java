// Stand-in for the 360 game SDK (sign-in and billing service): the Activity its screens run in.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
