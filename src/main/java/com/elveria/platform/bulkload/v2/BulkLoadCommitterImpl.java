/*
 * Delegates each commit phase to a BulkLoadHandler and maps its own transaction ids to the ids the
 * handler returns from commit. doCommit stores that mapping. doListener polls the handler with the
 * mapped id and drops the entry once the result holder is finished or the handler throws.
 * doAbortCommit aborts through the mapped id and through the request, then drops the entry. The
 * map is concurrent because these calls can happen for many transactions at once.
 */
package com.elveria.platform.bulkload.v2;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public final class BulkLoadCommitterImpl<CommT> extends AbstractBulkLoadCommitter<CommT> {
    private final BulkLoadHandler<CommT> handler;
    private final Map<String, String> transactionMap;
    private final AtomicInteger id;

    public BulkLoadCommitterImpl(BulkLoadContext context, BulkLoadConf conf, BulkLoadHandler<CommT> handler) {
        super(context, conf);
        Preconditions.checkNotNull(handler, "bulkLoad handler.");
        this.handler = handler;
        this.transactionMap = new ConcurrentHashMap<>();
        this.id = new AtomicInteger();
    }

    @Override
    protected String getNextTransactionId(String streamId) {
        // Builds ids of the form streamId_uuid_millis_counter. A UUID string has no underscores,
        // so the last two underscore-separated fields are always the millis and the counter, even
        // when streamId contains underscores.
        return streamId + "_" + UUID.randomUUID() + "_" + System.currentTimeMillis() + "_" + id.getAndIncrement();
    }

    /**
     * Orders ids by millis first and then by counter. For example, ..._1000_5 against ..._1000_2
     * gives 3, while ..._999_9 against ..._1000_0 gives a negative value from Long.compare.
     */
    @Override
    protected int compareTransactionId(String last, String now) {
        String[] s1 = last.split(Pattern.quote("_"));
        String[] s2 = now.split(Pattern.quote("_"));
        long time1 = Long.parseLong(s1[s1.length - 2]);
        long time2 = Long.parseLong(s2[s2.length - 2]);
        if (time1 == time2) {
            int id1 = Integer.parseInt(s1[s1.length - 1]);
            int id2 = Integer.parseInt(s2[s2.length - 1]);
            return id1 - id2;
        } else {
            return Long.compare(time1, time2);
        }
    }

    @Override
    protected void doPrepareCommit(CommitRequestHolder<CommT> commitRequestHolder,
                                   CommitResultHolder commitResultHolder) throws IOException {
        handler.prepareCommit(commitRequestHolder, commitResultHolder);
    }

    @Override
    protected String doCommit(CommitRequestHolder<CommT> commitRequestHolder, CommitResultHolder commitResultHolder) throws IOException {
        PlaceholderCommitResultHolder placeholder = new PlaceholderCommitResultHolder(commitResultHolder);
        String handlerTransactionId = handler.commit(commitRequestHolder, placeholder);
        // The key is this committer's transaction id and the value is the handler's id. doListener
        // and doAbortCommit look entries up by the key.
        transactionMap.put(commitRequestHolder.getTransactionId(), handlerTransactionId);
        return handlerTransactionId;
    }

    @Override
    protected void doListener(String transactionId, CommitResultHolder commitResultHolder) throws IOException {
        // An id that is not in the map is an error, so polling again after a finished or failed
        // listen throws.
        if (transactionMap.containsKey(transactionId)) {
            try {
                handler.listen(transactionMap.get(transactionId), commitResultHolder);
            } catch (IOException ioe) {
                transactionMap.remove(transactionId);
                throw ioe;
            } finally {
                // This runs after a successful listen as well, but removes the entry only when the
                // holder reports finished, so an unfinished transaction can be polled again.
                if (commitResultHolder.isFinished()) {
                    transactionMap.remove(transactionId);
                }
            }
        } else {
            throw new IOException("not contains transactionId: " + transactionId);
        }
    }

    @Override
    protected void doAbortCommit(String transactionId, CommitRequestHolder<CommT> commitRequestHolder,
                                 CommitResultHolder commitResultHolder) throws IOException {
        // The result-holder abort runs only when a handler id was recorded. The request-holder
        // abort always runs afterwards, with this committer's own id, and its errors are swallowed
        // so that the first abort's exception, if any, is the one that propagates.
        try {
            if (transactionMap.containsKey(transactionId)) {
                handler.abort(transactionMap.get(transactionId), commitResultHolder);
            }
        } finally {
            transactionMap.remove(transactionId);
            try {
                handler.abort(transactionId, commitRequestHolder);
            } catch (Throwable ignored) {
            }
        }
    }
}
