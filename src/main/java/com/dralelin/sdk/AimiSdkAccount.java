/*
 * Holds the account plugin created by PluginManager and forwards account actions to it. init must
 * run first. Most methods return at once when no plugin exists; otherwise they post work to the
 * main thread through DralelinSdk.runMainThread and call the plugin only if isFunctionSupport
 * accepts the action name. submitData also reports roles to the gate server through OrderManager
 * and keeps the latest role in roleData, which AimiSdkPay reads when creating orders. Platform
 * login credentials reach OrderManager through getSDKLoginApi.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.util.Log;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.utils.AimiArrays;
import com.dralelin.sdk.utils.AimiStringUtils;
import com.dralelin.sdk.utils.DateChecker;

import java.util.Map;

public class AimiSdkAccount {

    private static AimiSdkAccount account;
    /**
     * Null until init runs; login and onProtocol call it without a null check, so they need init
     * to have run first.
     */
    private AimiIAccount iAccount;
    /**
     * When false, submitData still calls the plugin but skips every gate-server role report.
     */
    private Boolean needSubmitRole = true;
    /**
     * The last role passed to submitData. It is stored before the main-thread task runs, so
     * getRoleData sees it at once.
     */
    private AimiRoleData roleData;

    public static AimiSdkAccount getInstance() {
        if (null == account) {
            account = new AimiSdkAccount();
        }
        return account;
    }

    /**
     * init the iAccount
     */
    public void init() {
        // Plugin type 1 is cast to AimiIAccount; if PluginManager returns another type, the cast
        // throws ClassCastException.
        iAccount = (AimiIAccount) PluginManager.getInstance().createPlugin(1);
        Log.e("MTZXSDK", "iAccount 初始化成功！");
    }

    /**
     * call the iAccount login func
     */
    public void login(Activity context) {
        Log.e("MTZXSDK", "iAccount 点击login");
        // The plugin's login always runs on the main thread, whatever thread calls this method.
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override
            public void run() {
                Log.e("MTZXSDK", "iAccount 调用点击login");
                iAccount.login();
            }
        });
    }

    /**
     * 切换账号
     */
    public void accountSwitch(Activity context) {
        if (null == iAccount) {
            return;
        }
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override
            public void run() {
                if (isFunctionSupport("accountSwitch")) {
                    iAccount.accountSwitch(context);
                }
            }
        });
    }


    /**
     * 显示绑定账号
     */
    public void showBindAccount(Activity context) {
        if (null == iAccount) {
            return;
        }
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override
            public void run() {
                if (isFunctionSupport("showBindAccount")) {
                    iAccount.showBindAccount(context);
                }
            }
        });
    }

    /**
     * 上报数据
     */
    public void submitData(AimiRoleData data, Activity context) {
        if (null == iAccount) {
            return;
        }
        roleData=data;
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override
            public void run() {
                // The plugin call is optional, but the gate reporting below runs whether or not
                // the plugin supports submitData.
                if (isFunctionSupport("submitData")) {
                    iAccount.submitData(data, context);
                }
                if (!needSubmitRole)
                    return;
                // An empty gateUrl ends the task right after the plugin call, so no role report is
                // sent.
                String gateUrl = DralelinSdk.getInstance().getSDKVersionInfo().gateUrl;
                if (AimiStringUtils.isEmpty(gateUrl)) {
                    Log.e("MTZXSDK", "submitData gateUrl is null");
                    return;
                }
                // Only types "1", "2" and "3" are sent to the gate server here.
                if (AimiArrays.contain(new String[]{"1", "2", "3"}, data.getRoleType())) {
                    OrderManager.getInstance().submitRole(data, context, gateUrl);
                }
                //判断是否需要上报创建角色
                DateChecker.getInstance().recordDate(null);
                if(!DateChecker.getInstance().isSameDay()){
                    DateChecker.getInstance().saveFirstDate();
                    DateChecker.getInstance().checkDate(new DateChecker.DateCheckListener() {
                        @Override
                        public void onCheckResult(boolean isSame, String firstDateStr, String currentDateStr) {
                            Log.e("MTZXSDK", "onCheckResult isSame:" + isSame + " firstDate:" + firstDateStr + " currentDate:" + currentDateStr);
                            if(!isSame){
                                // A false check re-sends the role with type "2". It uses the
                                // roleData field, which may by then hold the object from a later
                                // call, and setRoleType changes that caller-supplied object in
                                // place.
                                roleData.setRoleType("2");
                                OrderManager.getInstance().submitRole(roleData, context, gateUrl);
                                DateChecker.getInstance().recordDate(null);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 浮标销毁
     */
    public void destoryFloatWindow(Activity context) {
        if (null == iAccount) {
            return;
        }
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override
            public void run() {
                if (isFunctionSupport("destoryFloatWindow")) {
                    iAccount.destoryFloatWindow(context);
                }
            }
        });
    }

    /**
     * 浮标显示
     */
    public void showFloatWindow(Activity context) {
        if (null == iAccount) {
            return;
        }
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override
            public void run() {
                if (isFunctionSupport("showFloatWindow")) {
                    iAccount.showFloatWindow(context);
                }
            }
        });
    }

    /**
     * 浮标隐藏
     */
    public void hideFloatWindow(Activity context) {
        if (null == iAccount) {
            return;
        }
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override
            public void run() {
                if (isFunctionSupport("hideFloatWindow")) {
                    iAccount.hideFloatWindow(context);
                }
            }
        });
    }

    /**
     * 协议接口
     */
    public void onProtocol(Activity context) {
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override
            public void run() {
                iAccount.onProtocol(context);
            }
        });
    }


    /**
     * 退出
     */
    public void exit(Activity context) {
        if (null == iAccount) {
            return;
        }
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override
            public void run() {
                if (isFunctionSupport("exit")) {
                    iAccount.exit(context);
                }
            }
        });
    }

    /**
     * 登出
     */
    public void logout(Activity context) {
        // Unlike the other actions, logout runs on the calling thread instead of being posted to
        // the main thread.
        if (null != iAccount && isFunctionSupport("logout")) {
            iAccount.logout(context);
        }
    }

    /**
     * 暂停
     */
    public void pause(Activity context) {
        if (null == iAccount) {
            return;
        }
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override
            public void run() {
                if (isFunctionSupport("pause")) {
                    iAccount.pause(context);
                }
            }
        });
    }


    public AimiRoleData getRoleData() {
        return roleData;
    }

    /**
     * 设置登录结果
     */
    public void setLoginResult(final AimiLoginResult loginResult) {
        // No support check is made here: any existing plugin receives the login result on the main
        // thread.
        if (null != iAccount) {
            DralelinSdk.getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    iAccount.setLoginResult(loginResult);
                }
            });
        }
    }

    /**
     * 当前SDK是否支持某个功能
     */
    public boolean isFunctionSupport(String function) {
        // Without a plugin, every function counts as unsupported.
        if (null == iAccount) {
            return false;
        } else {
            return iAccount.isFuncitonSupport(function);
        }
    }

    public void setNeedSubmitRole(Boolean needSubmitRole) {
        this.needSubmitRole = needSubmitRole;
    }

    /**
     * on destroy
     */
    public void onDestroy() {
        // Only DateChecker state is cleared; the plugin and roleData remain.
        DateChecker.getInstance().clear();
    }


    /**
     * Forwards the credentials map to OrderManager.login and always returns null.
     */
    public String getSDKLoginApi(Map<String, String> map, Activity context, String type) {
        OrderManager.getInstance().login(map, context, type);
        return null;
    }
}
