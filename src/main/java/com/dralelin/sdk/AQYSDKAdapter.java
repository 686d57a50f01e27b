/*
 * Connects the generic SDK calls to the AqyApi platform SDK. Init, pay and logout outcomes, and
 * login and exit failures, are reported to DralelinSdk as numeric codes. initSDK must run first:
 * it stores the Activity and registers the init, login, pay, logout, exit and role listeners, and
 * only then calls AqyApi init. A successful login is not reported directly; its user id and token
 * go through getLoginApi to AimiSdkAccount, which hands them to OrderManager. The other protected
 * methods build AqyApi request objects from the Aimi parameter classes, filling missing fields
 * with "0", "default" or a timestamp.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.util.Log;

import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.utils.AimiSDKConfigData;
import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.entity.SdkInitResult;
import com.meldatec.baselibrary.entity.SdkLoginResult;
import com.meldatec.baselibrary.entity.SdkPayResult;
import com.meldatec.baselibrary.event.ISdkExitListener;
import com.meldatec.baselibrary.event.ISdkInitListener;
import com.meldatec.baselibrary.event.ISdkLoginListener;
import com.meldatec.baselibrary.event.ISdkLogoutListener;
import com.meldatec.baselibrary.event.ISdkPayListener;
import com.meldatec.baselibrary.event.ISdkRoleListener;
import com.meldatec.sdk.AqyApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the Aimi entry points to AqyApi and turns its callbacks into DralelinSdk result codes.
 */
public class AQYSDKAdapter {

    /**
     * Created lazily by getInstance; every later call returns the same object.
     */
    private static AQYSDKAdapter instance;
    /**
     * Set by initSDK and read by the login listener when it forwards credentials, so it is null
     * until initSDK has run.
     */
    Activity context;

    public static AQYSDKAdapter getInstance() {
        if (instance == null) {
            instance = new AQYSDKAdapter();
        }
        return instance;
    }

    /**
     * configData is not used here; only the Activity is kept before the AqyApi listeners are
     * registered.
     */
    protected void initSDK(Activity context, AimiSDKConfigData configData) {
        this.context = context;
        // 爱奇游注册监听
        initApp(context);
    }

