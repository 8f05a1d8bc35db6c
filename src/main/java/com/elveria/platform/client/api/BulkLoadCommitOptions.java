/*
 * Holds the vc, workspace and access token used when a bulk load is committed. Callers get an
 * instance through the Builder, whose build requires a non-empty vc.
 */
package com.elveria.platform.client.api;

public class BulkLoadCommitOptions {

    private String vc;

    private String workspace;

    private String accessToken;

    /**
     * Package-private, so code outside this package must go through newBuilder.
     */
    BulkLoadCommitOptions(String vc, String workspace, String accessToken) {
        this.vc = vc;
        this.workspace = workspace;
        this.accessToken = accessToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getVc() {
        return vc;
    }

    public String getWorkspace() {
        return workspace;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public static class Builder {
        private String vc;
        private String workspace;
        private String accessToken;

        public Builder withVc(String vc) {
            this.vc = vc;
            return this;
        }

        public Builder withWorkspace(String workspace) {
            this.workspace = workspace;
            return this;
        }

        public Builder withAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        /**
         * Only vc is checked; workspace and accessToken may stay null.
         */
        private void validate() {
            if (vc == null || vc.isEmpty()) {
                throw new IllegalArgumentException("vc is required");
            }
        }

        /**
         * Validation runs on every build and the builder keeps its fields, so one builder can
         * build more than one instance.
         */
        public BulkLoadCommitOptions build() {
            validate();
            return new BulkLoadCommitOptions(vc, workspace, accessToken);
        }
    }
}
