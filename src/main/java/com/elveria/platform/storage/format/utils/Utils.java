/*
 * Classifies a URI as a storage location by its prefix, falling back to LOCAL when neither
 * object-store prefix matches.
 */
package com.elveria.platform.storage.format.utils;

import com.elveria.platform.storage.format.io.Location;

public class Utils {
    public static Location toLocation(String uri) {
        if (uri.startsWith(Location.OBJECT_STORE.getPrefix())) {
            return Location.OBJECT_STORE;
        } else if (uri.startsWith(Location.OBJECT_STORE_LOCAL.getPrefix())) {
            return Location.OBJECT_STORE_LOCAL;
        } else {
            return Location.LOCAL;
        }
    }
}