    private void initApp(Activity context) {

        // Init error code 0 maps to DralelinSdk code 1, and any other code maps to 2. The platform
        // message is only logged.
        AqyApi.getInstance().setSdkInitListener(new ISdkInitListener() {
            @Override
            public void initResult(SdkInitResult sdkInitResult) {
                if (sdkInitResult.getErrorCode() == 0) {
                    Log.e("MTZXSDK", "爱奇游SDK初始化成功");
                    DralelinSdk.getInstance().onResult(1, "初始化成功");
                } else {
                    Log.e("MTZXSDK", "爱奇游SDK初始化失败: " + sdkInitResult.getErrorMesage());
                    DralelinSdk.getInstance().onResult(2, "初始化失败");
                }
            }
        });


        AqyApi.getInstance().setSdkLoginListener(new ISdkLoginListener() {
            @Override
            public void loginResult(SdkLoginResult sdkLoginResult) {
                //登录结果
                if (sdkLoginResult.getErrorCode() == 0) {
                    // On error code 0 the platform user id and token are forwarded for the server
                    // login; the token is held in a variable named cuid and sent under the key
                    // "token". Any other code reports 5.
                    String username = sdkLoginResult.getUserId();
                    String cuid = sdkLoginResult.getToken();
                    getLoginApi(username, cuid, AQYSDKAdapter.this.context, "login");
                } else {
                    Log.e("MTZXSDK", "爱奇游SDK登录失败: " + sdkLoginResult.getErrorMesage());
                    DralelinSdk.getInstance().onResult(5, "登录失败");
                }
            }
        });

        // Pay error code 0 yields AimiPayResult code 10 and anything else yields 11. Both are
        // delivered through onPayResult rather than onResult.
        AqyApi.getInstance().setSdkPayListener(new ISdkPayListener() {
            @Override
            public void payResult(SdkPayResult sdkPayResult) {
                //支付结果
                if (sdkPayResult.getErrorCode() == 0) {
                    Log.e("MTZXSDK", "爱奇游SDK支付成功");
                    AimiPayResult aimiPayResult = new AimiPayResult(10, "支付成功");
                    DralelinSdk.getInstance().onPayResult(aimiPayResult);
                } else {
                    Log.e("MTZXSDK", "爱奇游SDK支付失败: " + sdkPayResult.getErrorMesage());
                    AimiPayResult aimiPayResult = new AimiPayResult(11, "支付失败");
                    DralelinSdk.getInstance().onPayResult(aimiPayResult);
                }
            }
        });

        // Logout status 0 reports 8, otherwise 9.
        AqyApi.getInstance().setSdkLogoutListener(new ISdkLogoutListener() {
            @Override
            public void logoutResult(int status) {
                //登出结果
                if (status == 0) {
                    Log.e("MTZXSDK", "爱奇游SDK登出成功");
                    DralelinSdk.getInstance().onResult(8, "登出成功");
                } else {
                    Log.e("MTZXSDK", "爱奇游SDK登出失败");
                    DralelinSdk.getInstance().onResult(9, "登出失败");
                }
            }
        });

        // Exit status 0 ends the process instead of reporting anything; only a failed exit reaches
        // DralelinSdk, as code 26.
        AqyApi.getInstance().setSdkExitListener(new ISdkExitListener() {
            @Override
            public void exitResult(int status) {
                //退出结果
                if (status == 0) {
                    Log.e("MTZXSDK", "爱奇游SDK退出成功");
                    System.exit(0);
                    // 杀掉进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    Log.e("MTZXSDK", "爱奇游SDK退出失败");
                    DralelinSdk.getInstance().onResult(26, "退出失败");
                }
            }
        });


        // Role submission results are only logged; nothing is reported to DralelinSdk either way.
        AqyApi.getInstance().setSdkRoleListener(new ISdkRoleListener() {
            @Override
            public void submitResult(int status) {
                //角色信息上报结果
                if (status == 0) {
                    Log.e("MTZXSDK", "爱奇游SDK角色信息上报成功");
                } else {
                    Log.e("MTZXSDK", "爱奇游SDK角色信息上报失败");
                }
            }
        });

        //初始化SDK
        AqyApi.getInstance().init(context, false);

    }

    /**
     * configData is ignored; the login outcome arrives later through the login listener registered
     * in initApp.
     */
    protected void login(Activity context, AimiSDKConfigData configData) {
        AqyApi.getInstance().login(context);
    }

    protected void logout(Activity context) {
        AqyApi.getInstance().logout(context);
    }

    protected void exit(Activity context) {
        Log.e("MTZXSDK", "调用爱奇游SDK退出===");
        AqyApi.getInstance().exit(context);
    }

    /**
     * Logs out, blocks the calling thread for 500 ms, then logs in again with a null config, which
     * login does not read. If the sleep is interrupted, the stack trace is printed and login still
     * runs.
     */
    protected void switchAccount(Activity context) {
        logout(context);
        try {
            //延时500ms后重新登录
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        login(context, null);
    }

    /**
     * Packs the platform credentials under the keys user_id and token; type is passed through
     * unchanged (the login listener uses "login").
     */
    private void getLoginApi(String userName, String cuid, Activity context, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userName);
        map.put("token", cuid);
        AimiSdkAccount.getInstance().getSDKLoginApi(map, context, type);
    }

