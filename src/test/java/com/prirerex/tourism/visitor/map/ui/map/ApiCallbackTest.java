/*
 * Subscribes one ApiCallback to three Observables in turn and records every hook call as a tagged
 * string in one shared list. A single assertion then checks both which hooks ran and the order
 * they ran in.
 */
package com.prirerex.tourism.visitor.map.ui.map;

import org.junit.Test;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;

/** ApiCallback hands a map answer to onSuccess and an error's text to both onError and onFailure. */
public class ApiCallbackTest {

    @Test
    public void answersGoToOnSuccessAndErrorsToBothErrorHooks() {
        List<String> calls = new ArrayList<>();
        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                calls.add("success " + data);
            }

            @Override
            public void onError(String errorMsg) {
                calls.add("error " + errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                calls.add("failure " + errorMsg);
            }
        };
        // just and error have no scheduler, so each subscribe delivers synchronously and the list
        // fills in subscription order.
        Observable.just("points").subscribe(callback);
        Observable.<String>error(new SocketTimeoutException("timeout")).subscribe(callback);
        // This exception is built with no message, so the expected text is its toString, which is
        // the bare class name.
        Observable.<String>error(new NullPointerException()).subscribe(callback);
        assertEquals(Arrays.asList("success points", "error timeout", "failure timeout",
                "error java.lang.NullPointerException", "failure java.lang.NullPointerException"), calls);
    }
}
