/*
 * Robolectric tests of the channel's jobs, from DralelinSdk's game-facing calls down to the
 * channel API that MCApiFactory returns. setUp clears the SDK singletons and starts the local
 * server on port 18650. Each test that needs an initialised SDK then calls start(), which waits
 * for init code 1. Results are read from the Recorder's lists. The channel side is read from
 * MCApiFactory.getMCApi() getters such as the last order, role and lifecycle call. Tests that
 * assert nothing happens use settle(), since there is no condition to wait for.
 */
package com.dralelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.utils.DateChecker;
import com.dralelin.sdk.utils.SignUtils;
import com.meldatec.baselibrary.constant.PayContants;
import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.event.ISdkRoleListener;
import com.meldatec.baselibrary.interfaceevent.ExitEvent;
import com.meldatec.sdk.AqyApi;
import com.mchsdk.open.MCApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import localserver.LocalServer;

/**
 * The aiqiyou channel's jobs on the shipped settings, through the plugins, AQYSDKAdapter, AqyApi,
 * the platform events, ChannelSdkProxy and the channel SDK stand-in, with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AqyChannelTest {
    /**
     * The field is reassigned when a test restarts the server, so tearDown stops the live one.
     */
    private LocalServer server;
    private SdkTestSupport.Recorder recorder;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Reset runs before the server starts, so no singleton from an earlier test keeps its old
        // listener, plugins or login.
        SdkTestSupport.resetSdk();
        server = SdkTestSupport.startServer();
    }

    /**
     * start is kept out of setUp so that a test can change meta-data or stop the server before
     * init runs.
     */
    private void start() throws Exception {
        recorder = SdkTestSupport.init();
        recorder.await(1);
        // The activity the SDK kept from init is reused for every later call.
        activity = DralelinSdk.getInstance().getContext();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The 1 gives a real-name-verified account; unverifiedPlayerIsLoggedInAfterRealName passes 0
     * for the unverified case. Counting from the current size lets one test log in more than once.
     */
    private void login(String account) throws Exception {
        MCApiFactory.getMCApi().setAccount(account, 1, "2000-01-01");
        final int before = recorder.logins.size();
        AimiSdkAccount.getInstance().login(activity);
        SdkTestSupport.waitFor(() -> recorder.logins.size() > before);
    }

    /**
     * No role or server id is set; the pay checks tested here do not need them.
     */
    private AimiPayParams params(String amount) {
        AimiPayParams params = new AimiPayParams();
        params.setAmount(amount);
        params.setProductid("p1");
        params.setProductname("gems");
        return params;
    }

    /**
     * This waits for any new pay code, so a refusal (11) ends the wait as well as a success.
     */
    private void payAndWait(AimiPayParams params) throws Exception {
        final int before = recorder.payCodes.size();
        AimiSdkPay.getInstance().pay(params);
        SdkTestSupport.waitFor(() -> recorder.payCodes.size() > before);
    }

    /**
     * About 30 × 10 ms of looper runs, long enough for queued callbacks to land before a test
     * checks that nothing happened.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void loginGivesGatewayUidForChannelAccount() throws Exception {
        start();
        login("acc1");
        String name = "aqy_acc1";
        assertEquals(name, recorder.logins.get(0).getUsername());
        // The uid is "u" plus the first 16 lowercase characters of SignUtils.sign("aqy_acc1"). The
        // same object is the one DralelinSdk keeps as its login result.
        assertEquals("u" + SignUtils.sign(name).toLowerCase().substring(0, 16), recorder.logins.get(0).getUid());
        assertSame(recorder.logins.get(0), DralelinSdk.getInstance().getLoginResult());
    }

    @Test
    public void refusedSignInOrPlatformLoginGivesFive() throws Exception {
        start();
        // After the reset the channel has no account, so sign-in is refused and reports 5.
        AimiSdkAccount.getInstance().login(activity);
        recorder.await(5);

        // Clearing the codes makes the second await need a fresh 5. That 5 comes from the platform
        // login failing once the server is down.
        recorder.codes.clear();
        server.stop();
        MCApiFactory.getMCApi().setAccount("acc1", 1, null);
        AimiSdkAccount.getInstance().login(activity);
        recorder.await(5);
        assertTrue(recorder.logins.isEmpty());
    }

    @Test
    public void unverifiedPlayerIsLoggedInAfterRealName() throws Exception {
        start();
        MCApiFactory.getMCApi().setAccount("kid", 0, null);
        AimiSdkAccount.getInstance().login(activity);
        settle();
        // A player with status 0 gets no login result until the real-name step completes.
        assertTrue(recorder.logins.isEmpty());

        MCApiFactory.getMCApi().authenticate(2, "2001-02-03");
        SdkTestSupport.waitFor(() -> !recorder.logins.isEmpty());
        assertEquals("aqy_kid", recorder.logins.get(0).getUsername());

        // A later real-name result, with no login waiting for it, logs nobody in again.
        MCApiFactory.getMCApi().authenticate(2, "2001-02-03");
        settle();
        assertEquals(1, recorder.logins.size());
    }

    @Test
    public void roleDataReachesPlatformAndChannelForReportedTypes() throws Exception {
        start();
        login("acc1");
        final List<Integer> roleResults = new ArrayList<Integer>();
        // The listener is replaced on the SubmitRoleEvent singleton, which reports both the
        // platform result and the channel result.
        AqyApi.getInstance().setSdkRoleListener(new ISdkRoleListener() {
            @Override
            public void submitResult(int result) {
                roleResults.add(result);
            }
        });
        for (String type : new String[]{"1", "2", "3"}) {
            AimiRoleData role = new AimiRoleData();
            role.setRoleType(type);
            role.setRoleId("r" + type);
            role.setServerId("s1");
            roleResults.clear();
            AimiSdkAccount.getInstance().submitData(role, activity);
            // Each reported type gives exactly two results, both 0: one from the platform and one
            // from the channel.
            SdkTestSupport.waitFor(() -> roleResults.size() == 2);
            assertEquals("[0, 0]", roleResults.toString());
            assertEquals("r" + type, MCApiFactory.getMCApi().getLastRole().getRoleId());
        }

        roleResults.clear();
        AimiRoleData other = new AimiRoleData();
        other.setRoleType("4");
        other.setRoleId("r4");
        // Type "4" goes to neither side: no results arrive, and the channel's last role is still
        // r3 from the loop.
        AimiSdkAccount.getInstance().submitData(other, activity);
        settle();
        assertTrue(roleResults.isEmpty());
        assertEquals("r3", MCApiFactory.getMCApi().getLastRole().getRoleId());
    }

    @Test
    public void newDayReportsRoleCreationOnlyWhileNeedSubmitRole() throws Exception {
        start();
        login("acc1");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        AimiSdkAccount.getInstance().setNeedSubmitRole(false);
        // The first date is set to yesterday, so today counts as a new day.
        DateChecker.getInstance().recordDate(yesterday);
        DateChecker.getInstance().saveFirstDate();
        AimiRoleData role = new AimiRoleData();
        role.setRoleType("3");
        role.setRoleId("r1");
        AimiSdkAccount.getInstance().submitData(role, activity);
        settle();
        // With needSubmitRole false, the role's type is left as it was.
        assertEquals("3", role.getRoleType());

        AimiSdkAccount.getInstance().setNeedSubmitRole(true);
        AimiSdkAccount.getInstance().submitData(role, activity);
        settle();
        // With needSubmitRole true, submitData rewrites the passed role's type from "3" to "2" in
        // place.
        assertEquals("2", role.getRoleType());

        // The new day is now the first date: the same day reports nothing again.
        role.setRoleType("3");
        AimiSdkAccount.getInstance().submitData(role, activity);
        settle();
        assertEquals("3", role.getRoleType());
    }

    @Test
    public void payChecksRunInOrder() throws Exception {
        start();
        // The checks run in this order: null params, then a pay before login, then an empty,
        // non-numeric, zero and negative amount after login. That gives six 11s in total, and none
        // of them reaches the channel.
        payAndWait(null);
        payAndWait(params("6"));
        login("acc1");
        for (String amount : new String[]{"", "abc", "0", "-1"}) {
            payAndWait(params(amount));
        }
        assertEquals("[11, 11, 11, 11, 11, 11]", recorder.payCodes.toString());
        assertNull(MCApiFactory.getMCApi().getLastOrder());
    }

    @Test
    public void payGoesThroughGatewayPlatformAndChannel() throws Exception {
        start();
        login("acc1");
        // The channel is not yet set to pay, so the result is 11. The order still reached it, with
        // "6.00" turned into 600.
        payAndWait(params("6.00"));
        assertEquals(Integer.valueOf(11), recorder.payCodes.get(0));
        assertEquals(600, MCApiFactory.getMCApi().getLastOrder().getAmount());

        MCApiFactory.getMCApi().setPaid(true);
        AimiPayParams params = params("6.00");
        // Once the channel pays, the code is 10. The game's params get an order id starting with
        // "D", and the channel order's extend info starts with "P".
        payAndWait(params);
        assertEquals(Integer.valueOf(10), recorder.payCodes.get(1));
        assertTrue(params.getOrderid().startsWith("D"));
        assertTrue(MCApiFactory.getMCApi().getLastOrder().getExtendInfo().startsWith("P"));

        payAndWait(params("19.99"));
        // "19.99" becomes 1999, so the cents are kept exactly.
        assertEquals(1999, MCApiFactory.getMCApi().getLastOrder().getAmount());
    }

    @Test
    public void payWithoutOrderCallsPluginDirectly() throws Exception {
        start();
        login("acc1");
        MCApiFactory.getMCApi().setPaid(true);
        // Without an order, the pay plugin runs at once: the result is 10 and no order id is
        // written back.
        AimiSdkPay.getInstance().setNeedOrder(false);
        AimiPayParams params = params("1");
        payAndWait(params);
        assertEquals("[10]", recorder.payCodes.toString());
        assertNull(params.getOrderid());
    }

    @Test
    public void platformRefusesPayWhenDisabled() throws Exception {
        start();
        login("acc1");
        // With the platform's pay status off, the platform refuses (11) before any channel order
        // exists.
        PayContants.getInstance().setPayStatus(false);
        payAndWait(params("1"));
        assertNull(MCApiFactory.getMCApi().getLastOrder());
        assertEquals("[11]", recorder.payCodes.toString());
    }

    @Test
    public void logoutExitAndSwitch() throws Exception {
        start();
        AimiSdkAccount.getInstance().logout(activity);
        // A logout before any login still reports 9.
        recorder.await(9);

        login("acc1");
        AimiSdkAccount.getInstance().accountSwitch(activity);
        // The account switch brings a second login result and puts code 8 among the codes.
        SdkTestSupport.waitFor(() -> recorder.logins.size() == 2);
        assertTrue(recorder.codes.contains(8));

        ExitEvent.getInstance().returnExitResult(1);
        // An exit result of 1 reaches the game as code 26.
        assertTrue(recorder.codes.contains(26));
        SecurityManager previous = System.getSecurityManager();
        final List<Integer> exits = new ArrayList<Integer>();
        // checkPermission is overridden as a no-op, so installing this manager and the test's
        // other actions still pass. checkExit records the status and throws, which stops
        // System.exit from ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            AimiSdkAccount.getInstance().exit(activity);
            settle();
        } catch (SecurityException expected) {
            // The exit listener ended the process here.
        } finally {
            // The previous manager is restored even when the exit throws, so later tests run
            // without this one.
            System.setSecurityManager(previous);
        }
        assertEquals("[0]", exits.toString());
    }

    @Test
    public void testPacketSkipsInitRequestAndPaysThroughTestOrder() throws Exception {
        // The package info's meta-data gets meldatec_test_packet, which GetMetaData reads on each
        // call.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putBoolean("meldatec_test_packet", true);
        // The server is down during init, yet start() still sees code 1, because a test packet
        // skips the init request.
        server.stop();
        start();

        // The server is restarted into the same field so that tearDown stops it.
        server = SdkTestSupport.startServer();
        login("acc2");
        // The username is the plain channel account, with no "aqy_" prefix, and the pay returns 10
        // without any channel order.
        assertEquals("acc2", recorder.logins.get(0).getUsername());
        payAndWait(params("3"));
        assertEquals("[10]", recorder.payCodes.toString());
        assertNull(MCApiFactory.getMCApi().getLastOrder());
    }

    @Test
    public void lifecycleReachesChannel() throws Exception {
        start();
        DralelinSdk sdk = DralelinSdk.getInstance();
        sdk.onResume(activity);
        assertEquals("onResume", MCApiFactory.getMCApi().getLastLifecycle());
        // onResume also shows the channel's floating view.
        assertTrue(MCApiFactory.getMCApi().isFloating());
        sdk.onPause(activity);
        assertEquals("onPause", MCApiFactory.getMCApi().getLastLifecycle());
        sdk.onStop(activity);
        assertEquals("onStop", MCApiFactory.getMCApi().getLastLifecycle());
        // onActivityResult only has to pass without throwing; nothing is asserted for it.
        sdk.onActivityResult(1, 2, new Intent(), activity);
        sdk.onDestroy(activity);
        assertEquals("onDestroy", MCApiFactory.getMCApi().getLastLifecycle());
    }

    @Test
    public void dataNotEmptyNamesWhatIsMissing() {
        GamePropsInfo props = new GamePropsInfo();
        // dataNotEmpty names the first missing field it checks and returns "XGDataNotEmpty" once
        // all are set. Here propsId is checked before propsPrice, propsPrice before gameOrderId,
        // and for roles zoneId after roleId and roleName.
        assertTrue(props.dataNotEmpty().contains("propsId"));
        props.setPropsId("p");
        props.setPropsName("n");
        assertTrue(props.dataNotEmpty().contains("propsPrice"));
        props.setPropsPrice(100);
        assertTrue(props.dataNotEmpty().contains("gameOrderId"));
        props.setGameOrderId("o");
        assertEquals("XGDataNotEmpty", props.dataNotEmpty());

        RolesInfo role = new RolesInfo();
        role.setRoleId("r");
        role.setRoleName("n");
        assertTrue(role.dataNotEmpty().contains("zoneId"));
        role.setZoneId("z");
        assertEquals("XGDataNotEmpty", role.dataNotEmpty());
    }
}
