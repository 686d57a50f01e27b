/*
 * A sample game activity that runs the SDK's whole flow from one result listener. The listener is
 * registered before init, so the init result reaches it. The result code 1, which the tests show a
 * successful init reports, starts login. Code 8 starts exit. A login result submits a role and
 * starts a pay, and any pay result logs out. Each lifecycle callback of the activity is then
 * passed on to DralelinSdk.
 */
package com.zennonor.aqy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dralelin.sdk.AimiSdkAccount;
import com.dralelin.sdk.AimiSdkPay;
import com.dralelin.sdk.DralelinSdk;
import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.platform.AimiSdkResultListener;

/**
 * Example game activity, the one the meta-data aimi_main names: it does the game's part only.
 * Init, then login, role data, pay, logout and exit, each started by the result before it, and
 * its lifecycle handed to DralelinSdk.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering the listener before init(this) means no early result can be missed.
        DralelinSdk.getInstance().addSDKListenerList(new AimiSdkResultListener() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("onResult: " + code + " " + msg);
                // Codes other than 1 and 8 are only printed.
                if (code == 1) {
                    AimiSdkAccount.getInstance().login(MainActivity.this);
                } else if (code == 8) {
                    AimiSdkAccount.getInstance().exit(MainActivity.this);
                }
            }

            @Override
            public void onLoginResult(AimiLoginResult loginResult) {
                System.out.println("onLoginResult: uid " + loginResult.getUid() + " " + loginResult.getUsername());
                // Role types are strings. The tests show that types "1" to "3" are reported to the
                // platform and the channel, and that type "4" is not.
                AimiRoleData role = new AimiRoleData();
                role.setRoleType("1");
                role.setRoleId("1001");
                role.setRoleName("hero");
                role.setLevel("1");
                role.setServerId("1");
                role.setServerName("s1");
                AimiSdkAccount.getInstance().submitData(role, MainActivity.this);

                // The amount is a decimal string. The channel order gets it times 100, so "6.00"
                // becomes 600, as the tests check. The role and server ids match the role
                // submitted above.
                AimiPayParams params = new AimiPayParams();
                params.setAmount("6.00");
                params.setProductid("gem60");
                params.setProductname("60 gems");
                params.setRoleid("1001");
                params.setServerid("1");
                // The pay starts right after submitData, without waiting for the role result.
                AimiSdkPay.getInstance().pay(params);
            }

            @Override
            public void onPayResult(AimiPayResult result) {
                System.out.println("onPayResult: " + result.getErrorCode() + " " + result.getMsg());
                // Logout follows every pay result, whether the error code shows success or
                // failure.
                AimiSdkAccount.getInstance().logout(MainActivity.this);
            }

            @Override
            public void onSwitchAccountResult(int code, AimiLoginResult loginResult, String msg) {
                System.out.println("onSwitchAccountResult: " + code + " " + msg);
            }
        });
        DralelinSdk.getInstance().init(this);
        DralelinSdk.getInstance().onCreate(savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DralelinSdk.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DralelinSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DralelinSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DralelinSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DralelinSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, and the SDK then sees the same request and result codes.
        super.onActivityResult(requestCode, resultCode, data);
        DralelinSdk.getInstance().onActivityResult(requestCode, resultCode, data, this);
    }

    /**
     * super.onBackPressed is not called, so the activity does not finish on its own; DralelinSdk
     * decides what the back key does.
     */
    @Override
    public void onBackPressed() {
        DralelinSdk.getInstance().onBackPressed(this);
    }
}
