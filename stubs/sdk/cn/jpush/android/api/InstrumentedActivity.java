/*
 * Stand-in for the JPush SDK's InstrumentedActivity (no registry serves the SDK): a plain Activity.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
