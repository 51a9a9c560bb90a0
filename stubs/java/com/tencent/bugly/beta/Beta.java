// Stand-in for Tencent Bugly's upgrade service (com.tencent.bugly.beta.Beta): the served crashreport_upgrade AAR
// fails bytecode verification under Robolectric and its upgrade server can't be reached here, so a check finds
// no new version. It counts the checks asked for, so a run can see that one was made.
package com.tencent.bugly.beta;

public final class Beta {
    private static int checks;

    private Beta() {
    }

    /**
     * This only counts the call; Bugly's Beta queries its upgrade server here.
     */
    public static void checkUpgrade() {
        checks++;
    }

    public static int getCheckCount() {
        return checks;
    }
}
