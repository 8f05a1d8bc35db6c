package com.google.protobuf;

/**
 * Wraps a byte array as a ByteString without copying it. The array must not change afterwards.
 */
public class ByteStringWrap {

    public static ByteString wrap(byte[] bytes) {
        return UnsafeByteOperations.unsafeWrap(bytes);
    }
}
