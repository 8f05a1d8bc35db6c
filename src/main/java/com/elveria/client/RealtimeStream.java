/*
 * Writes rows to one table through a Stream taken from the client's shared IGS client, and checks
 * that an append-only stream gets only inserts. Rows come from createRow and go in through apply,
 * and close flushes before it closes. Partition arguments exist for the RowStream interface but go
 * down the same paths.
 */
package com.elveria.client;

import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.Stream;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Realtime stream is a kind of writable stream, which ingests rows into a ElveRia table.
 */
public class RealtimeStream implements RowStream{
    private RowStream.RealTimeOperate operate;
    private Stream stream;

    RealtimeStream(ElveRiaClient client, RowStream.RealTimeOperate operate, String schema, String table, Options options) throws IOException {
        this(client, operate, schema, table, options, 1);
    }

    /**
     * The stream is opened here, so an IOException leaves no RealtimeStream. The shorter
     * constructor asks for one tablet.
     */
    RealtimeStream(ElveRiaClient client, RealTimeOperate operate, String schema, String table, Options options, int tablet) throws IOException {
        this.operate = operate;
        this.stream = client.getIgsClient().createStream(schema, table, tablet, options);
    }

    @Override
    public Table getTable() {
        return stream.getTable();
    }

    @Override
    public Row createRow() throws SQLException {
        // Defaults to UPSERT, so calling this on an APPEND_ONLY stream throws.
        return createRow(Stream.Operator.UPSERT);
    }

    @Override
    public Row createRow(Stream.Operator operator) throws SQLException {
        // Any operate other than APPEND_ONLY, such as CDC, lets every operator through.
        if (this.operate == RealTimeOperate.APPEND_ONLY && operator != Stream.Operator.INSERT) {
            throw new SQLException("Append Only stream only support insert operation");
        }
        return stream.createRow(operator);
    }

    @Override
    public Row createRow(int partitionId) throws SQLException {
        // Ignores partitionId and takes the same UPSERT path as createRow().
        return createRow(Stream.Operator.UPSERT);
    }

    @Override
    public void apply(Row row) throws IOException, SQLException {
        if (this.stream != null) {
            this.stream.apply(row);
            return;
        }
        throw new SQLException("realtime stream not init yet");
    }

    @Override
    public void apply(Row row, int partitionId) throws SQLException, IOException {
        this.apply(row);
    }

    @Override
    public void close() throws IOException, SQLException {
        if (this.stream != null) {
            // Flushing first writes any rows still pending in the stream before it shuts.
            this.stream.flush();
            this.stream.close();
            return;
        }
        throw new SQLException("realtime stream not init yet");
    }

    /**
     * Reports no stream id and no error message, and its state is fixed at SUCCESS.
     */
    @Override
    public String getStreamId() {
        return null;
    }

    @Override
    public StreamState getState() {
        return StreamState.SUCCESS;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    public void flush() throws IOException {
        this.stream.flush();
    }
}
