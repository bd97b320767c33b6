/*
 * Launch activity that wires the shared engine to this game. onCreate sets the layout and sliding
 * menu and starts the plugin and push agent. init then configures AppEngine with HSZZAppConfig and
 * a main-looper handler, starts the skin engine, sends platform statistics, stores the screen size
 * and shows the splash fragment. AppEngine.init has to come before the later steps, because they
 * read its handler and settings. A last step migrates stored data left by older app versions.
 */
package com.seldaro.hszz.ui;

import android.os.Bundle;
import android.os.Looper;
import android.view.Display;

import com.seldaro.common.Utils;
import com.seldaro.hszz.R;
import com.seldaro.hszz.data.HSZZAppConfig;
import com.seldaro.yxgl.communication.HttpHelper;
import com.seldaro.yxgl.data.FeedsDataManager;
import com.seldaro.yxgl.data.StatisticsDataManager;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgl.lib.GlobalConfig;
import com.seldaro.yxgl.lib.skin.SkinEngine;
import com.seldaro.yxgllib.data.AppEnginePlugin;
import com.seldaro.yxgllib.engine.AppThreadPoolService;
import com.seldaro.yxgllib.engine.CommonHandler;
import com.seldaro.yxgllib.ui.BaseActivity;
import com.seldaro.yxgllib.ui.fragment.SplashFragment;
import com.seldaro.yxgllib.utils.WLog;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MainActivity extends BaseActivity {

    private AppThreadPoolService mThreadPoolServiece;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lscs_main);

        setBehindContentView(R.layout.sliding_menu);

        this.mThreadPoolServiece = AppThreadPoolService.getInstance();
        AppEnginePlugin.getInstance().init(this);
        // 友盟push相关
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        PushAgent.getInstance(this).onAppStart();
        // The registration ID is only logged here.
        String device_token = UmengRegistrar.getRegistrationId(this);
        WLog.d("good", "device_token:" + device_token);
        init();
    }

    private void initSkinEngine() {
        SkinEngine s = SkinEngine.getInstance();
        s.setXmlResId(R.xml.skin_config);
        s.startAysn();
    }

    private void init() {

        handlePushInfo();

        // Because the handler is built on the main looper, messages posted through it are handled
        // on the UI thread.
        AppEngine.getInstance().init(this, new HSZZAppConfig(this), new CommonHandler(Looper.getMainLooper()));
        initSkinEngine();

        HttpHelper.sendPlatStatistics(AppEngine.getInstance().getCommonHandler(), StatisticsDataManager.getStatistics());

        Display dis = getWindowManager().getDefaultDisplay();
        Utils.setScreenSize(dis.getWidth(), dis.getHeight());

        // With sliding turned off, the menu set in onCreate cannot be opened by swiping.
        getSlidingMenu().setSlidingEnabled(false);

        replaceFragment(new SplashFragment(), null);


        // Outside dev builds the test server type is reset to 0 on every launch.
        if (!GlobalConfig.isDev())
            AppEngine.getInstance().getSettings().setTestServerUrlType(0);


        versionUpgradDataMove();
    }

    private void versionUpgradDataMove() {
        // Example: a stored version of 0 clears the feeds and then stores 2, a version of 1 only
        // stores 2, and 2 or higher does nothing, so the migration runs once.
        int oldVersion = AppEngine.getInstance().getSettings().getAppVersion();
        if (oldVersion < 2) {
            if (oldVersion == 0) {
                FeedsDataManager.clearFeeds();
            }
            AppEngine.getInstance().getSettings().setAppVersion(2);
        }
    }

    @Override
    public int getContianerViewId() {
        return R.id.root;
    }
}
