/*
 * Checks that three generated protobuf outer classes report package cz.calvadex in their
 * descriptors, and that sample messages survive JSON and binary round trips unchanged.
 */
package cz.calvadex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.protobuf.Message;
import com.google.protobuf.util.JsonFormat;
import org.junit.jupiter.api.Test;

class GeneratedDescriptorTest {

  /**
   * Prints the message to JSON, merges that into an empty builder of the same type and compares
   * the result. It then does the same through toByteArray and the type's parser, so both encodings
   * must preserve every field set.
   */
  private static <T extends Message> void roundTrip(T message) throws Exception {
    String json = JsonFormat.printer().print(message);
    Message.Builder builder = message.newBuilderForType();
    JsonFormat.parser().merge(json, builder);
    assertEquals(message, builder.build());
    assertEquals(message, message.getParserForType().parseFrom(message.toByteArray()));
  }

  @Test
  void outerClassesLoadUnderTheirJavaPackage() throws Exception {
    assertEquals("cz.calvadex", DataTypeOuterClass.getDescriptor().getPackage());
    assertEquals("cz.calvadex", ObjectIdentifierOuterClass.getDescriptor().getPackage());
    assertEquals("cz.calvadex", JobMetaOuterClass.getDescriptor().getPackage());

    roundTrip(VectorTypeInfo.newBuilder().setNumberType(VectorNumberType.F32).setDimension(8).build());
    // Picks the second declared ObjectType constant by index.
    roundTrip(ObjectIdentifier.newBuilder().setType(ObjectType.values()[1]).setInstanceId(7)
        .addNamespace("ws").setName("t1").setAccountName("acct").build());
    roundTrip(JobCost.newBuilder().setCpu(2).setMemory(64).setRuntimeWallTimeNs(123456789L).build());
  }
}
