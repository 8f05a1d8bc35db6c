/*
 * Lifecycle states of a bulk-load commit; each constant carries text equal to its own name,
 * returned by getState.
 */
package com.elveria.platform.bulkload.v2;

public enum CommitState {
    PRE_SUBMIT("PRE_SUBMIT"),
    SUBMITTED("SUBMITTED"),
    SUCCESS("SUCCESS"),
    FAILED("FAILED"),
    CANCELLED("CANCELLED");

    private final String state;

    CommitState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
