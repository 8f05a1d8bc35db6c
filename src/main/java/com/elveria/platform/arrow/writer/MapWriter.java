package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;
import com.elveria.platform.catalyst.data.InternalArray;
import com.elveria.platform.catalyst.data.InternalMap;

import org.apache.arrow.vector.complex.MapVector;
import org.apache.arrow.vector.complex.StructVector;

/**
 * Writes map columns; entry i of a row is key i and value i of the map's key and value arrays.
 */
public class MapWriter extends ArrowFieldWriter {
    private final MapVector mapVector;
    private final StructVector entryVector;
    private final ArrowFieldWriter keyWriter;
    private final ArrowFieldWriter valueWriter;

    public MapWriter(MapVector mapVector, ArrowFieldWriter keyWriter, ArrowFieldWriter valueWriter) {
        super(mapVector);
        this.mapVector = mapVector;
        this.entryVector = (StructVector) mapVector.getDataVector();
        this.keyWriter = keyWriter;
        this.valueWriter = valueWriter;
    }

    /**
     * An empty map.
     */
    @Override
    void setDefaultValue() {
        this.mapVector.startNewValue(this.count);
        this.mapVector.endValue(this.count, 0);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        InternalMap map = row.getMap(ordinal);
        InternalArray keyArray = map.keyArray();
        InternalArray valueArray = map.valueArray();
        this.mapVector.startNewValue(this.count);
        for (int i = 0; i < map.size(); i++) {
            // The key writer's count is the index of the entry struct being filled.
            this.entryVector.setIndexDefined(keyWriter.count);
            keyWriter.write(keyArray, i);
            valueWriter.write(valueArray, i);
        }
        this.mapVector.endValue(this.count, map.size());
    }

    @Override
    public void finish() {
        super.finish();
        keyWriter.finish();
        valueWriter.finish();
    }
}
