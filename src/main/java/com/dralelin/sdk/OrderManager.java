/*
 * Sends the SDK's three gateway requests (login, role report and order creation) through
 * HttpManager. Each JSON answer becomes a call back into DralelinSdk or into the pay plugin. Every
 * request goes through post, which adds the app id and channel headers and maps the HTTP outcome
 * to either data or an error text. GateCallback then moves that outcome to the main thread, so all
 * onData and onError bodies run there. Role and order requests take the uid from DralelinSdk's
 * current login; without a login the uid is left out of the request body.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.util.Log;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.http.HttpCallback;
import com.dralelin.sdk.http.HttpManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Gateway calls: login, role report and order. The gateway answers JSON whose code 0 is success;
 * results go to DralelinSdk on the main thread.
 */
public class OrderManager {
    private static final String TAG = "MTZXSDK";
    private static OrderManager instance;

    public static OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    /**
     * Type "switch_login" reports code 27 (29 on failure) as a switch result; any other type is a
     * login, whose failure is code 5.
     */
    public void login(Map<String, String> params, Activity context, final String type) {
        // Any type other than exactly "switch_login", including null, is treated as a first login.
        final boolean isSwitch = "switch_login".equals(type);
        post("/Mtapp/login", params, new GateCallback() {
            @Override
            void onData(JSONObject data) {
                // Absent uid or username fields give empty text rather than null, so a login
                // result is always built from a successful answer.
                AimiLoginResult result = new AimiLoginResult(data.optString("uid"), data.optString("username"));
                if (isSwitch) {
                    // A successful switch goes through onSwitchAccountResult, which also stores
                    // the result as the current login.
                    DralelinSdk.getInstance().onSwitchAccountResult(27, result, "切换账号成功");
                } else {
                    DralelinSdk.getInstance().onLoginResult(result);
                }
            }

            @Override
            void onError(String msg) {
                if (isSwitch) {
                    // A failed switch passes no login, so the previous login stays current.
                    DralelinSdk.getInstance().onSwitchAccountResult(29, null, msg);
                } else {
                    DralelinSdk.getInstance().onResult(5, msg);
                }
            }
        });
    }

    /**
     * The report's result is only logged.
     */
    public void submitRole(AimiRoleData roleData, Activity context, String gateUrl) {
        Map<String, String> params = new HashMap<String, String>();
        // Read at call time; with no login this is null, and HttpManager then leaves the uid key
        // out of the body.
        params.put("uid", currentUid());
        params.put("roleid", roleData.getRoleId());
        params.put("rolename", roleData.getRoleName());
        params.put("roletype", roleData.getRoleType());
        params.put("level", roleData.getLevel());
        params.put("serverid", roleData.getServerId());
        params.put("servername", roleData.getServerName());
        // Nothing from a role report reaches the game's listeners.
        post("/Mtapp/role", params, new GateCallback() {
            @Override
            void onData(JSONObject data) {
                Log.e(TAG, "角色上报成功");
            }

            @Override
            void onError(String msg) {
                Log.e(TAG, "角色上报失败:" + msg);
            }
        });
    }

    /**
     * Gets an order id from the gateway, sets it on the params and hands them to the pay plugin;
     * failure is pay result 11. roleData is the last role submitted and may be null.
     */
    public void createOrder(AimiRoleData roleData, Activity context, final AimiPayParams payParams,
                            String gateUrl, final AimiIPay iPay) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", currentUid());
        params.put("amount", payParams.getAmount());
        params.put("productid", payParams.getProductid());
        params.put("productname", payParams.getProductname());
        params.put("roleid", payParams.getRoleid());
        params.put("serverid", payParams.getServerid());
        // The role type is sent only when a role has been submitted; otherwise the key is absent
        // from the request.
        if (roleData != null) {
            params.put("roletype", roleData.getRoleType());
        }
        post("/Mtapp/order", params, new GateCallback() {
            @Override
            void onData(JSONObject data) {
                // The order id is written into the game's own params object before the pay plugin
                // gets it, so the caller's object carries it too.
                payParams.setOrderid(data.optString("orderid"));
                iPay.pay(payParams);
            }

            @Override
            void onError(String msg) {
                // On failure the pay plugin is never called.
                DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, msg));
            }
        });
    }

    private String currentUid() {
        AimiLoginResult loginResult = DralelinSdk.getInstance().getLoginResult();
        return loginResult == null ? null : loginResult.getUid();
    }

    /**
     * The sign map becomes request headers, and HttpManager drops a null channel id or channel
     * name instead of sending it. The path is appended directly to gateUrl.
     */
    private void post(String path, Map<String, String> params, final GateCallback callback) {
        DralelinSdk sdk = DralelinSdk.getInstance();
        Map<String, String> sign = new HashMap<String, String>();
        sign.put("appid", sdk.getSDKVersionInfo().appid);
        sign.put("channel-id", sdk.getCurrChannel());
        sign.put("channel-name", sdk.getCurrChannelName());
        HttpManager.getInstance().request(sdk.getSDKVersionInfo().gateUrl + path, params, sign, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getInt throws if code is absent or not a number, which lands in the catch
                    // below as a data error. Code 0 is success; any other value passes the
                    // gateway's msg on.
                    if (json.getInt("code") == 0) {
                        // A success without a data object still reaches onData, because deliver
                        // supplies an empty object.
                        callback.deliver(json.optJSONObject("data"), null);
                    } else {
                        callback.deliver(null, json.optString("msg"));
                    }
                } catch (Exception e) {
                    // Any parse problem, including a reply that is not JSON, is reported with a
                    // fixed message.
                    callback.deliver(null, "网关返回数据错误");
                }
            }

            @Override
            public void onFail() {
                // Network failures, timeouts and replies other than 200 all end here.
                callback.deliver(null, "网络请求失败");
            }
        });
    }

    /**
     * Runs the gateway's answer on the main thread: data on success, else the error text.
     */
    private abstract static class GateCallback {
        abstract void onData(JSONObject data);

        abstract void onError(String msg);

        /**
         * A null error selects the data path, so every error path must pass non-null text. A
         * missing msg gives empty text from optString, which still counts as an error.
         */
        void deliver(final JSONObject data, final String error) {
            DralelinSdk.getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        // A null data object is replaced with an empty one, so onData bodies can
                        // call optString without a null check.
                        onData(data == null ? new JSONObject() : data);
                    } else {
                        onError(error);
                    }
                }
            });
        }
    }
}
