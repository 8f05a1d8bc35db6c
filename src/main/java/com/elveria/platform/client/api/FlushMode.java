package com.elveria.platform.client.api;

/**
 * AUTO_FLUSH_BACKGROUND hands full buffers to a background flusher; AUTO_FLUSH_SYNC flushes them
 * on the calling thread.
 */
public enum FlushMode {
    AUTO_FLUSH_BACKGROUND,
    AUTO_FLUSH_SYNC
}
