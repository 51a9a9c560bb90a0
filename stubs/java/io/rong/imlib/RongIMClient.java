// Stand-in for RongCloud IMLib's RongIMClient: only the connect callback and its error code.
package io.rong.imlib;

public class RongIMClient {
    public enum ErrorCode {
        /**
         * This is the only code here; the SDK's ErrorCode has many more.
         */
        IPC_DISCONNECT
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
