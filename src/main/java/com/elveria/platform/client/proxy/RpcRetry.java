/*
 * Describes retry settings for RPC calls (whether to retry, how many times, and how long to wait
 * between tries) and builds them from configuration according to a policy. Builder.build maps each
 * Policy to a private implementation that reads its values from Configure once, in its
 * constructor, so an existing instance keeps those values.
 */
package com.elveria.platform.client.proxy;

import com.elveria.platform.common.Configure;

public interface RpcRetry {

    boolean retrySupport();

    int maxRetry();

    int retryIntervalMs();

    enum Policy {
        CLIENT_RPC,
        CHECK_COMMIT,
    }

    class Builder {
        /**
         * Every Policy constant has a case, so the default branch is reached only by a constant
         * without one.
         */
        public static RpcRetry build(Policy policy, Configure conf) {
            switch (policy) {
                case CLIENT_RPC:
                    return new ClientRpcRetry(conf);
                case CHECK_COMMIT:
                    return new CheckCommitRpcRetry(conf);
                default:
                    throw new UnsupportedOperationException(
                            "not support rpc retry policy: " +
                                    policy.name());
            }
        }

        private static class ClientRpcRetry implements RpcRetry {

            private final boolean retrySupport;
            private final int maxRetry;
            private final int retryIntervalMs;

            /**
             * create a new retry context instance.
             *
             * @param conf the impartment configuration.
             */
            public ClientRpcRetry(Configure conf) {
                // Each value falls back to its default when the key is absent: retries enabled, 3
                // retries, and 5 * 1000 = 5000 ms between them.
                this.retrySupport = conf.getBoolean("client.rpc.retry.support", true);
                this.maxRetry = conf.getInt("client.rpc.retry.times", 3);
                this.retryIntervalMs = conf.getInt("client.rpc.retry.interval.ms", 5 * 1000);
            }

            @Override
            public boolean retrySupport() {
                return retrySupport;
            }

            @Override
            public int maxRetry() {
                return maxRetry;
            }

            @Override
            public int retryIntervalMs() {
                return retryIntervalMs;
            }
        }

        private static class CheckCommitRpcRetry implements RpcRetry {

            private final boolean retrySupport;
            private final int maxRetry;
            private final int retryIntervalMs;

            /**
             * create check commit retry.
             *
             * @param conf configuration.
             */
            public CheckCommitRpcRetry(Configure conf) {
                // Retrying cannot be turned off for this policy; only the count (default 100) and
                // the interval (default 1000 ms) come from configuration, which by default gives
                // up to 100 retries spaced one second apart.
                this.retrySupport = true;
                this.maxRetry = conf.getInt("check.commit.result.retry.times", 100);
                this.retryIntervalMs = conf.getInt("check.commit.result.interval.ms", 1000);
            }

            @Override
            public boolean retrySupport() {
                return retrySupport;
            }

            @Override
            public int maxRetry() {
                return maxRetry;
            }

            @Override
            public int retryIntervalMs() {
                return retryIntervalMs;
            }
        }
    }
}
