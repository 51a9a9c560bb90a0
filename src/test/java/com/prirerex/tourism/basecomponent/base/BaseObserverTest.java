/*
 * Checks how BaseObserver sorts what an Observable delivers. feed pushes six emissions through one
 * observer: a successful result, a raw string, two refused results and two errors. The test
 * asserts the hook calls in that order. It does this twice, once through onSuccess/onError(String)
 * and once through onResult/onFailure, and both runs must give the same list, which is why calls
 * is cleared between them.
 */
package com.prirerex.tourism.basecomponent.base;

import org.junit.Test;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;

/** BaseObserver routes answers to the success hooks and refusals and failures, as text, to the error hooks. */
public class BaseObserverTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds a BaseResult by setting its success, msg and error fields directly, so each case
     * controls exactly what the observer sees.
     */
    private static BaseResult result(boolean success, String msg, String error) {
        BaseResult result = new BaseResult();
        result.success = success;
        result.msg = msg;
        result.error = error;
        return result;
    }

    /**
     * Results are logged by their msg and anything else by String.valueOf, so the raw string shows
     * up as itself.
     */
    private static String text(Object o) {
        return o instanceof BaseResult ? ((BaseResult) o).msg : String.valueOf(o);
    }

    private void feed(BaseObserver<Object> observer) {
        Observable.<Object>just(result(true, "修改成功", null)).subscribe(observer);
        Observable.<Object>just("responseBody").subscribe(observer);
        Observable.<Object>just(result(false, "fail", "密码错误")).subscribe(observer);
        Observable.<Object>just(result(false, "该账号未注册", null)).subscribe(observer);
        Observable.error(new ConnectException("Failed to connect to server.example")).subscribe(observer);
        Observable.error(new IllegalStateException("HTTP 500 Server Error")).subscribe(observer);
    }

    @Test
    public void successGoesToTheSuccessHookAndRefusalsOrFailuresToTheErrorHookAsText() {
        // The expected list shows the routing rules. A refusal reports its error when it has one
        // and its msg otherwise. A ConnectException becomes the fixed connection-failed text, and
        // any other exception passes its own message.
        List<String> expected = Arrays.asList("ok 修改成功", "ok responseBody", "error 密码错误", "error 该账号未注册",
                "error 网络连接失败", "error HTTP 500 Server Error");
        // screens override onSuccess/onError(String) ...
        feed(new BaseObserver<Object>(null) {
            @Override
            public void onSuccess(Object o) {
                calls.add("ok " + text(o));
            }

            @Override
            public void onError(String msg) {
                calls.add("error " + msg);
            }
        });
        assertEquals(expected, calls);
        calls.clear();
        // ... or onResult/onFailure: each pair gets the same routing
        feed(new BaseObserver<Object>(null) {
            @Override
            public void onResult(Object o) {
                calls.add("ok " + text(o));
            }

            @Override
            public void onFailure(String msg) {
                calls.add("error " + msg);
            }
        });
        assertEquals(expected, calls);
    }
}
