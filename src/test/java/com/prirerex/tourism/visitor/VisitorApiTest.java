/*
 * Plain JUnit tests, with no Robolectric runner, that call VisitorApiHolder's API against a
 * StandInServer started once for the class and check login and token-gated user info. Login signs
 * the password with UrlUtils.signature and parses the raw response body with Gson, while
 * getUserInfo takes the token login returned together with the account.
 */
package com.prirerex.tourism.visitor;

import com.google.gson.Gson;
import com.prirerex.tourism.visitor.self.bean.LoginBean;
import com.prirerex.tourism.visitor.self.bean.UserBean;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sends VisitorService calls by their host names (stubs/hosts) to the stand-in server started in this JVM.
 */
public class VisitorApiTest {
    /**
     * getUserInfo needs this same account alongside the token.
     */
    private static final String ACCOUNT = "13800000001";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // Started once before all tests and stopped after them, so both tests share one server.
        server = StandInServer.start(27080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static LoginBean login(String account, String password) throws Exception {
        // Only the signature of account and password is sent, never the password itself. The
        // response body is read raw and parsed into LoginBean.
        String json = VisitorApiHolder.getApi().login(account, UrlUtils.signature(account, password), "", "")
                .blockingFirst().string();
        return new Gson().fromJson(json, LoginBean.class);
    }

    @Test
    public void rightPasswordLogsInAndTheTokenOpensLaterCalls() throws Exception {
        LoginBean login = login(ACCOUNT, "123456");
        assertTrue(login.success);
        assertEquals(ACCOUNT, login.getReturnValue().getAccount());
        assertEquals(1, login.getReturnValue().getId());

        UserBean user = VisitorApiHolder.getApi().getUserInfo(login.getReturnValue().getToken(), ACCOUNT).blockingFirst();
        assertTrue(user.success);
        assertEquals("张三", user.getReturnValue().getNickName());

        // A token the server never issued returns success false instead of throwing.
        UserBean refused = VisitorApiHolder.getApi().getUserInfo("not-a-token", ACCOUNT).blockingFirst();
        assertFalse(refused.success);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginBean login = login(ACCOUNT, "wrong");
        assertFalse(login.success);
        assertNull(login.getReturnValue());
        assertEquals("账号或密码错误", login.error);

        // An unregistered account gets its own error, distinct from a wrong password.
        assertEquals("该账号未注册", login("13899999999", "123456").error);
    }
}
