// Stand-in for ShareSDK: hands out the sign-in platforms (QQ, WeChat) by name.
package cn.sharesdk.framework;

import android.app.Activity;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();
    private static Activity activity;

    public static synchronized Platform getPlatform(String name) {
        if (platforms.isEmpty()) {
            platforms.put(QQ.NAME, new QQ());
            platforms.put(Wechat.NAME, new Wechat());
        }
        return platforms.get(name);
    }

    public static void setActivity(Activity act) {
        activity = act;
    }
}
