/*
 * Adapts the mchsdk channel SDK to the IChannel contract: game calls are forwarded to
 * MCApiFactory.getMCApi(), several of them through runOnMain, and the SDK's asynchronous answers
 * arrive in the callback fields, which turn them into results on the shared event singletons. init
 * has to come first, since it stores the activity and registers the login, logout and real-name
 * callbacks. A successful login fills userInfomap. If the player is not yet verified, the login is
 * held and the real-name callback completes it with the same map. The extra parameter kept from
 * login is attached to pay orders when it is non-empty.
 */
package com.meldatec.apiadapter.aiqiyou;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.meldatec.apiadapter.IChannel;
import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.RealNameInfo;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.entity.SdkInitResult;
import com.meldatec.baselibrary.entity.SdkPayResult;
import com.meldatec.baselibrary.event.ISdkCallback;
import com.meldatec.baselibrary.http.entity.PayCreateEntity;
import com.meldatec.baselibrary.interfaceevent.ExitEvent;
import com.meldatec.baselibrary.interfaceevent.InitEvent;
import com.meldatec.baselibrary.interfaceevent.PayCreateEvent;
import com.meldatec.baselibrary.interfaceevent.RealNameEvent;
import com.meldatec.baselibrary.interfaceevent.SubmitRoleEvent;
import com.meldatec.baselibrary.interfaceevent.UserLoginEvent;
import com.meldatec.baselibrary.interfaceevent.UserLogoutEvent;
import com.meldatec.baselibrary.util.MyLog;
import com.mchsdk.open.AuthenticationResult;
import com.mchsdk.open.GPExitResult;
import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.IGPExitObsv;
import com.mchsdk.open.IGPUserObsv;
import com.mchsdk.open.LogoutCallback;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.OrderInfo;
import com.mchsdk.open.PayCallback;
import com.mchsdk.open.PrivacyCallback;
import com.mchsdk.open.RealNameAuthenticationCallback;
import com.mchsdk.open.RoleInfo;
import com.mchsdk.open.UploadRoleCallBack;
import com.mchsdk.paysdk.dialog.HideBallDialog;
import com.mchsdk.paysdk.utils.ScreenshotUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ChannelSdkProxy implements IChannel {

    private static final String TAG = "dyna_MCHSdkProxy";
    /**
     * Extra launch parameter from the last successful login. It starts empty, and pay forwards it
     * only when it is non-empty.
     */
    private String qijian_login_param = "";
    /**
     * Login data handed to UserLoginEvent. Both the login and the real-name callbacks write into
     * it, so a held login is completed with the login fields plus the updated certification.
     */
    Map<String, String> userInfomap = new HashMap<>();
    // True while a login waits for the real-name result to finish it.
    private boolean waitingRealName;


    /**
     * Registered in init. It turns a login result into UserLoginEvent.startLogin, either at once
     * or, for an unverified player, by leaving that call to authenticationCallback.
     */
    private IGPUserObsv loginCallback = new IGPUserObsv() {

        @Override
        public void onFinish(GPUserResult result) {
            int state = 0;
            HideBallDialog.g = false;
            // Clearing first keeps fields of an earlier login out of this one, and resetting the
            // flag drops any login still waiting on real-name.
            userInfomap.clear();
            waitingRealName = false;
            switch (result.getmErrCode()) {
                case 1: //登录成功
                    int status = result.getAgeStatus(); //实名认证状态
                    String birthday = result.getBirthday();//实名认证的玩家生日
                    String channelUid = result.getAccountNo(); //渠道账号id
                    String token = result.getToken(); // 渠道token
                    qijian_login_param = result.getExtra_param(); //启动游戏时额外参数
                    userInfomap.put("channel_uid", channelUid);
                    userInfomap.put("token", token);
                    userInfomap.put("login_extend", qijian_login_param);   //启动游戏时额外参数
                    userInfomap.put("user_birthday", birthday);
                    LoginContants.getInstance().setChannelUserId(channelUid);
                    // Age status 0 maps to "0"; any other value, such as 2, maps to "1".
                    userInfomap.put("user_certification", status == 0 ? "0" : "1"); // 0是未实名  1是已实名认证

                    RealNameEvent.getInstance().setUseSdkRealName(true);
                    if (status == 0) {
                        // 未实名时等待实名认证回调再完成登录
                        try {
                            if (RealNameEvent.getInstance().isUseSdkRealName()) {
                                Log.d(TAG, "ageStatus==0 ");
                                waitingRealName = true;
                                // Returning here skips startLogin, which authenticationCallback
                                // calls later with this same map.
                                return;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            //正常登录流程
            if (result.getmErrCode() == -1) {
                state = 1;
                Log.e(TAG, "sdk登录回调：登录失败");
            }
            UserLoginEvent.getInstance().startLogin(state, userInfomap);
            Log.d(TAG, "loginCallback");
        }
    };

    private LogoutCallback logoutCallback = new LogoutCallback() {

        @Override
        public void logoutResult(String logout) {
            // A null or empty result is ignored, so UserLogoutEvent gets no result for it.
            if (TextUtils.isEmpty(logout)) {
                return;
            }

            // "1" reports result 0 after closing the floating window on mActivity, which was set
            // by init or the latest onResume. Any other non-empty text reports 1.
            if ("1".equals(logout)) {
                MyLog.i(TAG, "sdk注销回调：注销成功");
                //关闭浮窗
                MCApiFactory.getMCApi().stopFloating(mActivity);
                UserLogoutEvent.getInstance().returnLoginResult(0);
            } else {
                MyLog.e(TAG, "sdk注销回调：注销失败");
                UserLogoutEvent.getInstance().returnLoginResult(1);
            }

        }
    };

    /**
     * Reads the outcome from static fields of AuthenticationResult, not from the passed object. It
     * reports that outcome to RealNameEvent and updates userInfomap before possibly finishing a
     * held login.
     */
    private RealNameAuthenticationCallback authenticationCallback = new RealNameAuthenticationCallback() {

        @Override
        public void authenticationResult(AuthenticationResult result) {

            int status = AuthenticationResult.AgeStatus;
            String birthday = AuthenticationResult.UserBirthday;
            if (status == 2) {
                Log.i(TAG, "sdk实名认证回调：成功" + "在sdk内进行了实名认证，且已满18周岁，现在游戏可以对该玩家解除相关防沉迷限制,该玩家生日为：" + birthday);
            }
            RealNameInfo info = new RealNameInfo();
            info.stauts = status;
            // The birthday string goes into the idcard field of RealNameInfo.
            info.idcard = birthday;
            userInfomap.put("user_birthday", birthday);
            // Same mapping as in loginCallback: 0 stays "0", and any other status becomes "1".
            userInfomap.put("user_certification", status == 0 ? "0" : "1");// 0是未实名  1是已实名认证
            RealNameEvent.getInstance().returnLoginResult(info);

            // Finishes the login deferred in loginCallback, once. With no login waiting, nothing is
            // sent.
            if (RealNameEvent.getInstance().isUseSdkRealName()) {
                if (waitingRealName) {
                    waitingRealName = false;
                    Log.d(TAG, "RealNameAuthenticationCallback");
                    UserLoginEvent.getInstance().startLogin(0, userInfomap);
                }
            }
        }
    };

    /**
     * "0" maps to error code 0 with a success message, and any other non-empty status maps to 1. A
     * null or empty status sends nothing to PayCreateEvent.
     */
    private PayCallback payCallback = new PayCallback() {

        @Override
        public void callback(String status) {
            if (TextUtils.isEmpty(status)) {
                return;
            }

            MyLog.w(TAG, status);
            SdkPayResult result = new SdkPayResult();
            String errMsg;
            if ("0".equals(status)) {
                MyLog.i(TAG, "sdk支付回调：支付成功");
                result.setErrorCode(0);
                errMsg = "支付成功";

            } else {
                MyLog.e(TAG, "sdk支付回调：支付失败");
                result.setErrorCode(1);
                errMsg = "支付失败";
            }
            result.setErrorMesage(errMsg);
            PayCreateEvent.getInstance().payCallBack(result);
        }
    };

    private UploadRoleCallBack uploadRoleCallBack = new UploadRoleCallBack() {
        @Override
        public void onUploadComplete(String type) {
            // Only "1" counts as success (0); anything else, null included, reports 1.
            if ("1".equals(type)) { //角色信息上传成功
                MyLog.i(TAG, "sdk上传角色回调：上传角色成功");
                SubmitRoleEvent.getInstance().returnInitResult(0);
            } else {
                MyLog.e(TAG, "sdk上传角色回调：上传角色失败");
                SubmitRoleEvent.getInstance().returnInitResult(1);
            }
        }
    };

    private IGPExitObsv mExitObsv = new IGPExitObsv() {

        @Override
        public void onExitFinish(GPExitResult result) {
            // Only result codes 1 and 0 are reported, so any other code leaves ExitEvent without a
            // result.
            switch (result.mResultCode) {
                case 1:
                    MyLog.i(TAG, "退出回调:点击了退出程序确认弹窗中确定按钮");
                    //关闭浮窗
                    MCApiFactory.getMCApi().stopFloating(mActivity);
                    ExitEvent.getInstance().returnExitResult(0);
                    break;

                case 0:
                    MyLog.e(TAG, "退出回调:调用退出弹窗失败");
                    ExitEvent.getInstance().returnExitResult(1);
                    break;
            }
        }
    };


    /**
     * Set by init and replaced by onResume for activities other than the named main activity.
     * Logout and exit use it to stop the floating window.
     */
    private Activity mActivity;
    /**
     * Guards init, so a second call neither registers the callbacks again nor replaces mActivity.
     */
    private boolean isInited;


    @Override
    public void attachBaseContext(Application app) {
        MyLog.i(TAG, "attachBaseContext");
    }

    @Override
    public void exit(final Activity activity) {
        MyLog.i(TAG, "exit");
        runOnMain(activity, new ISdkCallback() {
            @Override
            public void run() {
                MCApiFactory.getMCApi().exitDialog(activity, mExitObsv);
            }
        });
    }

    @Override
    public void handleIntent(Activity activity, Intent intent) {
        MyLog.i(TAG, "handleIntent");
    }

    @Override
    public void init(Activity activity) {
        MyLog.i(TAG, "init");
        Log.d(TAG, "init====");
        if (isInited) {
            return;
        }
        isInited = true;

        this.mActivity = activity;
        // 隐私数据收集设置默认为true
        SharedPreferences.Editor edit = activity.getSharedPreferences("xgprivvacycollect", Context.MODE_PRIVATE).edit();
        // commit writes synchronously, so the preference is stored before the SDK init below runs.
        edit.putBoolean("privvacycollect", true);
        edit.commit();

        MCApiFactory.getMCApi().init(activity, MyLog.isDebug);
        MCApiFactory.getMCApi().setLoginCallback(this.loginCallback);
        MCApiFactory.getMCApi().initLogoutCallback(this.logoutCallback);
        MCApiFactory.getMCApi().initRealNameAuthenticationCallback(this.authenticationCallback);
        // Init success is reported only when the privacy answer is 1; any other index sends error
        // code 1 to InitEvent.
        MCApiFactory.getMCApi().allowPrivacy(activity, new PrivacyCallback() {
            @Override
            public void userPrivacy(int index) {
                String msg;
                SdkInitResult sdkInitResult;
                if (index == 1) {
                    msg = "初始化成功";
                    MyLog.i(TAG, msg);
                    sdkInitResult = new SdkInitResult();
                    sdkInitResult.setErrorCode(0);
                } else {
                    msg = "初始化失败";
                    MyLog.i(TAG, msg);
                    sdkInitResult = new SdkInitResult();
                    sdkInitResult.setErrorCode(1);
                }
                sdkInitResult.setErrorMesage(msg);
                InitEvent.getInstance().returnInitResult(sdkInitResult);
            }
        });
    }

    @Override
    public void initApplication(Application application) {
        MyLog.i(TAG, "mCHApplication");
        MCApiFactory.getMCApi().initApplication(application);
    }

    @Override
    public void login(Activity activity) {
        MyLog.e(TAG, "login");
        runOnMain(activity, new ISdkCallback() {
            @Override
            public void run() {
                MCApiFactory.getMCApi().startlogin(activity);
            }
        });
    }

    @Override
    public void logout(final Activity activity) {
        MyLog.i(TAG, "logout");

        runOnMain(activity, new ISdkCallback() {
            @Override
            public void run() {
                MCApiFactory.getMCApi().loginout(activity);
            }
        });

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MyLog.i(TAG, "onActivityResult");
        // Passes activity results on to the SDK's screenshot helper.
        ScreenshotUtils.getInstance().ActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(Activity activity) {
        MyLog.i(TAG, "onBackPressed");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        MyLog.i(TAG, "onConfigurationChanged-activity");
    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {
        MyLog.i(TAG, "mChOnConfigurationChanged");
    }

    @Override
    public void onDestroy(Activity activity) {
        MyLog.i(TAG, "onDestroy");
        MCApiFactory.getMCApi().onDestroy();
    }

    @Override
    public void onPause(Activity activity) {
        MyLog.i(TAG, "onPause");
        MCApiFactory.getMCApi().onPause(activity);
        HideBallDialog.g = false;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MyLog.i(TAG, "onRequestPermissionsResult");
    }


    @Override
    public void onRestart(Activity activity) {
        MyLog.i(TAG, "onRestart");
    }

    @Override
    public void onResume(Activity activity) {

        MyLog.i(TAG, "onResume");
        MCApiFactory.getMCApi().onResume(activity);
        HideBallDialog.g = false;
        // The named main activity is skipped. Any other activity becomes the SDK context through
        // reflection, because MCApiFactory keeps that context in the private field mContext, and
        // it then gets the floating window.
        if (!activity.getClass().getName().equals("com.joypiegame.rxjh.MainActivity")) {
            try {
                Class<?> apiFactoryClass = Class.forName("com.mchsdk.open.MCApiFactory");
                // Get the private field mContext
                Field mContextField = apiFactoryClass.getDeclaredField("mContext");
                mContextField.setAccessible(true); // Bypass private access
                Method getMCApiMethod = apiFactoryClass.getDeclaredMethod("getMCApi");
                // getMCApi is static, so invoke takes null as receiver and returns the instance
                // whose field is overwritten next.
                Object mCApiInstance = getMCApiMethod.invoke(null);
                // Point the SDK's mContext at the current activity
                mContextField.set(mCApiInstance, activity);
                Object newContext = mContextField.get(mCApiInstance);
                System.out.println("New mContext: " + newContext);
                HideBallDialog.g = true;
                this.mActivity = activity;
                MCApiFactory.getMCApi().startFloating(this.mActivity);
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onStart(Activity activity) {
        MyLog.i(TAG, "onStart");
    }

    @Override
    public void onStop(Activity activity) {
        MyLog.i(TAG, "onStop");
        MCApiFactory.getMCApi().onStop(activity);
    }

    @Override
    public void onTerminate(Application application) {
        MyLog.i(TAG, "mChOnTerminate");
    }

    @Override
    public void pay(Activity activity, PayCreateEntity createOrderInfo, GamePropsInfo gamePropsInfo) {
        MyLog.e(TAG, gamePropsInfo.toString());

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setProductName(gamePropsInfo.getPropsName());
        orderInfo.setProductDesc(gamePropsInfo.getPropsDesc());
        orderInfo.setAmount(gamePropsInfo.getPropsPrice());
        orderInfo.setServerName(gamePropsInfo.getServerName());
        orderInfo.setGameServerId(gamePropsInfo.getServerId());
        orderInfo.setRoleName(gamePropsInfo.getRoleName());
        orderInfo.setRoleId(gamePropsInfo.getRoleId());
        orderInfo.setRoleLevel(gamePropsInfo.getRoleLevel());
        String gameOrderid;
        // A created order number wins. Otherwise the game order id and extend are joined, for
        // example "A100" and "s1" give "A100_xgsdk_s1". If either is empty, the game order id is
        // used alone.
        if (createOrderInfo != null) {//有创建订单信息时
            gameOrderid = createOrderInfo.getOrderNo();
        } else {
            if (!TextUtils.isEmpty(gamePropsInfo.getGameOrderId()) && !TextUtils.isEmpty(gamePropsInfo.getExtend())) {
                gameOrderid = gamePropsInfo.getGameOrderId() + "_xgsdk_" + gamePropsInfo.getExtend();
            } else {
                gameOrderid = gamePropsInfo.getGameOrderId();
            }

        }
        orderInfo.setExtendInfo(gameOrderid);
        if (!TextUtils.isEmpty(qijian_login_param)) {
            orderInfo.setExtra_param(qijian_login_param);
        }
        MCApiFactory.getMCApi().pay(activity, orderInfo, payCallback);
    }

    @Override
    public void queryRealname(Activity activity) {
        MyLog.i(TAG, "queryRealname");
    }


    @Override
    public void submitRoleInfo(Activity activity, final RolesInfo info) {
        MyLog.i(TAG, "submitRoleInfo " + info.dataNotEmpty());
        // Fields are copied on the calling thread; only the upload goes through runOnMain.
        final RoleInfo roleInfo = new RoleInfo();
        roleInfo.setServerId(info.getZoneId());
        roleInfo.setServerName(info.getZoneName());
        roleInfo.setRoleName(info.getRoleName());
        roleInfo.setRoleId(info.getRoleId());

        roleInfo.setRoleLevel(info.getLeval());
        roleInfo.setRoleCombat(info.getRoleCombat());

        runOnMain(activity, new ISdkCallback() {

            @Override
            public void run() {
                // 上传渠道角色信息
                MCApiFactory.getMCApi().uploadRole(roleInfo, uploadRoleCallBack);
            }
        });
    }

    /**
     * With an activity, runOnUiThread runs the callback at once when already on the UI thread and
     * posts it otherwise. With a null activity it runs at once on the current thread.
     */
    private void runOnMain(final Activity activity, final ISdkCallback callback) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    callback.run();
                }
            });
        } else {
            callback.run();
        }
    }

}
