package com.fyber.requesters.a;

/**
 * Stand-in for the Fyber SDK's requester options.
 */
public class j {

    private final boolean passToConfigs;

    public j(boolean passToConfigs) {
        this.passToConfigs = passToConfigs;
    }

    /**
     * @return whether the delivered results are passed to the configs.
     */
    public boolean c() {
        return passToConfigs;
    }
}
