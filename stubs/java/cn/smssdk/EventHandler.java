// Stand-in for SMSSDK's EventHandler: receives SMS verification results (event 2 = get code, 3 = submit code; result -1 = complete).
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
