package com.elveria.platform.bulkload.v2;

import com.elveria.platform.client.CloseableInternal;
import com.elveria.platform.client.Table;

import java.io.IOException;
import java.util.Collection;

/**
 * Expected order: open first, then createInput and write for each row. Each flush closes staged
 * data into files and adds a committable, which getCommittables then returns for commit.
 */
public interface BulkLoadWriter<InputT, CommT> extends CloseableInternal {
    /**
     * Do initialization actions, such as target table information.
     *
     * @throws IOException
     */
    void open() throws IOException;

    /**
     * Get current bulkload stream id.
     *
     * @return stream id.
     */
    String getStreamId();

    /**
     * Get current bulkload partition id.
     *
     * @return partition id.
     */
    int getPartitionId();

    /**
     * Get target table information;
     *
     * @return table info.
     */
    <T extends Table> T getTable();

    /**
     * Create new output generator instance.
     *
     * @return generator instance.
     */
    InputT createInput();

    /**
     * Write generator input.
     *
     * @param element generator input.
     * @throws IOException
     */
    void write(InputT element) throws IOException;

    /**
     * Flush staging data to files. Will generate a new Committable.
     *
     * @throws IOException
     */
    void flush() throws IOException;

    /**
     * bulkload writer statistics.
     *
     * @return BulkLoadStats
     */
    BulkLoadStats stats();

    /**
     * Get current bulkload physical commit information.
     *
     * @return committable list.
     */
    Collection<CommT> getCommittables();

}
