// Stand-in for ShareSDK: hands out the sign-in platforms (QQ, WeChat) by name.
package cn.sharesdk.framework;

import android.app.Activity;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();

    static {
        platforms.put(QQ.NAME, new QQ());
        platforms.put(Wechat.NAME, new Wechat());
    }

    public static Platform getPlatform(String name) {
        return platforms.get(name);
    }

    /** The activity a sign-in page would open from; the stand-in opens none. */
    public static void setActivity(Activity act) {
    }
}
