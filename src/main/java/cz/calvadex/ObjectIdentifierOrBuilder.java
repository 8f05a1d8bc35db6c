package cz.calvadex;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Identifier for an object.
 */
public interface ObjectIdentifierOrBuilder extends
    MessageOrBuilder {

  /**
   * @return The enum numeric value on the wire for type.
   */
  int getTypeValue();
  /**
   * @return The type.
   */
  ObjectType getType();

  /**
   * @return Whether the accountId field is set.
   */
  boolean hasAccountId();
  /**
   * @return The accountId.
   */
  long getAccountId();

  /**
   * @return Whether the accountName field is set.
   */
  boolean hasAccountName();
  /**
   * @return The accountName.
   */
  String getAccountName();
  /**
   * @return The bytes for accountName.
   */
  ByteString
      getAccountNameBytes();

  /**
   * @return The instanceId.
   */
  long getInstanceId();

  /**
   * @return Whether the instanceName field is set.
   */
  boolean hasInstanceName();
  /**
   * @return The instanceName.
   */
  String getInstanceName();
  /**
   * @return The bytes for instanceName.
   */
  ByteString
      getInstanceNameBytes();

  /**
   * @return A list containing the namespace.
   */
  List<String>
      getNamespaceList();
  /**
   * @return The count of namespace.
   */
  int getNamespaceCount();
  /**
   * @param index The index of the element to return.
   * @return The namespace at the given index.
   */
  String getNamespace(int index);
  /**
   * @param index The index of the value to return.
   * @return The bytes of the namespace at the given index.
   */
  ByteString
      getNamespaceBytes(int index);

  /**
   * @return A list containing the namespaceId.
   */
  List<Long> getNamespaceIdList();
  /**
   * @return The count of namespaceId.
   */
  int getNamespaceIdCount();
  /**
   * @param index The index of the element to return.
   * @return The namespaceId at the given index.
   */
  long getNamespaceId(int index);

  /**
   * @return A list containing the namespaceType.
   */
  List<ObjectType> getNamespaceTypeList();
  /**
   * @return The count of namespaceType.
   */
  int getNamespaceTypeCount();
  /**
   * @param index The index of the element to return.
   * @return The namespaceType at the given index.
   */
  ObjectType getNamespaceType(int index);
  /**
   * @return A list containing the enum numeric values on the wire for namespaceType.
   */
  List<Integer>
      getNamespaceTypeValueList();
  /**
   * @param index The index of the value to return.
   * @return The enum numeric value on the wire of namespaceType at the given index.
   */
  int getNamespaceTypeValue(int index);

  /**
   * @return The name.
   */
  String getName();
  /**
   * @return The bytes for name.
   */
  ByteString
      getNameBytes();

  /**
   * @return The id.
   */
  long getId();

  /**
   * @return The version.
   */
  String getVersion();
  /**
   * @return The bytes for version.
   */
  ByteString
      getVersionBytes();

  /**
   * @return Whether the referenceType field is set.
   */
  boolean hasReferenceType();
  /**
   * @return The enum numeric value on the wire for referenceType.
   */
  int getReferenceTypeValue();
  /**
   * @return The referenceType.
   */
  ObjectType getReferenceType();
}
