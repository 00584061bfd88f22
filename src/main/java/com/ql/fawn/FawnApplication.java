/*
 * Sets up the app process at start. onCreate stores the application as the static instance, then
 * initialises the trade SDK, push, the AVOSCloud backend and Umeng analytics, in that order.
 * initAvosCloud passes the static instance, so it relies on onCreate having stored it first. Keys
 * and the app identifier come from SdkConfig, and the analytics channel comes from AppUtils.
 */
package com.ql.fawn;

import android.app.Application;

import com.avos.avoscloud.AVOSCloud;
import com.ql.fawn.utils.AppUtils;
import com.ql.fawn.utils.SdkConfig;
import com.ql.fawn.utils.crash.CrashHandler;
import com.ql.fawn.utils.sdk.AlibcTradeHelper;
import com.ql.fawn.utils.sdk.PushSdk;
import com.umeng.analytics.MobclickAgent;

public class FawnApplication extends Application {
    protected static FawnApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        AlibcTradeHelper.init(this);

        PushSdk.init(this);

        initAvosCloud();
        initUmeng();
    }

    public static FawnApplication getInstance() {
        synchronized (FawnApplication.class) {
            if (sInstance == null) {
                sInstance = new FawnApplication();
            }
        }
        return sInstance;
    }

    /**
     * Installs the crash handler only when this is called; onCreate does not call it.
     */
    public void installCrashHandler() {
        CrashHandler.getInstance().install();
    }

    public void initAvosCloud() {
        AVOSCloud.initialize(sInstance, SdkConfig.getPrimaryKey(), SdkConfig.getSecondaryKey());
    }

    public void initUmeng() {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, SdkConfig.getAppIdentifier(), AppUtils.getChannel(this), MobclickAgent.EScenarioType.E_UM_NORMAL));
    }

}
