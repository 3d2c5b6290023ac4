package com.melmelia.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/**
 * Starts the SDK server stand-in and the example game under Robolectric, then runs each job
 * through SuperSYSDK as a game calls it. Inputs come from -Dexample.* properties.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {
    private ExampleGame game;

    private static String input(String name, String value) {
        return System.getProperty("example." + name, value);
    }

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer().start();
        System.out.println("SDK server stand-in on " + server.getBaseUrl() + ", channel SDK stand-in in stubs/com/quicksdk");
        try {
            game = Robolectric.buildActivity(ExampleGame.class).setup().get();
            SuperSYSDK sdk = SuperSYSDK.getInstance();
            sdk.setInitNotifier(game);
            sdk.setLoginNotifier(game);
            sdk.setLogoutNotifier(game);
            sdk.setPayNotifier(game);
            sdk.setExitNotifier(game);
            sdk.setSwitchAccountNotifier(game);

            job("init", () -> sdk.init(game));
            QuickSDK.getInstance().setAccount(new UserInfo(input("uid1", "c1001"), input("user1", "alice"),
                    input("token1", "tk-alice")));
            job("login", () -> sdk.login(game));

            GameRoleInfo role = new GameRoleInfo();
            role.setServerID("1");
            role.setGameRoleID(input("roleId", "r42"));
            role.setGameRoleName(input("roleName", "Knight"));
            System.out.println("== role report");
            sdk.reportRoleInfo(role);
            SDKManager session = SDKManager.getInstance();
            await(() -> role.getGameRoleID().equals(session.getRoleID()));
            System.out.println("   server stored role " + session.getRoleID() + " " + session.getRoleName()
                    + " for uid " + session.getUid());

            OrderInfo order = new OrderInfo();
            order.setCpOrderID(input("cpOrderId", "cp-0001"));
            order.setGoodsName(input("goodsName", "Gem"));
            order.setAmount(Double.parseDouble(input("amount", "6")));
            order.setCount(Integer.parseInt(input("count", "1")));
            job("pay", () -> sdk.pay(game, order, role));

            job("switch account", () -> QuickSDK.getInstance().switchAccount(new UserInfo(input("uid2", "c1002"),
                    input("user2", "bob"), input("token2", "tk-bob"))));
            job("logout", () -> sdk.logout(game));
            job("exit", () -> sdk.exit(game));
        } finally {
            server.stop();
        }
    }

    private void job(String name, Runnable call) throws InterruptedException {
        System.out.println("== " + name);
        int before = game.callbacks;
        call.run();
        await(() -> game.callbacks > before);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
