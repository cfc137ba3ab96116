/*
 * Shows a splash screen while deciding where the app starts. onCreate sets up JPush, fills two
 * HTML-formatted texts, and starts a cloud animation and a one-second Timer whose ticks are posted
 * to a main-thread Handler. update animates trailing dots and calls jump once count reaches max.
 * onStart asks WelcomeServ for the latest version and, when auto-login is on and a token is
 * stored, checks whether that token is still active; otherwise it lowers max to 4. onFinish acts
 * on the replies: an active token opens the main home, other outcomes fall back to jump, and a
 * version reply may record upgrade info.
 */
package com.norlatia.wipark;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.AppVersionInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.pubutils.Utils;
import com.norlatia.wipark.sys.ConfigStorage;
import com.norlatia.wipark.sys.SUApplicationContext;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityWelcome extends InstrumentedActivity implements CmdTask.AbsCallBack {
    private static final int MSG_UPDATE = 0;
    private static final long delay = 0;
    private static final long period = 1000;
    TextView tvCenter;
    ImageView cloud1;
    UserInfo info;
    String welcome = "";
    /**
     * Timer ticks run on the Timer's own thread, so they are forwarded here to touch the text view
     * on the main thread that created this Handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE:
                    update();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private Timer timer;
    private int count = 0;
    /**
     * Number of ticks before jump; the first tick fires with no delay, so 12 gives about 11
     * seconds and 4 about 3.
     */
    private int max = 12;
    private PackageInfo packageInfo;

    private void initJpush() {

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);
        //先初始化极光推送服务
        initJpush();

        TextView tv = (TextView) findViewById(R.id.txtUserProtocol);


        String str = getResources().getString(R.string.foxconn);
        tv.setText(Html.fromHtml(str));

        TextView tv2 = (TextView) findViewById(R.id.textView3);
        String str2 = getResources().getString(R.string.regist_tips);
        tv2.setText(Html.fromHtml(str2));

        cloud1 = (ImageView) findViewById(R.id.cloud1);

        startAnims();

        tvCenter = (TextView) findViewById(R.id.txtCodeErrorTip);
        welcome = getResources().getString(R.string.welcome_in);
        start();

    }

    private void startAnims() {
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.cloud1);
        cloud1.startAnimation(mAnimation);
    }

    /**
     * 停止计数器
     */
    private void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 刷新数据
     */
    private void update() {
        // The suffix is picked by count mod 3: two blanks, a dot and a blank, or two dots, all two
        // characters long; for example count 4 gives 4 % 3 = 1 and so ". ".
        if (count % 3 == 0) {
            tvCenter.setText(welcome.trim() + "  ");
            count++;
        } else if (count % 3 == 1) {
            tvCenter.setText(welcome.trim() + ". ");
            count++;
        } else if (count % 3 == 2) {
            tvCenter.setText(welcome.trim() + "..");
            count++;
        }

        // With max 4, ticks leave count at 1, 2, 3 and 4, and the fourth tick resets it and leaves
        // through jump.
        if (count >= max) {
            count = 0;
            jump();
        }

    }

    @Override
    public void onStart() {


        //  获取存储的auto并判断已通过验证的用户，如果是则直接跳转进去，如果是第一次使用则跳转到引导页
        boolean isAutoLogin = SUApplicationContext.getConfigStorage().getBoolean(ConfigStorage.KEY_IS_AUTOLOGIN, false);

        Ylog.e("login", "isautologin:" + isAutoLogin);

        getVersion();
        //如果有token则查询是否已经在其他机器登陆，否则跳到登录页面
        String tokenId = SUApplicationContext.getConfigStorage().getString(ConfigStorage.KEY_TOKEN, "");
        // max is read on every tick, so lowering it here shortens the countdown start() already
        // began; while a token query runs the full 12 ticks stay, and its reply stops the timer if
        // it comes first.
        if (isAutoLogin && tokenId.trim().length() > 0) {
            queryIsTokenIdActive();
        } else {
            max = 4;
        }

        super.onStart();
    }

    private void getVersion() {
        //启动更新版本接口
        WelcomeServ serv = new WelcomeServ();
        // packageInfo is kept so the GET_APP_VERSION reply compares against the same versionName.
        packageInfo = SdkUtils.getCurVersion(this);
        String curVersionName = packageInfo.versionName;
        serv.getVersion(curVersionName, this);
    }

    /**
     * 启动activity判断是否是第一次运行
     */
    private void jump() {

        // KEY_LOGINED is set to true the first time the guide is shown, so later calls go to the
        // login screen.
        boolean isLogined = SUApplicationContext.getConfigStorage().getBoolean(ConfigStorage.KEY_LOGINED, false);
        if (isLogined) {
            gotoLogin();
        } else {
            gotoGuide();
            SUApplicationContext.getConfigStorage().setBoolean(ConfigStorage.KEY_LOGINED, true);
            SUApplicationContext.getConfigStorage().save();
            //登录过则跳到登录页面，否则跳转到引导页 logined
        }


    }

    /**
     * 引导页面
     */
    private void gotoGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        Bundle bd = new Bundle();
        bd.putString(GuideActivity.KEY_FROM, GuideActivity.FROM_WELCOME);
        intent.putExtras(bd);
        startActivity(intent);
        ActivityWelcome.this.finish();
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, ActivityLogin.class);
        startActivity(intent);
        ActivityWelcome.this.finish();
    }

    /**
     * 启动计数器
     */
    private void start() {
        stop();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = MSG_UPDATE;
                handler.sendMessage(msg);
            }
        }, delay, period);
    }

    @Override
    protected void onDestroy() {
        stop();
        super.onDestroy();
    }

    /**
     * 查询该token是否还有效(是否在其他地方登陆)
     */
    private void queryIsTokenIdActive() {
        String account = SUApplicationContext.getConfigStorage().getString(ConfigStorage.KEY_USERINFO_ACCOUNT, "");
        String tokenId = SUApplicationContext.getConfigStorage().getString(ConfigStorage.KEY_TOKEN, "");
        // The account and token are kept in info so an active reply can install it as the global
        // user without a new login.
        info = new UserInfo();
        info.setAccount(account);
        info.setTokenId(tokenId);
        WelcomeServ serv = new WelcomeServ();
        serv.queryIsTokenActive(account, tokenId, this);
    }


    private void autoLogin() {

        String account = SUApplicationContext.getConfigStorage().getString(ConfigStorage.KEY_USERINFO_ACCOUNT, "");
        String pwd = SUApplicationContext.getConfigStorage().getString(ConfigStorage.KEY_USERINFO_PWD, "");

        // Stored credentials that fail the phone or password format check go straight to login
        // with no request; otherwise the LOGIN case in onFinish finishes the sign-in.
        if (!SdkUtils.isPhoneVolid(account) || !(SdkUtils.isPwdVolid(pwd))) {
            // 如果没有账号密码就跳转到登陆页面
            gotoLogin();
            return;
        }
        WelcomeServ serv = new WelcomeServ();
        info = new UserInfo();
        info.setAccount(account);
        info.setPassword(pwd);

        serv.login(info, this);

    }

    @Override
    public boolean onFinish(CmdTask cmdTask, AbsResult absResult) {
        int ret = absResult.getErrNum();
        switch (cmdTask.getCmd()) {

            case QUERY_TOKENID_ISACTIVE:
                // Stopping the timer first keeps the countdown from calling jump while this reply
                // is handled.
                stop();
                // The splash timer may already have moved on.
                if (isFinishing()) {
                    break;
                }
                if (ret == 0) {
                    // An onlineStatus of 1 reuses the stored session; any other value, or a
                    // non-zero error number, goes through jump as if the splash had run out.
                    int onlineStatus = absResult.getData().get("onlineStatus").getAsInt();
                    if (onlineStatus == 1) {
                        SUApplicationContext.getInstance().setgUserInfo(info);
                        Intent intent = new Intent(ActivityWelcome.this, ActivityMainHome.class);
                        startActivity(intent);
                        finish();
                    } else {
                        //否则的话跳转至登陆界面
                        jump();
                    }
                } else {
                    jump();
                }
                break;

            case LOGIN:
                stop();
                if (ret == 0) {

                    //将返回的登陆用户信息保存到本地
                    String token = absResult.getData().get("tokenId").getAsString();
                    // The reply's token is put into info and handed to Utils.saveToken and
                    // Utils.saveUserInfo before info becomes the global user.
                    info.setTokenId(token);
                    Utils.saveToken(token);
                    Utils.saveUserInfo(info);

                    //保存到全局变量
                    SUApplicationContext.getInstance().setgUserInfo(info);
                    Intent intent = new Intent(ActivityWelcome.this, ActivityMainHome.class);
                    startActivity(intent);
                    finish();

                } else {
                    jump();
                }
                break;
            case GET_APP_VERSION:
                if (ret == 0) {
                    JsonObject json = absResult.getData();
                    Gson gson = new Gson();
                    AppVersionInfo versionInfo = gson.fromJson(json, AppVersionInfo.class);
                    String curVersionName = packageInfo.versionName;
                    // Any difference from the installed versionName, older or newer, stores the
                    // server's info globally; the test is exact string equality on the trimmed
                    // server value.
                    if (!versionInfo.getVersionNumber().trim().equals(curVersionName)) {
                        Ylog.e("upg", "welcome need upg!!!!!!!!!!!!!!!!!");
                        SUApplicationContext.getInstance().setVersionInfo(versionInfo);

                    }
                }

                break;
        }
        return false;
    }
}
