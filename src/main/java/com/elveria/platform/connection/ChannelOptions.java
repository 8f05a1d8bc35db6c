/*
 * Immutable pair read once from configuration: whether several RPC channels per address are
 * enabled, and how many. Only Builder.build can create one, because the constructor is private.
 */
package com.elveria.platform.connection;

import com.elveria.platform.client.api.Options;
import com.elveria.platform.common.Constant;

/**
 * How many channels a ChannelManager opens per address: one, or with session.multi.rpc.connection
 * set, session.multi.rpc.num of them.
 */
public class ChannelOptions {
    private final boolean multiEnable;
    private final int channelNum;

    private ChannelOptions(boolean multiEnable, int channelNum) {
        this.multiEnable = multiEnable;
        this.channelNum = channelNum;
    }

    public boolean multiEnable() {
        return multiEnable;
    }

    public int channelNum() {
        return channelNum;
    }

    @Override
    public String toString() {
        return "ChannelOptions{" +
                "multiEnable=" + multiEnable +
                ", channelNum=" + channelNum +
                '}';
    }

    public static class Builder {

        /**
         * Null options give one channel per address.
         */
        public static ChannelOptions build(Options options) {
            if (options == null) {
                return new ChannelOptions(false, 1);
            }
            // Both keys are read independently, with defaults false and 1, so setting only
            // session.multi.rpc.num to 4 yields multiEnable=false and channelNum=4. The count is
            // taken as given, so zero or a negative value is not rejected here.
            return new ChannelOptions(
                    options.getConfigure().getBoolean(Constant.SESSION_MULTI_RPC_CONNECTION, false),
                    options.getConfigure().getInt(Constant.SESSION_MULTI_RPC_NUM, 1));
        }
    }
}
