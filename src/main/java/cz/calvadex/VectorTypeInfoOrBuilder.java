package cz.calvadex;

import com.google.protobuf.MessageOrBuilder;

/**
 * This is the read view shared by VectorTypeInfo and its builder. getDimension is a uint32 held in
 * an int, so values above 2147483647 come back negative.
 */
public interface VectorTypeInfoOrBuilder
        extends
        // @@protoc_insertion_point(interface_extends:cz.calvadex.VectorTypeInfo)
        MessageOrBuilder {

    /**
     * <pre>
     * VectorNumberType represents the number type of the elements
     * of a vector.
     * </pre>
     *
     * <code>.cz.calvadex.VectorNumberType numberType = 1;</code>
     *
     * @return The enum numeric value on the wire for numberType.
     */
    int getNumberTypeValue();
    /**
     * <pre>
     * VectorNumberType represents the number type of the elements
     * of a vector.
     * </pre>
     *
     * <code>.cz.calvadex.VectorNumberType numberType = 1;</code>
     *
     * @return The numberType.
     */
    VectorNumberType getNumberType();

    /**
     * <pre>
     * Vector dimension.
     * </pre>
     *
     * <code>uint32 dimension = 2;</code>
     *
     * @return The dimension.
     */
    int getDimension();
}