    /**
     * Only role types "1", "2" and "3" are submitted, and any other type is skipped silently.
     * getRoleType() must not return null, because equals is called on it directly.
     */
    protected void submitData(AimiRoleData roleData, Activity context) {
        //角色类型为1、2、3时上报
        if (roleData.getRoleType().equals("1") || roleData.getRoleType().equals("2") || roleData.getRoleType().equals("3")) {
            RolesInfo rolesInfo = new RolesInfo();
            // Missing ids, levels and numbers default to "0" and missing names to "default", so
            // AqyApi never receives null for these fields.
            rolesInfo.setRoleId(roleData.getRoleId() != null ? roleData.getRoleId() : "0");
            rolesInfo.setRoleName(roleData.getRoleName() != null ? roleData.getRoleName() : "default");
            rolesInfo.setLeval(roleData.getLevel() != null ? roleData.getLevel() : "0");
            rolesInfo.setBalance(roleData.getBalance() != null ? roleData.getBalance() : "0");
            rolesInfo.setRoleCombat(roleData.getPower() != null ? roleData.getPower() : "0");
            rolesInfo.setVipLevel(roleData.getVip() != null ? roleData.getVip() : "0");
            rolesInfo.setZoneId(roleData.getServerId() != null ? roleData.getServerId() : "0");
            rolesInfo.setZoneName(roleData.getServerName() != null ? roleData.getServerName() : "default");
            rolesInfo.setGuildName(roleData.getPartyName() != null ? roleData.getPartyName() : "default");
            // The role type itself becomes the submit type, unchanged.
            rolesInfo.setSubmitType(roleData.getRoleType());
            AqyApi.getInstance().submitRoleInfo(context, rolesInfo);
            // This line runs as soon as submitRoleInfo has been called; the actual outcome is
            // reported later to the role listener, which only logs it.
            Log.e("MTZXSDK", "爱奇游SDK提交角色信息成功");
        }
    }

    /**
     * Copies the pay parameters into a GamePropsInfo and hands it to AqyApi; the outcome arrives
     * through the pay listener as code 10 or 11.
     */
    protected void toSdkPay(AimiPayParams payParams, Activity context) {
        GamePropsInfo gamePropsInfo = new GamePropsInfo();
        gamePropsInfo.setPropsId(payParams.getProductid() != null ? payParams.getProductid() : "default");
        gamePropsInfo.setPropsName(payParams.getProductname() != null ? payParams.getProductname() : "default");
        gamePropsInfo.setPropsDesc(payParams.getProductDesc() != null ? payParams.getProductDesc() : "default");
        try {
            // The amount is sent in cents: multiplied by 100 and rounded, so "6.5" becomes 650 and
            // "19.99" becomes 1999.
            gamePropsInfo.setPropsPrice((int) Math.round(Double.parseDouble(payParams.getAmount()) * 100));
        } catch (NumberFormatException e) {
            Log.e("MTZXSDK", "金额格式错误: " + payParams.getAmount());
            // A malformed amount is still sent, with a price of 0 and therefore a number of 0.
            gamePropsInfo.setPropsPrice(0);
        }
        // The number is the whole amount, taken from the price so that "6.00" gives 6.
        gamePropsInfo.setPropsNumber(gamePropsInfo.getPropsPrice() / 100);
        gamePropsInfo.setRoleId(payParams.getRoleid() != null ? payParams.getRoleid() : "default");
        gamePropsInfo.setRoleName(payParams.getRolename() != null ? payParams.getRolename() : "default");
        gamePropsInfo.setRoleLevel(payParams.getLevel() != null ? payParams.getLevel() : "0");
        gamePropsInfo.setServerId(payParams.getServerid() != null ? payParams.getServerid() : "0");
        gamePropsInfo.setServerName(payParams.getServername() != null ? payParams.getServername() : "default");
        // Without an order id, the current time in milliseconds becomes the game order id, so this
        // field is never null.
        gamePropsInfo.setGameOrderId(payParams.getOrderid() != null ? payParams.getOrderid() : String.valueOf(System.currentTimeMillis()));
        // extend carries the raw order id, which stays null when none was given.
        gamePropsInfo.setExtend(payParams.getOrderid());
        AqyApi.getInstance().pay(context, gamePropsInfo);
        Log.e("MTZXSDK", "爱奇游SDK发起支付");
    }
}
