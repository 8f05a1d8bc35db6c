/*
 * Keeps an optional pool of reusable rows, switched on by the "row.pool.support" setting.
 * Subclasses supply buildEmptyRow, which fills the pool through its loader and also serves as the
 * fallback when the pool has no row to give.
 */
package com.elveria.platform.client.pool;

import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.Row;

import org.apache.commons.lang3.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractRowPoolSupport implements RowPoolSupport {
    protected final Logger LOG = LoggerFactory.getLogger(this.getClass());

    private RowPool rowPool;
    private boolean poolSupport;
    @Override
    public void initRowPool(Options options){
        poolSupport=  options.getConfigure().getBoolean("row.pool.support",false);
        if (poolSupport){
            int configPoolSize = options.getConfigure().getInt("row.pool.max.size", 20000);
            // cap the pool at what the mutation buffers can hold
            int poolSize=Math.min(configPoolSize,options.getMutationBufferLinesNum()*options.getMutationBufferMaxNum() + 1);
            // The type name is upper-cased before valueOf, so "array" matches; an unknown name
            // makes valueOf throw IllegalArgumentException.
            RowPool.Type type= RowPool.Type.valueOf(StringUtils.upperCase(options.getConfigure().getString("row.pool.type", "array")));
            rowPool = RowPool.Builder.build(type,poolSize);
            rowPool.initLoader(this::buildEmptyRow);
            LOG.info("init row pool with type {} poolSize {} success.", type,poolSize);
        }
    }

    @Override
    public boolean poolSupport() {
        return poolSupport;
    }

    protected abstract Row buildEmptyRow() ;

    @Override
    public Row getRowInPool(){
        // rowPool is only created when pool support is enabled, so callers should check
        // poolSupport() before using this or returnRow.
        Row row=rowPool.acquireRow();
        if (row==null){
            row=buildEmptyRow();
        }
        return row;
    }
    @Override
    public  void returnRow(Row... rows){
        for (Row row:rows){
            rowPool.releaseRow(row);
        }

    }
}
