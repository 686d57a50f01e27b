/*
 * Stands in for a real account and payment backend during debugging: each entry point either
 * reports a fixed result code to the SDK singleton at once or shows a dialog whose buttons report
 * the chosen code, so a host app can exercise success, cancel and failure paths. Login asks for a
 * username, prefilled from the private "debug_userinfo" preferences, saves it and passes it to the
 * account API. The pay-success button also posts a signed test delivery request to the gateway.
 * The private constructor registers a listener with the SDK singleton that shows or clears the
 * debug floating window on login, switch and logout results, so the first getInstance call is what
 * wires those reactions.
 */
package com.dralelin.sdk.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralelin.sdk.AimiSdkAccount;
import com.dralelin.sdk.DralelinSdk;
import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.http.HttpCallback;
import com.dralelin.sdk.http.HttpManager;
import com.dralelin.sdk.platform.AimiSdkResultListener;
import com.dralelin.sdk.utils.AimiSDKConfigData;
import com.dralelin.sdk.utils.AimiStringUtils;
import com.dralelin.sdk.utils.SignUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 默认的SDK的Debug适配器
 *
 */
public class AimiDebugAdapter {
    private static AimiDebugAdapter adapter;
    /**
     * Set only by login; showToast and the listener's call to remove read this field, so they
     * depend on login having run first.
     */
    private Activity mActivity;
    private String TAG = "MTZXSDK";
    /**
     * Most recently created dialog; click handlers read this field at click time, so they dismiss
     * whichever dialog was built last.
     */
    private AlertDialog dialog;

    /**
     * The first call runs the private constructor, so the result listener is registered exactly
     * once.
     */
    public static AimiDebugAdapter getInstance() {
        if(adapter == null) {
            adapter = new AimiDebugAdapter();
        }
        return adapter;
    }

    /**
     * 切换用户
     */
    public final void switchUser(final Activity mActivity) {
        // Without a login result carrying a non-empty uid, only a toast is shown and no switch
        // result is reported.
        if(DralelinSdk.getInstance().getLoginResult()==null || AimiStringUtils.isEmpty(DralelinSdk.getInstance().getLoginResult().getUid())){
            Toast.makeText(mActivity, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }

        final LinearLayout layout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setPadding(20, 20, 20, 20);
        lp.rightMargin = 500;

        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL); //设置垂直布局
        TextView txt = new TextView(mActivity);
        txt.setText("切换账号");
        txt.setTextColor(Color.rgb(0, 0, 0));
        txt.setTextSize(16);
        txt.setGravity(Gravity.CENTER);
        txt.setPadding(0, 0, 0, 20);
        layout.addView(txt);

        Button btn1 = new Button(mActivity);
        btn1.setText("切换账号重新登录");
        // Fixed ids let findViewById below locate the buttons and let the shared listener switch
        // on them; onProtocol reuses 201 and 202 inside its own separate layout.
        btn1.setId(201);
        layout.addView(btn1);

        Button btn2 = new Button(mActivity);
        btn2.setText("切换账号不需要重新登录");
        btn2.setId(202);
        layout.addView(btn2);

        Button btn3 = new Button(mActivity);
        btn3.setText("切换账号失败");
        btn3.setId(203);
        layout.addView(btn3);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(layout);
        builder.setCancelable(true);
        this.dialog = builder.create();
       View.OnClickListener btnListen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 201:
                        dialog.dismiss();
                        // Reopens the login prompt with "switch_login", which the account API
                        // receives in place of "login".
                        showLogin(mActivity, "switch_login");
                        break;
                    case 202:
                        // The saved username is cleared before the result goes out; the adapter's
                        // own listener clears it again and removes the floating windows when it
                        // sees code 28.
                        remove(mActivity);
                        DralelinSdk.getInstance().onSwitchAccountResult(28, null, "切换账号成功！");
                        dialog.dismiss();
                        break;
                    case 203:
                        DralelinSdk.getInstance().onSwitchAccountResult(29, null, "切换账号失败");
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        layout.findViewById(201).setOnClickListener(btnListen);
        layout.findViewById(202).setOnClickListener(btnListen);
        layout.findViewById(203).setOnClickListener(btnListen);
        dialog.show();

    }

    /**
     * 上传接口
     */
    public final void submitData(AimiRoleData roleData,final Activity mActivity) {
        // Login state alone decides between code 30 and code 17.
        if(DralelinSdk.getInstance().getLoginResult()==null ||
                AimiStringUtils.isEmpty(DralelinSdk.getInstance().getLoginResult().getUid())){
            DralelinSdk.getInstance().onResult(30, "请先登录");
            return;
        }
        DralelinSdk.getInstance().onResult(17,"您已经角色上传成功！");
    }

    /**
     * 初始化的方法
     */
    public void initSDK(Activity activity, AimiSDKConfigData data) {
        // Reports code 1 at once; nothing else is set up here.
        DralelinSdk.getInstance().onResult(1, "初始化成功");
    }

    /**
     * 登录系统
     */
    public final void login(Activity mActivity) {
        // Stored so later toasts from showToast have an Activity.
        this.mActivity = mActivity;
        //获取登录账号信息
        showLogin(mActivity, "login");
    }

