package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.DecimalVector;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes decimal columns, fitting each value to the vector's precision and scale.
 */
public class DecimalWriter extends ArrowFieldWriter {
    private static final Logger LOG = LoggerFactory.getLogger(DecimalWriter.class);

    private final DecimalVector decimalVector;
    private final int precision;
    private final int scale;

    public DecimalWriter(DecimalVector decimalVector) {
        super(decimalVector);
        this.decimalVector = decimalVector;
        this.precision = decimalVector.getPrecision();
        this.scale = decimalVector.getScale();
    }

    @Override
    void setDefaultValue() {
        this.decimalVector.setSafe(this.count, BigDecimal.ZERO.setScale(scale));
    }

    /**
     * The value is rounded HALF_UP to the column scale, as DecimalReader does: 1.235 in
     * decimal(4,2) gives 1.24. A value that then needs more digits than the precision overflows
     * and is written as 0, the value DecimalReader returns on overflow.
     */
    @Override
    void setValue(DataGetters row, int ordinal) {
        BigDecimal decimal = row.getDecimal(ordinal, precision, scale).setScale(scale, RoundingMode.HALF_UP);
        if (decimal.precision() > precision) {
            LOG.warn("data precision {} > DecimalType precision {}. Cast Overflow.", decimal.precision(), precision);
            setDefaultValue();
        } else {
            this.decimalVector.setSafe(this.count, decimal);
        }
    }
}
