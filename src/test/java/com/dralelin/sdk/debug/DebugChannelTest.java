/*
 * Drives the debug channel end to end under Robolectric. Each test calls the SDK's public account
 * and pay entry points, then clicks buttons on whichever AlertDialog was shown last. It then
 * checks what a Recorder collected, along with the saved name in the debug_userinfo preferences,
 * toasts and the floating button. setUp resets the SDK, starts a LocalServer, registers the
 * recorder and initialises the SDK before each test, and tearDown stops the server. Posted
 * main-looper work only runs when idle() is called, so most steps end with idle(); later results
 * such as the gateway login are polled with SdkTestSupport.waitFor.
 */
package com.dralelin.sdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dralelin.sdk.AimiSdkAccount;
import com.dralelin.sdk.AimiSdkPay;
import com.dralelin.sdk.DralelinSdk;
import com.dralelin.sdk.SdkTestSupport;
import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.utils.SignUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import localserver.LocalServer;

/** The debug channel's jobs, through the SDK's public calls and the real dialogs' buttons. */
@RunWith(RobolectricTestRunner.class)
public class DebugChannelTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private LocalServer server;
    /**
     * Collects callbacks in arrival order: logins, general codes, pay codes and switch codes.
     */
    private SdkTestSupport.Recorder rec;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The SDK is reached through getInstance and shared by every test, so it is reset before
        // the recorder is added and init runs.
        SdkTestSupport.resetSdk();
        server = SdkTestSupport.startServer();
        rec = new SdkTestSupport.Recorder();
        // Added before init, so whatever setUp reports is recorded too; the 1 that opens every
        // expected code list comes from setUp, as the protocol and exit tests show.
        DralelinSdk.getInstance().addSDKListenerList(rec);
        activity = SdkTestSupport.noPluginConfigActivity();
        DralelinSdk.getInstance().init(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginOpensWithSavedNameAndLogsInThroughGateway() throws Exception {
        // The name has to be saved before login, since the test expects the dialog to show it as
        // soon as it opens.
        prefs().edit().putString("loginUser", "alice").commit();
        AimiSdkAccount.getInstance().login(activity);
        idle();
        // 1001 is the id of the name field in the login dialog.
        EditText edit = (EditText) latest().findViewById(1001);
        assertEquals("alice", edit.getText().toString());
        edit.setText("bob");
        button(AlertDialog.BUTTON_POSITIVE);
        // The login goes through the local server, so one idle is not enough and the test waits
        // for the recorder.
        SdkTestSupport.waitFor(() -> !rec.logins.isEmpty());
        AimiLoginResult login = rec.logins.get(0);
        assertEquals("bob", login.getUsername());
        // The uid is derived from the name: "u" followed by the first 16 characters of the
        // lower-cased signature of "bob".
        assertEquals("u" + SignUtils.sign("bob").toLowerCase().substring(0, 16), login.getUid());
        assertSame(login, DralelinSdk.getInstance().getLoginResult());
        // A successful login overwrites the saved name with the one just used.
        assertEquals("bob", prefs().getString("loginUser", null));
        // Idled again before checking for the floating button, which appears after the login.
        idle();
        assertTrue(floatBtn().isAttachedToWindow());
    }

    @Test
    public void loginDialogEmptyNameFailButtonAndCancel() throws Exception {
        AimiSdkAccount.getInstance().login(activity);
        idle();
        // With no saved name, the field opens empty.
        assertEquals("", ((EditText) latest().findViewById(1001)).getText().toString());
        // Confirming an empty name only toasts; the later code list shows no login was attempted.
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("请输入登录账号", ShadowToast.getTextOfLatestToast());

        AimiSdkAccount.getInstance().login(activity);
        idle();
        // The neutral button is the fail button and adds code 5 after the setup code.
        button(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Arrays.asList(1, 5), rec.codes);

        AimiSdkAccount.getInstance().login(activity);
        idle();
        // Cancelling only toasts; the sleep and idle give any late callback time to arrive before
        // the test checks that none did.
        button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        idle();
        assertTrue(rec.logins.isEmpty());
        assertEquals(Arrays.asList(1, 5), rec.codes);
        // No login succeeded, so no floating button exists.
        assertNull(floatBtn());
    }

    @Test
    public void accountSwitchButtons() throws Exception {
        login("alice");
        // Kept to show that a switch removes this button and shows a new one.
        Button first = floatBtn();
        AimiSdkAccount.getInstance().accountSwitch(activity);
        idle();
        // 201 in the switch dialog opens the login dialog, prefilled with the current name.
        click(201);
        EditText edit = (EditText) latest().findViewById(1001);
        assertEquals("alice", edit.getText().toString());
        edit.setText("bob");
        button(AlertDialog.BUTTON_POSITIVE);
        // Switch code 27 follows the second login, which the recorder also lists as its second
        // login.
        SdkTestSupport.waitFor(() -> rec.switchCodes.contains(27));
        assertEquals("bob", DralelinSdk.getInstance().getLoginResult().getUsername());
        assertEquals("bob", rec.logins.get(1).getUsername());
        idle();
        assertFalse(first.isAttachedToWindow());
        assertNotSame(first, floatBtn());
        assertTrue(floatBtn().isAttachedToWindow());

        AimiSdkAccount.getInstance().accountSwitch(activity);
        idle();
        // 202 logs out: the saved name is removed and the floating button goes away.
        click(202);
        assertNull(prefs().getString("loginUser", null));
        assertNull(floatBtn());

        AimiSdkAccount.getInstance().accountSwitch(activity);
        idle();
        // Each switch button reports its own code, so three clicks give 27, 28 and 29 in click
        // order.
        click(203);
        assertEquals(Arrays.asList(27, 28, 29), rec.switchCodes);
    }

    @Test
    public void protocolAgreeAndDisagree() throws Exception {
        // Each onProtocol call opens a fresh dialog; 201 adds code 24 and 202 adds code 25.
        AimiSdkAccount.getInstance().onProtocol(activity);
        idle();
        click(201);
        AimiSdkAccount.getInstance().onProtocol(activity);
        idle();
        click(202);
        assertEquals(Arrays.asList(1, 24, 25), rec.codes);
    }

    @Test
    public void payButtonsAndTestDelivery() throws Exception {
        login("alice");
        pay();
        // 101 reports pay code 10 at once, and a test delivery follows; the delivery is awaited
        // through its success toast.
        click(101);
        assertEquals(Collections.singletonList(10), rec.payCodes);
        SdkTestSupport.waitFor(() -> "发货成功!".equals(ShadowToast.getTextOfLatestToast()));
        pay();
        // 102 and 103 add 20 and 11 after the 10 from the first payment.
        click(102);
        pay();
        click(103);
        assertEquals(Arrays.asList(10, 20, 11), rec.payCodes);
    }

    @Test
    public void submitDataReportsRoleWhenLoggedIn() throws Exception {
        login("alice");
        AimiRoleData role = role();
        // The role report gives no callback of its own, so the test counts success log lines until
        // one appears.
        AimiSdkAccount.getInstance().submitData(role, activity);
        SdkTestSupport.waitFor(() -> roleReports() == 1);
        // Submitting adds code 17 after the setup code, and the role's type is left as set.
        assertEquals(Arrays.asList(1, 17), rec.codes);
        assertEquals("1", role.getRoleType());
    }

    @Test
    public void logoutClearsUidAndFloatingButton() throws Exception {
        login("alice");
        Button btn = floatBtn();
        AimiSdkAccount.getInstance().logout(activity);
        idle();
        assertEquals(Arrays.asList(1, 8), rec.codes);
        // After logout the login result still exists, but its uid is null.
        assertNull(DralelinSdk.getInstance().getLoginResult().getUid());
        assertNull(floatBtn());
        assertFalse(btn.isAttachedToWindow());
    }

    @Test
    public void callsWithoutLogin() throws Exception {
        // Without a login, accountSwitch only toasts and opens no dialog; the three calls add 30
        // and then 8, and no switch code appears.
        AimiSdkAccount.getInstance().accountSwitch(activity);
        idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AimiSdkAccount.getInstance().submitData(role(), activity);
        idle();
        AimiSdkAccount.getInstance().logout(activity);
        idle();
        assertEquals(Arrays.asList(1, 30, 8), rec.codes);
        assertTrue(rec.switchCodes.isEmpty());
    }

    @Test
    public void exitAndBackPress() {
        AimiSdkAccount.getInstance().exit(activity);
        idle();
        DralelinSdk.getInstance().onBackPressed(activity);
        // exit and the back press each add code 15.
        assertEquals(Arrays.asList(1, 15, 15), rec.codes);
    }

    @Test
    public void floatingButtonDragSnapsToNearerEdge() throws Exception {
        login("alice");
        Button btn = floatBtn();
        AlertDialog before = latest();
        // Drags move the button's window, so its layout params are read directly.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) btn.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int y = lp.y;
        // x follows the finger's travel: with width 480, moving from 470 to 220 gives x = 220 -
        // 470 = -250.
        touch(btn, MotionEvent.ACTION_DOWN, width - 10, 160);
        touch(btn, MotionEvent.ACTION_MOVE, width / 2 - 20, 100);
        assertEquals(width / 2 - 20 - (width - 10), lp.x);
        assertTrue(lp.y != y);
        // Released left of the middle, the button snaps to x 0.
        touch(btn, MotionEvent.ACTION_UP, width / 2 - 20, 100);
        assertEquals(0, lp.x);

        // Released right of the middle, it snaps to x equal to the screen width.
        touch(btn, MotionEvent.ACTION_DOWN, 10, 100);
        touch(btn, MotionEvent.ACTION_MOVE, width / 2 + 20, 120);
        touch(btn, MotionEvent.ACTION_UP, width / 2 + 20, 120);
        assertEquals(width, lp.x);
        // A drag is not a tap, so no new dialog opened.
        assertSame(before, latest());
    }

    @Test
    public void floatingButtonTapOpensSwitchAndLogout() throws Exception {
        login("alice");
        // A tap opens the floating menu; its 101 opens the switch dialog, which the test finds by
        // its 201 button.
        tap();
        click(101);
        assertNotNull(latest().findViewById(201));
        tap();
        // 102 in the menu logs out, adding code 8 and removing the button.
        click(102);
        assertEquals(Arrays.asList(1, 8), rec.codes);
        assertNull(floatBtn());
    }

    /**
     * Logs in through the login dialog with the given name, then idles once more so the floating
     * button is in place.
     */
    private void login(String name) throws Exception {
        AimiSdkAccount.getInstance().login(activity);
        idle();
        ((EditText) latest().findViewById(1001)).setText(name);
        button(AlertDialog.BUTTON_POSITIVE);
        SdkTestSupport.waitFor(() -> !rec.logins.isEmpty());
        idle();
    }

    /**
     * The pay dialog appears later, so this waits until a different AlertDialog is the latest
     * before callers click its buttons.
     */
    private void pay() throws Exception {
        AlertDialog before = latest();
        AimiPayParams params = new AimiPayParams();
        params.setAmount("6.00");
        params.setProductid("p1");
        AimiSdkPay.getInstance().pay(params);
        SdkTestSupport.waitFor(() -> latest() != before);
    }

    /**
     * Down and up at the same point with no move in between, so the button treats it as a tap.
     */
    private void tap() throws Exception {
        Button btn = floatBtn();
        touch(btn, MotionEvent.ACTION_DOWN, 20, 20);
        touch(btn, MotionEvent.ACTION_UP, 20, 20);
    }

    /**
     * Sends one touch event and runs the looper; the event is recycled after dispatch because
     * MotionEvent.obtain takes it from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    private static AimiRoleData role() {
        AimiRoleData role = new AimiRoleData();
        role.setRoleType("1");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setServerId("s1");
        return role;
    }

    private static long roleReports() {
        // Counts success lines logged under the MTZXSDK tag, the only sign that a role report
        // finished.
        return ShadowLog.getLogsForTag("MTZXSDK").stream().filter(l -> "角色上报成功".equals(l.msg)).count();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("debug_userinfo", Context.MODE_PRIVATE);
    }

    /**
     * Reads the private floatBtn field of the floating window singleton; null means no button is
     * shown.
     */
    private static Button floatBtn() throws Exception {
        Field field = AimiDebugFloatingWindow.class.getDeclaredField("floatBtn");
        field.setAccessible(true);
        return (Button) field.get(AimiDebugFloatingWindow.getInstance());
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks a view by id in the latest dialog, then idles so the work its handler posted runs.
     */
    private static void click(int id) {
        latest().findViewById(id).performClick();
        idle();
    }

    private static void button(int which) {
        latest().getButton(which).performClick();
        idle();
    }

    /**
     * Runs everything queued on the main looper, which Robolectric otherwise leaves waiting.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