    /**
     * 退出系统
     */
    public final void exit(Activity mActivity) {
        // Reports code 15 without any dialog.
        DralelinSdk.getInstance().onResult(15, "无第三方退出");
    }

    /**
     * 登出系统
     */
    public final void logout(Activity mActivity) {
        // Both the not-logged-in case and a real logout report code 8, told apart only by the
        // message, and the adapter's listener removes the floating windows on 8 either way.
        if(DralelinSdk.getInstance().getLoginResult()==null ||
                AimiStringUtils.isEmpty(DralelinSdk.getInstance().getLoginResult().getUid())){
            DralelinSdk.getInstance().onResult(8, "请先登录");
            return;
        }
        if(DralelinSdk.getInstance().getLoginResult()!=null) {
            // Clearing the uid makes every later login guard in this class treat the user as
            // logged out.
            DralelinSdk.getInstance().getLoginResult().setUid(null);
        }
        remove(mActivity);
        DralelinSdk.getInstance().onResult(8, "登出成功");
    }

    /**
     * 协议文件：需要返回给主工程做协议回调
     */
    public final void onProtocol(final Activity mActivity) {
        final LinearLayout layout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setPadding(20, 20, 20, 20);
        lp.rightMargin = 500;

        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL); //设置垂直布局
        TextView txt = new TextView(mActivity);
        txt.setText("协议");
        txt.setTextColor(Color.rgb(255, 255, 255));
        txt.setTextSize(16);
        txt.setGravity(Gravity.CENTER);
        txt.setPadding(0, 0, 0, 20);
        layout.addView(txt);

        Button btn1 = new Button(mActivity);
        btn1.setText("同意");
        btn1.setId(201);
        layout.addView(btn1);

