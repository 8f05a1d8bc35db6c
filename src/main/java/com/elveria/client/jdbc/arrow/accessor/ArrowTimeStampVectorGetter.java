package com.elveria.client.jdbc.arrow.accessor;

import org.apache.arrow.vector.TimeStampVector;

/**
 * Reads the raw long of a timestamp vector row, of any unit and with or without a time zone, into
 * a reusable holder.
 */
class ArrowTimeStampVectorGetter {
  static class Holder {
    int isSet;
    long value;
  }

  interface Getter {
    void get(int index, Holder holder);
  }

  /**
   * A null row leaves isSet 0 and value 0.
   */
  static Getter createGetter(TimeStampVector vector) {
    return (index, holder) -> {
      holder.isSet = vector.isSet(index);
      holder.value = holder.isSet == 0 ? 0 : vector.get(index);
    };
  }
}
