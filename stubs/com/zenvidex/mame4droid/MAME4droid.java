// Stand-in for the emulator activity: the emulator engine is not part of this project.
package com.zenvidex.mame4droid;

import android.app.Activity;

public class MAME4droid extends Activity {
}