        Button btn2 = new Button(mActivity);
        btn2.setText("不同意");
        btn2.setId(202);
        layout.addView(btn2);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(layout);
        // Not cancelable, so the dialog closes only through one of the two buttons, which report
        // code 24 or 25.
        builder.setCancelable(false);
        this.dialog = builder.create();
        View.OnClickListener btnListen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 201:
                        DralelinSdk.getInstance().onResult(24, "您已经同意协议");
                        dialog.dismiss();
                        break;
                    case 202:
                        DralelinSdk.getInstance().onResult(25, "您不同意协议");
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        layout.findViewById(201).setOnClickListener(btnListen);
        layout.findViewById(202).setOnClickListener(btnListen);
        dialog.show();
    }


    /**
     * 支付系统
     */
    public final void pay(final AimiPayParams params, final Activity mActivity) {
        // Without a login uid only a toast is shown; no pay result is reported.
        if(DralelinSdk.getInstance().getLoginResult()==null ||
                AimiStringUtils.isEmpty(DralelinSdk.getInstance().getLoginResult().getUid())){
            Toast.makeText(mActivity, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }

        final LinearLayout layout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setPadding(20, 20, 20, 20);
        lp.rightMargin = 500;

        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL); //设置垂直布局
        TextView txt = new TextView(mActivity);
        txt.setText("支付");
        txt.setTextColor(Color.rgb(255, 255, 255));
        txt.setTextSize(16);
        txt.setGravity(Gravity.CENTER);
        txt.setPadding(0, 0, 0, 20);
        layout.addView(txt);

        Button btn1 = new Button(mActivity);
        btn1.setText("支付成功，模拟服务器发货");
        btn1.setId(101);
        layout.addView(btn1);

        Button btn2 = new Button(mActivity);
        btn2.setText("支付取消");
        btn2.setId(102);
        layout.addView(btn2);

        Button btn3 = new Button(mActivity);
        btn3.setText("支付失败");
        btn3.setId(103);
        layout.addView(btn3);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(layout);
        // Not cancelable, so the dialog closes only through one of the three result buttons.
        builder.setCancelable(false);
        this.dialog = builder.create();
        View.OnClickListener btnListen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 101:
                        // Reports code 10 first, then starts the test delivery request for the
                        // order id in params.
                        DralelinSdk.getInstance().onPayResult(new AimiPayResult(10, "支付成功！"));
                        fahuoTest(params.getOrderid());
                        dialog.dismiss();
                        break;
                    case 102:
                        DralelinSdk.getInstance().onPayResult(new AimiPayResult(20, "支付取消！"));
                        dialog.dismiss();
                        break;
                    case 103:
                        DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "支付失败！"));
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        layout.findViewById(101).setOnClickListener(btnListen);
        layout.findViewById(102).setOnClickListener(btnListen);
        layout.findViewById(103).setOnClickListener(btnListen);
        dialog.show();
    }

    /**
     * 显示登录界面
     */
    private void showLogin(final Activity mActivity, final String funName) {
        // Prefills the field with the last saved username, or leaves it empty.
        String userName = getLoginUser(mActivity);
        final EditText edit = new EditText(mActivity);
        edit.setText(userName);
        edit.setId(1001);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("请输入登录账号");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setView(edit);
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry only shows a toast; the builder's positive button still
                        // closes the dialog, so the user must start login again.
                        if(edit.getText()==null || edit.getText().length()==0){
                            Toast.makeText(mActivity, "请输入登录账号", Toast.LENGTH_SHORT).show();
                        }else{
                            //通过账号登录，获取uid等登录信息
                            getLogin(mActivity, edit.getText().toString(), funName);
                            saveLoginUser(edit.getText().toString(), mActivity);
                        }

                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Toast.makeText(mActivity, "取消登录", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNeutralButton("登录失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reports code 5 directly; no request is made and nothing is saved.
                DralelinSdk.getInstance().onResult(5, "登录失败");
            }
        });
        builder.create().show();
    }

    private void getLogin(Activity mActivity, String name, String funName) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("username", name);
        // Only the username is sent, and funName passes through unchanged as "login" or
        // "switch_login".
        AimiSdkAccount.getInstance().getSDKLoginApi(param, mActivity, funName);
    }
    
    private void showToast(final String message) {
        // Posting through runMainThread lets the HTTP callbacks below call this.
        DralelinSdk.getInstance().runMainThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Returns the saved name, or "" when none is stored.
     */
    private String getLoginUser(Activity mActivity) {
        SharedPreferences pre=mActivity.getSharedPreferences("debug_userinfo",Context.MODE_PRIVATE);
        String userName = pre.getString("loginUser", "");
        if(!AimiStringUtils.isEmpty(userName)) {
            return userName;
        }
        return "";
    }
    
    private void remove(Activity mActivity) {
        SharedPreferences pre=mActivity.getSharedPreferences("debug_userinfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pre.edit();  
        editor.remove("loginUser");
        // commit writes synchronously, so the name is already gone when the result code is
        // reported right after.
        editor.commit(); 
    }
    
    private void fahuoTest(String orderid) {
        // Posts to the gate URL from the SDK version info, plus a fixed path.
        String djPostUrl = DralelinSdk.getInstance().getSDKVersionInfo().gateUrl
                +"/Mtapp/fahuoTest";
        // The sign map carries appid, channel id and name, and the signature, kept apart from the
        // body params, which hold only orderid.
        HashMap<String, String> sign = new HashMap<String, String>();
        sign.put("appid", DralelinSdk.getInstance().getSDKVersionInfo().appid);
        sign.put("channel-id", DralelinSdk.getInstance().getCurrChannel());
        sign.put("channel-name", DralelinSdk.getInstance().getCurrChannelName());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderid", orderid);
        // Signs "orderid=" + orderid followed by the appkey, lowercased; for order 42 the input is
        // "orderid=42" with the appkey appended.
        sign.put("signature", SignUtils.sign("orderid="+orderid+DralelinSdk.getInstance().getSDKVersionInfo().appkey).toLowerCase());
        HttpManager.getInstance().request(djPostUrl, params, sign, new HttpCallback() {
            
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Only code 0 counts as delivered; any other code logs msg, and a malformed
                    // body or missing field lands in the catch.
                    if(code == 0) {
                        Log.e(TAG, "发货成功!");
                        showToast("发货成功!");
                    }else {
                        String msg = jsonObject.getString("msg");
                        Log.e(TAG, "发货失败:"+msg);
                        showToast("发货失败!");
                    }
                } catch (Exception e) {
                    showToast("发货出错!");
                    e.printStackTrace();
                }
                
            }
            
            @Override
            public void onFail() {
                Log.e(TAG, "发货 Fail!");
                showToast("发货 Fail!");
            }
        });
    }
    
    private void saveLoginUser(String username, Activity mActivity) {
        SharedPreferences pre=mActivity.getSharedPreferences("debug_userinfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pre.edit();  
        editor.putString("loginUser", username);
        editor.commit();
    }
    
    private AimiDebugAdapter() {
        //初始化增加下监听，通知用户登录成功弹出悬浮窗
        DralelinSdk.getInstance().addSDKListenerList(new AimiSdkResultListener() {
            
            @Override
            public void onSwitchAccountResult(int type,AimiLoginResult loginResult,String msg) {
                switch (type) {
                case 27:
                    AimiDebugFloatingWindow.getInstance().removeAllWindow();
                    AimiDebugFloatingWindow.getInstance().init(loginResult.getUsername());
                    break;
                case 28:
                    remove(mActivity);
                    AimiDebugFloatingWindow.getInstance().removeAllWindow();
                    break;

                default:
                    break;
                }
            }
            
            @Override
            public void onResult(int type, String msg) {
                if(type==8) {
                    AimiDebugFloatingWindow.getInstance().removeAllWindow();
                }

                Log.e(TAG, "debug结果：code="+type+",msg:"+msg);
            }
            
            @Override
            public void onPayResult(AimiPayResult result) {
                Log.e(TAG, "debug支付结果，errorCode:"+result.getErrorCode());
                if(result.getErrorCode()==20 || result.getErrorCode()==11) {
                    return;
                }
            }
            
            @Override
            public void onLoginResult(AimiLoginResult loginResult) {
                AimiDebugFloatingWindow.getInstance().init(loginResult.getUsername());
            }
        });
    }
}
