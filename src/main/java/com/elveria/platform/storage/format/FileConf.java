/*
 * A request carries a partition's location and naming inputs for its next output file; the
 * response returns that file's path, properties and a committable.
 */
package com.elveria.platform.storage.format;

import java.io.Serializable;
import java.util.Properties;

public interface FileConf extends Serializable {
    interface Request {
        int partition();
        String uri();
        String basePath();
        String prefix();
        String format();
    }

    interface Response<CommT> {
        String path();
        Properties fileProperties();
        CommT committable();
    }
}
