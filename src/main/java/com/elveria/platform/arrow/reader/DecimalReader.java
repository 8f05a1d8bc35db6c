/*
 * Reads decimal Arrow columns and fits each value to the precision and scale the caller asks for.
 * getDecimal fetches the BigDecimal, passes it through changePrecision, and returns the rescaled
 * value. If the value cannot fit, it returns zero instead.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.DecimalVector;
import scala.Tuple2;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DecimalReader extends ArrowFieldReader {
    private static final Logger LOG = LoggerFactory.getLogger(DecimalReader.class);
    private static final BigDecimal EMPTY_DECIMAL = new BigDecimal(0);

    private final DecimalVector decimalVector;
    private final int precision;
    private final int scale;

    public DecimalReader(DecimalVector decimalVector) {
        super(decimalVector);
        this.decimalVector = decimalVector;
        this.precision = decimalVector.getPrecision();
        this.scale = decimalVector.getScale();
    }

    @Override
    public BigDecimal getDecimal(int pos, int precision, int scale) {
        var decimal = decimalVector.getObject(pos);
        var tuple2 = changePrecision(decimal, precision, scale);
        if (tuple2._1) {
            return tuple2._2;
        } else {
            return EMPTY_DECIMAL;
        }
    }

    private Tuple2<Boolean, BigDecimal> changePrecision(BigDecimal decimal, int precision, int scale) {

        // A value that already matches both the requested precision and scale passes through
        // untouched. Otherwise the scale is set with HALF_UP rounding; for example, 12.345 at
        // scale 2 becomes 12.35, which has precision 4.
        if (decimal.precision() != precision || decimal.scale() != scale) {
            decimal = decimal.setScale(scale, RoundingMode.HALF_UP);
            // If the rounded value still needs more digits than allowed, it counts as an overflow.
            // For example, 12345.6 at scale 2 becomes 12345.60, precision 7, which fails a
            // requested precision of 5. A warning is logged and the false flag makes getDecimal
            // return zero.
            if (decimal.precision() > precision) {
                LOG.warn("data precision {} > DecimalType precision {}. Cast Overflow.", decimal.precision(), precision);
                return new Tuple2<>(false, null);
            }
        }

        return new Tuple2<>(true, decimal);
    }
}
