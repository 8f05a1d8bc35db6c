package cz.calvadex;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * This is the read view shared by the SQLJob message and its builder. query and defaultNamespace
 * are repeated string fields. Each has a list, a count, an indexed getter and an indexed bytes
 * getter, and the index must be between 0 and count minus 1. hasSqlConfig reports whether the
 * message field was set at all. getQueryTypeValue returns the raw wire number, which may have no
 * QueryType constant in this build. Read that number when unknown query types must be kept or
 * passed on unchanged.
 */
public interface SQLJobOrBuilder
        extends
        // @@protoc_insertion_point(interface_extends:cz.calvadex.SQLJob)
        MessageOrBuilder {

    /**
     * <pre>
     * SQLJob defines the Job of having query in `SQL` language.
     * </pre>
     *
     * @return A list containing the query.
     */
    List<String>
    getQueryList();
    /**
     * <pre>
     * SQLJob defines the Job of having query in `SQL` language.
     * </pre>
     *
     * @return The count of query.
     */
    int getQueryCount();
    /**
     * <pre>
     * SQLJob defines the Job of having query in `SQL` language.
     * </pre>
     *
     * @param index The index of the element to return.
     * @return The query at the given index.
     */
    String getQuery(int index);
    /**
     * <pre>
     * SQLJob defines the Job of having query in `SQL` language.
     * </pre>
     *
     * @param index The index of the value to return.
     * @return The bytes of the query at the given index.
     */
    ByteString
    getQueryBytes(int index);

    /**
     * <pre>
     * DefaultNamespace is the namespace in which the query is executed.
     * </pre>
     *
     * @return A list containing the defaultNamespace.
     */
    List<String>
    getDefaultNamespaceList();
    /**
     * <pre>
     * DefaultNamespace is the namespace in which the query is executed.
     * </pre>
     *
     * @return The count of defaultNamespace.
     */
    int getDefaultNamespaceCount();
    /**
     * <pre>
     * DefaultNamespace is the namespace in which the query is executed.
     * </pre>
     *
     * @param index The index of the element to return.
     * @return The defaultNamespace at the given index.
     */
    String getDefaultNamespace(int index);
    /**
     * <pre>
     * DefaultNamespace is the namespace in which the query is executed.
     * </pre>
     *
     * @param index The index of the value to return.
     * @return The bytes of the defaultNamespace at the given index.
     */
    ByteString
    getDefaultNamespaceBytes(int index);

    /**
     * <pre>
     * SQLJobConfig declares the Job configuration. Please take a look at
     * `SQLJobConfig` to find out available fields.
     * </pre>
     *
     * @return Whether the sqlConfig field is set.
     */
    boolean hasSqlConfig();
    /**
     * <pre>
     * SQLJobConfig declares the Job configuration. Please take a look at
     * `SQLJobConfig` to find out available fields.
     * </pre>
     *
     * @return The sqlConfig.
     */
    SQLJobConfig getSqlConfig();
    /**
     * <pre>
     * SQLJobConfig declares the Job configuration. Please take a look at
     * `SQLJobConfig` to find out available fields.
     * </pre>
     */
    SQLJobConfigOrBuilder getSqlConfigOrBuilder();

    /**
     * <pre>
     * The id of the instance to which the job belongs.
     * </pre>
     *
     * @return The defaultInstanceId.
     */
    long getDefaultInstanceId();

    /**
     * <pre>
     * Type of the query.
     * </pre>
     *
     * @return The enum numeric value on the wire for queryType.
     */
    int getQueryTypeValue();
    /**
     * <pre>
     * Type of the query.
     * </pre>
     *
     * @return The queryType.
     */
    QueryType getQueryType();
}
