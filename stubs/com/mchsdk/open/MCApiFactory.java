// Stand-in for the channel SDK: written from ChannelSdkProxy's use only.
// It answers through the given callbacks, synchronously on the calling thread.
package com.mchsdk.open;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.mchsdk.paysdk.dialog.HideBallDialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Entry point of the SDK, one instance reached by getMCApi(). */
public class MCApiFactory {

    private static final MCApiFactory INSTANCE = new MCApiFactory();

    private Context mContext;
    private Application application;
    private IGPUserObsv loginCallback;
    private LogoutCallback logoutCallback;
    private RealNameAuthenticationCallback realNameCallback;

    private String accountNo;
    private int ageStatus;
    private String birthday;
    private boolean paid;
    private boolean signedIn;
    private boolean floating;
    private String lastLifecycle;
    private OrderInfo lastOrder;
    private RoleInfo lastRole;
    private int tokenCounter;

    private MCApiFactory() {
    }

    public static MCApiFactory getMCApi() {
        return INSTANCE;
    }

    public void init(Activity activity, boolean debug) {
        this.mContext = activity;
    }

    public void setLoginCallback(IGPUserObsv callback) {
        this.loginCallback = callback;
    }

    public void initLogoutCallback(LogoutCallback callback) {
        this.logoutCallback = callback;
    }

    public void initRealNameAuthenticationCallback(RealNameAuthenticationCallback callback) {
        this.realNameCallback = callback;
    }

    /** The player always agrees: answers 1. */
    public void allowPrivacy(Activity activity, PrivacyCallback callback) {
        callback.userPrivacy(1);
    }

    public void initApplication(Application application) {
        this.application = application;
    }

    /** Signs in the account set by setAccount; without one the login is refused (-1). */
    public void startlogin(Activity activity) {
        GPUserResult result = new GPUserResult();
        if (accountNo == null) {
            signedIn = false;
            result.mErrCode = -1;
        } else {
            signedIn = true;
            tokenCounter++;
            result.mErrCode = 1;
            result.accountNo = accountNo;
            result.token = md5(accountNo + ":" + tokenCounter);
            result.ageStatus = ageStatus;
            result.birthday = birthday;
            result.extra_param = "";
        }
        if (loginCallback != null) {
            loginCallback.onFinish(result);
        }
    }

    /** Answers "1" and signs out when someone is signed in, else "0". */
    public void loginout(Activity activity) {
        String answer = signedIn ? "1" : "0";
        signedIn = false;
        if (logoutCallback != null) {
            logoutCallback.logoutResult(answer);
        }
    }

    /** The player confirms the exit dialog. */
    public void exitDialog(Activity activity, IGPExitObsv callback) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = 1;
        callback.onExitFinish(result);
    }

    public void startFloating(Activity activity) {
        floating = true;
    }

    public void stopFloating(Activity activity) {
        floating = false;
    }

    public void onResume(Activity activity) {
        lastLifecycle = "onResume";
    }

    public void onPause(Activity activity) {
        lastLifecycle = "onPause";
    }

    public void onStop(Activity activity) {
        lastLifecycle = "onStop";
    }

    public void onDestroy() {
        lastLifecycle = "onDestroy";
    }

    /** Answers "0" (paid) only when signed in, amount > 0 and setPaid(true); else "1". */
    public void pay(Activity activity, OrderInfo order, PayCallback callback) {
        lastOrder = order;
        boolean ok = paid && signedIn && order.getAmount() > 0;
        callback.callback(ok ? "0" : "1");
    }

    /** Answers "1" when signed in and the role has a role id, else "0". */
    public void uploadRole(RoleInfo role, UploadRoleCallBack callback) {
        lastRole = role;
        boolean ok = signedIn && role.getRoleId() != null && !role.getRoleId().isEmpty();
        callback.onUploadComplete(ok ? "1" : "0");
    }

    // ---- Stand-in controls, for tests and the README's run command only ----

    /** Stand-in control: the account the next login returns; null means no account. */
    public void setAccount(String accountNo, int ageStatus, String birthday) {
        this.accountNo = accountNo;
        this.ageStatus = ageStatus;
        this.birthday = birthday;
    }

    /** Stand-in control: whether the next payments succeed. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Stand-in control: plays the real-name step and calls the real-name callback. */
    public void authenticate(int ageStatus, String birthday) {
        this.ageStatus = ageStatus;
        this.birthday = birthday;
        AuthenticationResult.AgeStatus = ageStatus;
        AuthenticationResult.UserBirthday = birthday;
        if (realNameCallback != null) {
            realNameCallback.authenticationResult(new AuthenticationResult());
        }
    }

    /** Stand-in control: whether the floating window is shown. */
    public boolean isFloating() {
        return floating;
    }

    /** Stand-in control: name of the last lifecycle call, e.g. "onResume". */
    public String getLastLifecycle() {
        return lastLifecycle;
    }

    /** Stand-in control: the application given to initApplication. */
    public Application getApplication() {
        return application;
    }

    /** Stand-in control: the context set by init or by the caller's reflection. */
    public Context getContext() {
        return mContext;
    }

    /** Stand-in control: the last order handed to pay. */
    public OrderInfo getLastOrder() {
        return lastOrder;
    }

    /** Stand-in control: the last role handed to uploadRole. */
    public RoleInfo getLastRole() {
        return lastRole;
    }

    /** Stand-in control: clears all state, callbacks included. */
    public void reset() {
        mContext = null;
        application = null;
        loginCallback = null;
        logoutCallback = null;
        realNameCallback = null;
        accountNo = null;
        ageStatus = 0;
        birthday = null;
        paid = false;
        signedIn = false;
        floating = false;
        lastLifecycle = null;
        lastOrder = null;
        lastRole = null;
        tokenCounter = 0;
        AuthenticationResult.AgeStatus = 0;
        AuthenticationResult.UserBirthday = null;
        HideBallDialog.g = false;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
