// Stand-in for MobSDK: the Mob platform init that ShareSDK and SMSSDK run on; the stand-ins need no setup.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context ctx) {
    }
}
