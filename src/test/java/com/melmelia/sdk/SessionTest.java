/*
 * Checks the session that login builds. The uid and token from the server reach the game,
 * switching to another channel account yields a different uid, and logout empties both. Exit
 * reports success. A role report is applied from the server's reply, sent only once for an
 * unchanged role, and brought back by the next login.
 */
package com.melmelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.melmelia.sdk.data.GameRoleInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import java.util.List;

import org.junit.Test;

public class SessionTest extends SdkTestBase {

    @Test
    public void loginGivesGameTheServersUidAndToken() throws Exception {
        startServer();
        String uid = initAndLogin("c100");
        SDKManager session = SDKManager.getInstance();
        assertTrue(uid.length() > 0);
        // Index 0 holds init success, so login success is the second event.
        assertEquals("login onSuccess " + uid + " " + session.getToken(), events.get(1));
        assertTrue(session.getToken().length() > 0);
    }

    @Test
    public void switchAccountLogsInTheOtherChannelAccount() throws Exception {
        startServer();
        String first = initAndLogin("c100");
        // Switching through QuickSDK with a different channel user makes the server assign a
        // different SDK uid.
        QuickSDK.getInstance().switchAccount(new UserInfo("c200", "second", "t2"));
        String event = awaitEvent("switch");
        String second = SDKManager.getInstance().getUid();
        assertNotEquals(first, second);
        assertEquals("switch onSuccess " + second + " " + SDKManager.getInstance().getToken(), event);
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        startServer();
        initAndLogin("c100");
        SuperSYSDK.getInstance().logout(activity);
        // Logout is checked without waiting, so it must report synchronously. It is the third
        // event after init and login.
        assertEquals("logout onSuccess", events.get(2));
        assertEquals("", SDKManager.getInstance().getUid());
        assertEquals("", SDKManager.getInstance().getToken());
    }

    @Test
    public void exitReportsSuccess() throws Exception {
        // No server is started and the init result is not awaited before exit.
        SuperSYSDK.getInstance().init(activity);
        SuperSYSDK.getInstance().exit(activity);
        assertTrue(events.contains("exit onSuccess"));
    }

    @Test
    public void roleIsReportedOnceAndAppliedFromTheReply() throws Exception {
        startServer();
        String uid = initAndLogin("c100");
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r7");
        role.setGameRoleName("Knight");
        SuperSYSDK.getInstance().reportRoleInfo(role);
        // The role fields are set only once the server's reply is applied, so the test waits for
        // the role ID.
        await(() -> "r7".equals(SDKManager.getInstance().getRoleID()));
        assertEquals("Knight", SDKManager.getInstance().getRoleName());
        SuperSYSDK.getInstance().reportRoleInfo(role);
        // The second report of the same role does not reach the server.
        assertEquals(1, server.count("/user/roleInfo"));
        // The server keeps the role: the next login of the same account brings it back.
        SuperSYSDK.getInstance().login(activity);
        // The third event is the second login's result.
        await(() -> events.size() == 3);
        assertEquals(List.of(uid, "r7", "Knight"), List.of(SDKManager.getInstance().getUid(),
                SDKManager.getInstance().getRoleID(), SDKManager.getInstance().getRoleName()));
    }
}
