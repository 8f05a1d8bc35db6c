/*
 * Defines the pluggable backend that both writers and committers call. It resolves the target
 * table, produces each new file's path and committable, and carries out prepare, commit, listen
 * and abort. commit returns the handler's own transaction id, which BulkLoadCommitterImpl later
 * passes to listen and to the result-holder abort. The request-holder abort receives the
 * committer's id instead.
 */
package com.elveria.platform.bulkload.v2;

import com.elveria.platform.client.Table;
import com.elveria.platform.storage.format.StorageHandler;
import com.elveria.platform.storage.format.TableFormat;

import java.io.IOException;

public interface BulkLoadHandler<CommT> extends StorageHandler<CommT> {
    void open(BulkLoadConf conf) throws IOException;

    <T extends Table> T getTargetTable(String schemaName, String tableName) throws IOException;

    BulkLoadFileConf.Response<CommT> generateNextCommittable(BulkLoadFileConf.Request request) throws IOException;

    void prepareCommit(CommitRequestHolder<CommT> commitRequestHolder,
                       CommitResultHolder commitResultHolder) throws IOException;

    String commit(CommitRequestHolder<CommT> commitRequestHolder, CommitResultHolder commitResultHolder) throws IOException;

    void listen(String transactionId, CommitResultHolder commitResultHolder) throws IOException;

    void abort(String transactionId, CommitResultHolder commitResultHolder) throws IOException;

    void abort(String transactionId, CommitRequestHolder<CommT> commitRequestHolder) throws IOException;

    void close() throws IOException;

    <Input> Format<Input> getTargetFormat(Table table);

    /**
     * Casts the argument to Table, so a TableFormat that is not a Table raises ClassCastException.
     */
    default <Input> Format<Input> getTargetFormat(TableFormat tableFormat) {
        Table table = (Table) tableFormat;
        return getTargetFormat(table);
    }
}
