/*
 * Supplies the fixed per-game values and hooks that AppConfigBase declares, so the shared engine
 * can run this game. These cover IDs, push and sharing keys, download texts, the splash drawable
 * and the home fragment. MainActivity hands an instance to AppEngine.init, and screens such as
 * CardsGroupGonglueActivity read values back through the engine's config. Several hooks answer
 * null, 0 or false.
 */
package com.seldaro.hszz.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;

import com.seldaro.hszz.R;
import com.seldaro.hszz.ui.fragment.NewHSZZHomeFragment;
import com.seldaro.yxgl.engine.AppConfigBase;

public class HSZZAppConfig extends AppConfigBase {

    public HSZZAppConfig(Context context) {
        super(context);
    }

    @Override
    public int getGameID() {
        // Game ID that CardsGroupGonglueActivity passes both to the family data lookup and to the
        // special group screen.
        return 106;
    }

    @Override
    public String getDBName() {
        return null;
    }


    @Override
    public int getRawDBId() {
        try {
            // Turns the DB file name into an R.raw field name, for example cards.db into cards,
            // then reads that field's static int by reflection. replaceAll takes a regular
            // expression, so the dot in .db matches any character.
            return R.raw.class.getField(getDBName().replaceAll(".db", "")).getInt(new R.raw());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Each caught reflection failure is printed and falls back to 0.
        return 0;
    }

    @Override
    public int getBlockId() {
        return 1101;
    }

    @Override
    public int getBluePrintBlockId() {
        return 1102;
    }

    @Override
    public int getJuniorGroupId() {
        return 0;
    }

    @Override
    public int getSeniorGroupId() {
        return 0;
    }

    @Override
    public Fragment getSpecialAreaFragment() {
        return null;
    }

    @Override
    public Bitmap getHomeBtnIcon(int iconBtnViewId) {
        return null;
    }

    @Override
    public String getHomeBtnTitle(int iconBtnViewId) {
        return null;
    }

    @Override
    public String getWeChatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public String getXiaoMiDownloadHint() {
        return "想看打法视频？想在社区提问互动？想要战队招募？\n更新一下，视频、问答一应俱全，即可体验鸟枪换大炮！";
    }

    @Override
    public String getXiaoMiDownloadUrl() {
        return "www.download.example/outer/dl?k=" + 10000;
    }

    @Override
    public String getPackageNameForPlugin() {
        // Uses the Context that the constructor passes to the base class, so the plugin package is
        // this app's own package name.
        return mContext.getPackageName();
    }

    @Override
    public String getPushAppId() {
        return "YOUR_PUSH_APP_ID";
    }

    @Override
    public String getPushAppKey() {
        return "YOUR_PUSH_APP_KEY";
    }

    @Override
    public boolean isXiaoMiChannel() {
        return false;
    }

    @Override
    public boolean isSkipHome() {
        return false;
    }

    @Override
    public boolean isDingZhiBanVersion() {
        return true;
    }

    @Override
    public String getGameName() {
        return mContext.getString(R.string.app_name);
    }

    @Override
    public int getDefaultSpalshDrawable() {
        return R.drawable.splash;
    }

    @Override
    public View getDZBHeaderView() {
        return null;
    }

    @Override
    public Fragment getMainFragment() {
        // Builds a new fragment on every call rather than reusing one.
        return new NewHSZZHomeFragment();
    }

}
