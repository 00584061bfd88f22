// Stand-in for ShareSDK's ShareSDK (not served by any registry): hands out one Platform per name
// and keeps the params of the last share.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    static Platform.ShareParams lastShareParams;

    private ShareSDK() {
    }

    /**
     * Empty here, whereas ShareSDK's own initSDK sets the SDK up for the app; this stub needs no
     * setup before getPlatform.
     */
    public static void initSDK(Context context) {
        // nothing to set up
    }

    /** The platform of that name, or null for a name this stand-in does not know. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** Test hook: the params of the last Platform.share call, or null. */
    public static Platform.ShareParams getLastShareParams() {
        return lastShareParams;
    }
}
