// Stand-in for MobSDK: the Mob platform init that ShareSDK and SMSSDK run on; it only keeps the context.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
