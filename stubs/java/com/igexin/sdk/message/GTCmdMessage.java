// Stand-in for the Getui push SDK (com.igexin.sdk.message), which no registry serves: the result of
// a push command. The stand-in push service delivers none.
package com.igexin.sdk.message;

public class GTCmdMessage {
    private int action;

    public int getAction() {
        return action;
    }
}
