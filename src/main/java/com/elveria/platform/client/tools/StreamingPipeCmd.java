/*
 * Command-line tool that builds a PipeCmdConf from a JSON file plus option overrides, validates it
 * for the chosen action, and opens a PipeClient backed by a JDBC connection. It then runs one
 * action: ingest delimited files into a channel, or create, list, get or delete a channel. The
 * constructor does all parsing, validation and client setup, so handleAction must run only on a
 * fully built instance; it dispatches and then closes the client. Ingest checks fieldMap against
 * the channel schema and converts each line's values by their mapped types. It writes the rows,
 * then flushes and closes the writer before committing its files to the channel. Results are
 * printed to stdout as channel metadata JSON.
 */
package com.elveria.platform.client.tools;

import com.elveria.platform.client.Channel;
import com.elveria.platform.client.ChannelFile;
import com.elveria.platform.client.PipeClient;
import com.elveria.platform.client.PipeClientBuilder;
import com.elveria.platform.client.StreamingPipeWriter;
import com.elveria.platform.client.api.Row;

import cz.calvadex.common_api.StreamingPipeServiceOuterClass;
import com.google.common.base.Preconditions;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamingPipeCmd {
    private static final Logger LOG = LoggerFactory.getLogger(StreamingPipeCmd.class);
    /**
     * Mutable during a run: streamingPipeIngest may store a new channelId, and
     * fieldMapAndSchemaCheck replaces fieldMap with lower-cased types.
     */
    private final PipeCmdConf conf;
    /**
     * Built once in the constructor and closed at the end of handleAction.
     */
    private final PipeClient client;

    /**
     * Construction order is parse, validate, fill the builder, open the JDBC connection, then
     * build. Any failure here stops the tool before an action runs.
     */
    public StreamingPipeCmd(String[] args) throws IOException {

        conf = parameterParser(args);

        // These checks run after command-line overrides, so a value given either in JSON or as an
        // option satisfies them; isEmpty rejects both null and "".
        Preconditions.checkArgument(!StringUtils.isEmpty(conf.jdbcUrl), "jdbcUrl can not be empty");
        Preconditions.checkArgument(!StringUtils.isEmpty(conf.schemaName), "schemaName can not be empty");
        Preconditions.checkArgument(!StringUtils.isEmpty(conf.tableName), "tableName can not be empty");
        Preconditions.checkArgument(conf.action != null, "action can not be empty");

        // Ingest needs files, a field map, a delimiter and a row key but no channelId, because
        // streamingPipeIngest creates a channel when none is set. GET and DELETE need a channelId,
        // while CREATE and LIST need only the common fields.
        if (conf.action.equals(PipeCmdConf.ActionType.STREAMING_PIPE_INGEST)) {
            Preconditions.checkArgument(!CollectionUtils.isEmpty(conf.filePath), "filePath can not be empty");
            Preconditions.checkArgument(!MapUtils.isEmpty(conf.fieldMap), "fieldMap can not be empty");
            Preconditions.checkArgument(conf.delimiter != null, "delimiter can not be null");
            Preconditions.checkArgument(conf.rowKey != null, "row key can not be null");
        } else if (conf.action.equals(PipeCmdConf.ActionType.GET_CHANNEL)
                || conf.action.equals(PipeCmdConf.ActionType.DELETE_CHANNEL)) {
            Preconditions.checkArgument(conf.channelId != null, "channel id can not be null");
        }

        PipeClientBuilder builder = PipeClient.getBuilder();
        // The same jdbcUrl serves as the service address here and as the JDBC connection URL
        // below.
        builder.serviceAddress(conf.jdbcUrl);
        builder.workspace(conf.workspaceName);
        builder.schema(conf.schemaName);
        builder.table(conf.tableName);

        Properties properties = new Properties();
        // Credentials are added only when both are present; a lone username or password is
        // ignored.
        if (conf.username != null && conf.password != null) {
            properties.put("username", conf.username);
            properties.put("password", conf.password);
        }
        // Applied after the credentials, so a "username" or "password" key in conf.properties
        // replaces them.
        if (conf.properties != null) {
            properties.putAll(conf.properties);
        }

        // Put last, so these three keys override any same-named entries from conf.properties.
        properties.put("cz.streaming.pipe.minimal.commit.interval", "0");
        properties.put("cz.streaming.pipe.file.minimal.size", "0");
        properties.put("cz.streaming.pipe.file.minimal.row", "0");

        builder.properties(properties);

        Connection conn = null;
        // Class.forName loads the driver class so DriverManager can find it. Any failure,
        // including a missing class or a refused connection, is rethrown unchecked.
        try {
            Class.forName("com.elveria.client.jdbc.ElveRiaDriver");
            conn = DriverManager.getConnection(conf.jdbcUrl, properties);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        builder.connection(conn);

        client = builder.build();
    }

    /**
     * Declares the options, parses args, loads the JSON file named by -c, then overwrites conf
     * fields with each option that is present. Parse errors print usage and surface as
     * IOException.
     */
    public static PipeCmdConf parameterParser(String[] args)
            throws IOException {
        Options options = new Options();
        options.addOption("h", "help", false, "Print help.");
        options.addOption(
                Option.builder("a")
                        .longOpt("host")
                        .type(String.class)
                        .hasArg(true)
                        .desc(
                                "Action in: STREAMING_PIPE_INGEST,\n    CREATE_CHANNEL,\n    LIST_CHANNEL,\n    GET_CHANNEL,\n    DELETE_CHANNEL")
                        .build());
        options.addOption(
                Option.builder("c")
                        .longOpt("conf")
                        .type(String.class)
                        .hasArg(true)
                        .required()
                        .desc("The json conf user define.")
                        .build());
        options.addOption(
                Option.builder("s")
                        .longOpt("host")
                        .type(String.class)
                        .hasArg(true)
                        .desc("The hostname/ip of the ingestion server")
                        .build());
        options.addOption(
                Option.builder("p")
                        .longOpt("port")
                        .type(Integer.class)
                        .hasArg(true)
                        .desc("The tcp listening port of ingestion server.")
                        .build());
        options.addOption(
                Option.builder("u")
                        .longOpt("url")
                        .type(String.class)
                        .hasArg(true)
                        .desc("The stream url for gateway conf.")
                        .build());
        options.addOption(
                Option.builder("w")
                        .longOpt("workspace")
                        .type(String.class)
                        .hasArg(true)
                        .desc("If your workspace is passed from script,you can specify it here.")
                        .build());
        options.addOption(
                Option.builder("sn")
                        .longOpt("schemaName")
                        .type(String.class)
                        .hasArg(true)
                        .desc("If your schemaName is passed from script,you can specify it here.")
                        .build());
        options.addOption(
                Option.builder("tn")
                        .longOpt("tableName")
                        .type(String.class)
                        .hasArg(true)
                        .desc("If your tableName is passed from script,you can specify it here.")
                        .build());
        options.addOption(
                Option.builder("un")
                        .longOpt("username")
                        .type(String.class)
                        .hasArg(true)
                        .desc("User name for authentication.")
                        .build());
        options.addOption(
                Option.builder("pw")
                        .longOpt("password")
                        .type(String.class)
                        .hasArg(true)
                        .desc("Password for authentication.")
                        .build());
        options.addOption(
                Option.builder("cid")
                        .longOpt("channelId")
                        .type(Long.class)
                        .hasArg(true)
                        .desc("ChannelId")
                        .build());
        options.addOption(
                Option.builder("rk")
                        .longOpt("rowKey")
                        .type(Long.class)
                        .hasArg(true)
                        .desc("RowKey")
                        .build());

        HelpFormatter hf = new HelpFormatter();
        hf.setWidth(110);

        CommandLineParser parser = new DefaultParser();
        try {
            CommandLine commandLine = parser.parse(options, args);
            if (commandLine.hasOption('h')) {
                hf.printHelp("WrapExample", options, true);
                // Help is only printed after a successful parse, and the process then ends at once
                // with status 1.
                System.exit(1);
            }
            final boolean exist = commandLine.hasOption("c");
            if (!exist) {
                throw new ParseException("The Conf File parse fail or not set.");
            }
            final String confPath = commandLine.getOptionValue("c");
            final PipeCmdConf conf =
                    new JsonParser().parserPipeCmdConf(confPath);
            // Recorded after parsing so that it wins over any configurePath in the JSON; ingest
            // resolves relative file paths from it.
            conf.configurePath = confPath;

            if (commandLine.hasOption("a")) {
                // valueOf needs the exact, case-sensitive constant name. For example,
                // "list_channel" throws IllegalArgumentException, which is not caught by the
                // ParseException handler.
                conf.action = PipeCmdConf.ActionType.valueOf(commandLine.getOptionValue("a"));
            }

            // Looked up by its long name "url"; the short form -u sets the same option.
            if (commandLine.hasOption("url")) {
                conf.jdbcUrl = commandLine.getOptionValue("url");
            }

            if (commandLine.hasOption("w")) {
                conf.workspaceName = commandLine.getOptionValue("w");
            }

            if (commandLine.hasOption("sn")) {
                conf.schemaName = commandLine.getOptionValue("sn");
            }

            if (commandLine.hasOption("tn")) {
                conf.tableName = commandLine.getOptionValue("tn");
            }

            if (commandLine.hasOption("un")) {
                conf.username = commandLine.getOptionValue("un");
            }

            if (commandLine.hasOption("pw")) {
                conf.password = commandLine.getOptionValue("pw");
            }

            if (commandLine.hasOption("cid")) {
                // Long.valueOf throws NumberFormatException for non-numeric text, and that
                // exception is also not caught below.
                conf.channelId = Long.valueOf(commandLine.getOptionValue("cid"));
            }

            if (commandLine.hasOption("rk")) {
                conf.rowKey = commandLine.getOptionValue("rk");
            }

            return conf;
        } catch (ParseException e) {
            hf.printHelp("Example", options, true);
            throw new IOException(e);
        }
    }

    /**
     * Rejects unknown type names, lower-cases every type while keeping key order, and requires the
     * channel schema's fields to match fieldMap keys one for one. For example, {id:INT,
     * name:String} becomes {id:int, name:string}; schema fields id,name pass, while id,name,age
     * fails on count.
     */
    private static void fieldMapAndSchemaCheck(StreamingPipeServiceOuterClass.StreamSchema schema, PipeCmdConf conf) {

        for (Map.Entry<String, String> entry : conf.fieldMap.entrySet()) {
            // This accepted set must stay in step with the conversion switch in
            // streamingPipeIngest, which throws on any name it lacks.
            switch (entry.getValue().toLowerCase()) {
                case "boolean":
                case "bool":
                case "int8":
                case "int16":
                case "int":
                case "int32":
                case "integer":
                case "bigint":
                case "int64":
                case "float":
                case "double":
                case "json":
                case "string":
                case "varchar":
                case "char":
                case "decimal":
                case "date":
                case "binary":
                case "datetime":
                    break;
                default:
                    throw new UnsupportedOperationException("Unsupported type: " + entry.getValue());
            }
        }

        LinkedHashMap<String, String> resetMap = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : conf.fieldMap.entrySet()) {
            resetMap.put(entry.getKey(), entry.getValue().toLowerCase());
        }
        // Replacing the map means every later read of fieldMap, including the column and type
        // lists in ingest, sees lower-case types.
        conf.fieldMap = resetMap;

        // The count check plus the per-field check below means each schema field name must appear
        // as a key. Key lookup is case-sensitive here, unlike the row-key match.
        if (schema.getFieldsList().size() != conf.fieldMap.size()) {
            throw new RuntimeException("Schema not match with config:" + schema);
        }

        schema.getFieldsList().forEach(fieldSchema -> {
            if (!conf.fieldMap.containsKey(fieldSchema.getName())) {
                throw new RuntimeException("Field missing:" + fieldSchema.getName());
            }
        });
    }

    public static void main(String[] args) throws Exception {
        StreamingPipeCmd cmd = new StreamingPipeCmd(args);
        cmd.handleAction();
    }

    /**
     * The elapsed time is converted from nanoseconds to seconds; for example, 2,500,000,000 ns
     * logs 2.5 s. The client is closed only when the chosen action returns normally.
     */
    public void handleAction() throws Exception {
        long startTime = System.nanoTime();
        if (conf.action.equals(PipeCmdConf.ActionType.STREAMING_PIPE_INGEST)) {
            streamingPipeIngest();
        } else if (conf.action.equals(PipeCmdConf.ActionType.CREATE_CHANNEL)) {
            createChannel();
        } else if (conf.action.equals(PipeCmdConf.ActionType.LIST_CHANNEL)) {
            listChannel();
        } else if (conf.action.equals(PipeCmdConf.ActionType.GET_CHANNEL)) {
            getChannel();
        } else if (conf.action.equals(PipeCmdConf.ActionType.DELETE_CHANNEL)) {
            deleteChannel();
        }
        this.client.close(1000);
        LOG.info("Process runtime: {} s", (System.nanoTime() - startTime) / 1000.0 / 1000.0 / 1000.0);
    }

    public void createChannel() throws Exception {
        Channel channel = client.createChannel();
        try {
            // Protobuf JsonFormat renders the channel metadata message as JSON.
            System.out.println(JsonFormat.printer().print(channel.getChannelMeta()));
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    public void listChannel() throws Exception {
        List<Channel> channelList = client.listChannel();
        // Prints "[", the items joined by commas, and "]" on separate lines to form a JSON array.
        // With no channels, an empty line sits between the brackets.
        System.out.println("[");
        List<String> jsonItem = new ArrayList<>();
        channelList.forEach(channelMeta -> {
            try {
                jsonItem.add(JsonFormat.printer().print(channelMeta.getChannelMeta()));
            } catch (InvalidProtocolBufferException e) {
                // forEach's lambda cannot throw checked exceptions, so a print failure is wrapped
                // and aborts the listing.
                throw new RuntimeException(e);
            }
        });
        System.out.println(StringUtils.join(jsonItem, ","));
        System.out.println("]");
    }

    public void getChannel() throws Exception {
        Channel channel = client.getChannel(conf.channelId);
        try {
            System.out.println(JsonFormat.printer().print(channel.getChannelMeta()));
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteChannel() throws Exception {
        client.deleteChannel(conf.channelId);
        System.out.println("OK");
    }

    /**
     * The order of steps is: resolve the channel, check the schema, write all rows from every
     * file, flush, close the writer, then commit the writer's file list to the channel.
     */
    public void streamingPipeIngest() throws Exception {

        Channel channel = null;
        // Without a configured id, a channel is created and its id stored in conf. Either way, the
        // channel used below is the one returned by getChannel.
        if (conf.channelId == null) {
            channel = client.createChannel();
            conf.channelId = channel.getChannelMeta().getChannelId();
        }
        channel = client.getChannel(conf.channelId);
        // This must run before the lists below are built, because it replaces fieldMap with
        // lower-cased types.
        fieldMapAndSchemaCheck(channel.getSchema(), conf);
        // Index i in both lists corresponds to the i-th delimited value of each line.
        List<String> columnNameList = new ArrayList(conf.fieldMap.keySet());
        List<String> fieldTypeList = new ArrayList(conf.fieldMap.values());

        StreamingPipeWriter writer = client.openWriter(channel);
        Path configureFilePath = Paths.get(conf.configurePath).getParent();
        long totalWriteNum = 0, readStartTime = System.nanoTime();
        for (String filePath : conf.filePath) {
            Path path = Paths.get(filePath);
            // Relative entries resolve against the config file's directory. For example, with
            // config /opt/job/conf.json, "data/a.csv" becomes /opt/job/data/a.csv and "../x.csv"
            // normalizes to /opt/x.csv.
            if (!path.isAbsolute()) {
                path = configureFilePath.resolve(path);
            }
            path = path.normalize();
            LOG.info("start to feed data with target file {}", path);
            // Each file is read as UTF-8 and closed by try-with-resources, even when a line fails.
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(path.toString()), "UTF-8"));
            ) {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Pattern.quote makes the delimiter literal, so "|" splits on the pipe
                    // character rather than acting as regex alternation. String.split drops
                    // trailing empty strings, so "1,a," against three fields gives two parts and
                    // is rejected.
                    String[] str = line.split(Pattern.quote(conf.delimiter));
                    // A single malformed line aborts the whole run with the offending line in the
                    // message.
                    if (str.length != conf.fieldMap.size()) {
                        throw new IOException("Error Data Format: \n" + line);
                    }
                    Row row = writer.createRow();
                    // Remains "" when no column name equals conf.rowKey, ignoring case.
                    String rowKey = "";
                    for (int i = 0; i < columnNameList.size(); i++) {
                        if (columnNameList.get(i).equalsIgnoreCase(conf.rowKey)) {
                            rowKey = str[i];
                        }
                        switch (fieldTypeList.get(i).toLowerCase()) {
                            case "boolean":
                            case "bool":
                                // parseBoolean yields true only for "true" in any case; every
                                // other value becomes false.
                                row.setValue(columnNameList.get(i), Boolean.parseBoolean(str[i]));
                                break;
                            case "int8":
                                row.setValue(columnNameList.get(i), Byte.valueOf(str[i]));
                                break;
                            case "int16":
                                row.setValue(columnNameList.get(i), Short.valueOf(str[i]));
                                break;
                            case "int":
                            case "int32":
                            case "integer":
                                row.setValue(columnNameList.get(i), Integer.parseInt(str[i]));
                                break;
                            case "bigint":
                            case "int64":
                                row.setValue(columnNameList.get(i), Long.parseLong(str[i]));
                                break;
                            case "float":
                                row.setValue(columnNameList.get(i), Float.parseFloat(str[i]));
                                break;
                            case "double":
                                row.setValue(columnNameList.get(i), Double.parseDouble(str[i]));
                                break;
                            case "string":
                            case "varchar":
                            case "char":
                            case "json":
                                row.setValue(columnNameList.get(i), str[i]);
                                break;
                            case "decimal":
                                row.setValue(columnNameList.get(i), new BigDecimal(str[i]));
                                break;
                            case "date":
                                // Date.valueOf expects yyyy-[m]m-[d]d, and Timestamp.valueOf below
                                // expects yyyy-[m]m-[d]d hh:mm:ss[.f...]. Other text throws
                                // IllegalArgumentException, while numeric parse errors throw
                                // NumberFormatException; none are caught.
                                row.setValue(columnNameList.get(i), Date.valueOf(str[i]));
                                break;
                            case "binary":
                                // getBytes without arguments encodes with the platform default
                                // charset.
                                row.setValue(columnNameList.get(i), str[i].getBytes());
                                break;
                            case "datetime":
                                row.setValue(columnNameList.get(i), Timestamp.valueOf(str[i]));
                                break;
                            default:
                                throw new UnsupportedOperationException("Unsupported type: " + fieldTypeList.get(i));
                        }
                    }

                    // Each row is written together with the value of its row-key column.
                    writer.write(row, rowKey);
                    totalWriteNum++;
                }
            }
        }
        // The flush happens before the timer stops, so the reported cost includes it.
        writer.flush();
        long costTime = System.nanoTime() - readStartTime;
        LOG.info("end to feed data size: {} cost: {} ms", totalWriteNum, costTime / 1000 / 1000);
        // Rows divided by seconds: for example, 10,000 rows over 2,000,000,000 ns is 2.0 s, which
        // logs 5000 r/s.
        LOG.info("data tps: {} r/s", totalWriteNum / (costTime / 1000.0 / 1000.0 / 1000.0));

        // A writer that is not ready only triggers a warning; closing and committing still go
        // ahead.
        if (!writer.readyToClose()) {
            LOG.warn("writer not ready to close since data not enough,"
                    + " total size:{} total rows:{}", writer.getTotalSize(), writer.getTotalRows());
        }
        writer.close(1000);

        // The file list is read after close and committed to the channel, which makes the written
        // data part of it.
        List<ChannelFile> fileList = writer.getFileList();
        client.commitFiles(channel, fileList);
        System.out.println(JsonFormat.printer().print(channel.getChannelMeta()));
    }
}
