/*
 * Runs XiaomiChannel's public jobs under Robolectric, with a local PlatformServer as the platform
 * and MiCommplatform returning the pay and real-name results that each test sets. Every test
 * starts a fresh server, points URLUtil at it, readies the preferences, builds an activity and
 * starts a channel. Answers turns callbacks into strings, so asynchronous platform answers can be
 * awaited and synchronous ones read straight from the list.
 */
package com.solratec.zschannel.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.solratec.listener.IZSOpenListenter;
import com.solratec.opencore.ZSPayInfo;
import com.solratec.platform.PlatformServer;
import com.solratec.util.URLUtil;
import com.solratec.util.ZSSharedPreferencesUtil;
import com.solratec.zslog.ZSActionType;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 6 to 12: XiaomiChannel as the game SDK's caller runs it, against both stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiChannelTest {

    /** Records each answer as "ok:msg" or "fail:code". */
    static class Answers implements IZSOpenListenter {
        final List<String> got = new ArrayList<>();

        @Override
        public void onSuccess(String msg) {
            got.add("ok:" + msg);
        }

        @Override
        public void onFailed(int errorCode) {
            got.add("fail:" + errorCode);
        }

        /** Runs the main looper until an answer comes back from a background request. */
        String await() throws InterruptedException {
            // Polls for up to ten seconds. Each turn idles the main looper so that answers posted
            // by ZSHttpUtil run, then sleeps so the request thread can progress. It removes and
            // returns the oldest answer, or "none" on timeout, so a missing answer fails the
            // caller's comparison instead of hanging.
            long end = System.currentTimeMillis() + 10000;
            while (got.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return got.isEmpty() ? "none" : got.remove(0);
        }
    }

    private PlatformServer server;
    private Application app;
    private Activity activity;
    private XiaomiChannel channel;
    /**
     * Counts init-listener calls across every channel the current test starts, which is why a
     * second start is checked against 2.
     */
    private int initCalls;

    @Before
    public void setUp() throws Exception {
        server = new PlatformServer();
        // Comes before start and before any request, since each address is built from the base
        // when the request is made.
        URLUtil.setBaseUrl(server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // Comes before start, because the channel keeps its init status in these preferences.
        ZSSharedPreferencesUtil.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private XiaomiChannel start() throws Exception {
        XiaomiChannel started = new XiaomiChannel("xiaomi");
        assertTrue(started.initApplication(app, new JSONObject().put("appId", "2882303").put("appKey", "5571")));
        // The lambda runs only once the main looper is idled, never inside init itself.
        started.init(activity, new HashMap<>(), () -> initCalls++);
        return started;
    }

    private String login() throws Exception {
        Answers answers = new Answers();
        channel.doLogin(new Bundle(), answers);
        // The first answer, e.g. "ok:" followed by the platform's JSON.
        return answers.await();
    }

    private String pay(String productId, int quantity) throws Exception {
        ZSPayInfo payInfo = new ZSPayInfo();
        payInfo.setProductId(productId);
        payInfo.setQuantity(quantity);
        Answers answers = new Answers();
        channel.doPay(payInfo, answers);
        return answers.await();
    }

    @Test
    public void initialisesAndKeepsItsStatus() throws Exception {
        assertEquals(0, initCalls);
        // The default of true is not returned, so the status is already stored as false before the
        // looper has run.
        assertFalse((Boolean) ZSSharedPreferencesUtil.getParam("zs_xiaomi_init_status", true));
        // Idling lets init finish: the listener fires once and the stored status turns true.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, initCalls);
        assertTrue((Boolean) ZSSharedPreferencesUtil.getParam("zs_xiaomi_init_status", false));

        // The next launch finds the status kept, yet init answers once, when this run's Init finishes.
        start();
        assertEquals(1, initCalls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, initCalls);
    }

    @Test
    public void refusesAConfigWithoutAppIdOrAppKey() throws Exception {
        // Runs on the channel that is already started, with one required key missing from each
        // config.
        assertFalse(channel.initApplication(app, new JSONObject().put("appKey", "5571")));
        assertFalse(channel.initApplication(app, new JSONObject().put("appId", "2882303")));
    }

    @Test
    public void logsInToXiaomiThenThePlatform() throws Exception {
        String answer = login();
        assertTrue(answer, answer.startsWith("ok:"));
        // substring(3) drops the "ok:" prefix, leaving the platform's JSON.
        JSONObject platform = new JSONObject(answer.substring(3));
        assertEquals("xiaomi", platform.getString("identification"));
        assertFalse(platform.getString("token").isEmpty());
    }

    @Test
    public void mapsXiaomiLoginFailures() throws Exception {
        Answers answers = new Answers();
        channel.doLogin(new Bundle(), answers);
        // One real login is done first so that the channel holds this listener, and its answer is
        // then cleared so that only the mapped failures remain.
        answers.await();
        answers.got.clear();
        channel.finishLoginProcess(-12, null);
        channel.finishLoginProcess(-102, null);
        channel.finishLoginProcess(-1, null);
        channel.finishLoginProcess(-18006, null);
        // Four results give three answers: -12 becomes 2050006, -102 and -1 both become 2050013,
        // and -18006 adds no answer.
        assertEquals(List.of("fail:2050006", "fail:2050013", "fail:2050013"), answers.got);
    }

    @Test
    public void hasNoLogoutOrSwitch() {
        Answers answers = new Answers();
        channel.doLogout(answers);
        channel.doSwitchAccount(answers);
        // Both answer within the call, with no looper turn, and with the same code.
        assertEquals(List.of("fail:2050015", "fail:2050015"), answers.got);
    }

    @Test
    public void exits() {
        Answers answers = new Answers();
        channel.doExit(answers);
        // Exit succeeds at once with an empty message.
        assertEquals(List.of("ok:"), answers.got);
    }

    @Test
    public void paysThePlatformOrderThroughXiaomi() throws Exception {
        login();
        // Pay needs a login first, and a result of 0 lets the purchase succeed.
        MiCommplatform.setPayResult(0);
        assertEquals("ok:xiaomi pay success", pay("gem_60", 2));
        MiBuyInfo bought = MiCommplatform.getInstance().getLastBuyInfo();
        assertEquals("gem_60", bought.getProductCode());
        assertEquals(2, bought.getCount());
        // The order id passed on to MiCommplatform must start with ZS.
        assertTrue(bought.getCpOrderId().startsWith("ZS"));
    }

    @Test
    public void mapsPayFailures() throws Exception {
        // Before any login, pay fails with 2050020 and no Xiaomi result is involved.
        assertEquals("fail:2050020", pay("gem_60", 1));
        login();
        // Pairs of a Xiaomi pay result and the expected code; -12 and -18004 share 2050004, and
        // -18003 and -7 share 2050005.
        int[][] codes = {{-18006, 2050023}, {-18005, 2050034}, {-12, 2050004}, {-18004, 2050004},
            {-18003, 2050005}, {-7, 2050005}};
        for (int[] code : codes) {
            MiCommplatform.setPayResult(code[0]);
            assertEquals("fail:" + code[1], pay("gem_60", 1));
        }
        // A refused order passes the platform's code on, and Xiaomi is not asked.
        MiCommplatform.setPayResult(0);
        // The order id recorded now is compared afterwards, so any new Xiaomi purchase would have
        // changed it.
        String lastOrder = MiCommplatform.getInstance().getLastBuyInfo().getCpOrderId();
        // Quantity 0 is the case the server refuses.
        assertEquals("fail:" + PlatformServer.ERROR_ORDER, pay("gem_60", 0));
        assertEquals(lastOrder, MiCommplatform.getInstance().getLastBuyInfo().getCpOrderId());
    }

    @Test
    public void verifiesRealNameThroughXiaomi() throws Exception {
        login();
        Answers answers = new Answers();
        MiCommplatform.setRealNameResult(false);
        channel.doRealNameVerify(answers);
        MiCommplatform.setRealNameResult(true);
        channel.doRealNameVerify(answers);
        channel.doRealNameVerify(answers);
        // Three synchronous answers: a refused check gives 2050030, a passed one gives the success
        // message, and a further call after success gives 2050035.
        assertEquals(List.of("fail:2050030", "ok:实名认证成功", "fail:2050035"), answers.got);
    }

    @Test
    public void keepsThePlatformsAdultStatus() throws Exception {
        // The uid comes from the platform's login answer, and setAdult marks it on the server with
        // 1.
        String uid = new JSONObject(login().substring(3)).getString("uid");
        server.setAdult(uid, 1);
        // Starts the background fetch of the platform's status, whose answer is only applied when
        // the main looper runs it.
        channel.getThirdVerifiedInfo(ZSActionType.getThirdVerifiedInfo);
        // Xiaomi refuses, so until the platform's answer is kept each call fails with 2050030.
        MiCommplatform.setRealNameResult(false);
        Answers answers = new Answers();
        String answer = "none";
        // Up to 1000 rounds of about 10 ms each. Every round idles the looper so the fetch can
        // land, then verifies once and takes that answer, stopping at 2050035.
        for (int i = 0; i < 1000 && !answer.equals("fail:2050035"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            channel.doRealNameVerify(answers);
            answer = answers.got.remove(0);
        }
        assertEquals("fail:2050035", answer);
    }

    @Test
    public void reportsRoleDataAfterLogin() throws Exception {
        HashMap<String, Object> role = new HashMap<>();
        role.put("rolelevel", "12");
        role.put("roleid", "r-7");
        role.put("rolename", "Ayla");
        role.put("zoneid", "3");
        role.put("zonename", "East");
        role.put("region", "S3");
        channel.reportData(activity, role);
        // Before login, reportData passes no role data on.
        assertNull(MiCommplatform.getInstance().getRoleData());

        login();
        channel.reportData(activity, role);
        RoleData data = MiCommplatform.getInstance().getRoleData();
        assertEquals("12", data.getLevel());
        assertEquals("r-7", data.getRoleId());
        assertEquals("Ayla", data.getRoleName());
        assertEquals("3", data.getZoneId());
        assertEquals("East", data.getZoneName());
        // Each map key lands in one RoleData field, with "region" becoming the server name.
        assertEquals("S3", data.getServerName());
    }
}
