/*
 * Finishes a volume file transfer from the server's outcome and returns a JDBC ResultSet. execute
 * picks the upload or download branch from the request command. A FAILED status becomes an
 * SQLException, and a CONTINUE status makes the agent run one follow-up statement on the stored
 * connection. For PUT, that follow-up is a new PUT rebuilt from the request, with wildcard or
 * directory paths expanded into real local files. For other commands, it is the original SQL
 * prefixed with a next-marker setting, and its rows are merged into the first result. The outcome,
 * connection and SQL are fixed at construction.
 */
package com.elveria.client.jdbc.core;

import cz.calvadex.VolumeOuterClass;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CZFileTransferAgent {
    Logger logger = LoggerFactory.getLogger(CZFileTransferAgent.class);
    private VolumeOuterClass.VolumeFileTransferOutcome outcome;
    private CZConnection connection;
    /**
     * Original statement text; only the GET branch reuses it, as the tail of the follow-up query.
     */
    private String sql;
    public CZFileTransferAgent(VolumeOuterClass.VolumeFileTransferOutcome outcome, CZConnection connection, String sql) {
        this.outcome = outcome;
        this.connection = connection;
        this.sql = sql;
    }

    public ResultSet execute() throws SQLException, IOException {
        // PUT in any case takes the upload path, as in genVolumeResultSet; every other command goes
        // through the GET handling.
        if(outcome.getRequest().getCommand().equalsIgnoreCase("PUT")) {
            return handlePutCommand(outcome);
        }
        return handleGetCommand(outcome, sql);
    }

    private ResultSet handleGetCommand(VolumeOuterClass.VolumeFileTransferOutcome outcome, String sql) throws SQLException, IOException {
        // The status check comes before any result set is built, so the server's error text
        // reaches the caller as the exception message.
        if (outcome.getStatus() == VolumeOuterClass.VolumeFileTransferOutcome.Status.FAILED) {
            throw new SQLException("Get volume failed: " + outcome.getError());
        }
        // The first result always comes from the outcome itself, whether or not a continuation
        // follows.
        ResultSet resultSet = CZLakehouseResponseHelper.genVolumeResultSet(outcome);
        // Both conditions are needed; a CONTINUE status with an empty marker returns only the
        // first result.
        if (outcome.getStatus().equals(VolumeOuterClass.VolumeFileTransferOutcome.Status.CONTINUE) && !outcome.getNextMarker().isEmpty()) {
            try (Statement statement = connection.createStatement()) {
                // For marker m1 and statement S this runs "set
                // cz.sql.volume.file.transfer.next.marker=m1;S"; the marker goes in verbatim, and
                // only the local parameter changes, not the field.
                sql = "set cz.sql.volume.file.transfer.next.marker=" + outcome.getNextMarker() + ";" + sql;
                ResultSet rs = statement.executeQuery(sql);
                // The merge happens inside the try block, so rs is read before the statement is
                // closed on exit.
                resultSet = CZLakehouseResponseHelper.mergeVolumeResultSet(resultSet, rs);
            }
        }
        return resultSet;
    }
    
    private ResultSet handlePutCommand(VolumeOuterClass.VolumeFileTransferOutcome outcome) throws SQLException, IOException {
        // Any status other than FAILED or CONTINUE falls through to build the result straight from
        // the outcome.
        if (outcome.getStatus() == VolumeOuterClass.VolumeFileTransferOutcome.Status.FAILED) {
            throw new SQLException("Put volume failed: " + outcome.getError());
        } else if (outcome.getStatus() == VolumeOuterClass.VolumeFileTransferOutcome.Status.CONTINUE) {
            // Throws before any statement is opened if expanding the local paths yields no files.
            String sql = genNewPutSql(outcome);
            try (CZStatement statement = new CZStatement(connection)) {
                ResultSet rs = statement.executeQuery(sql);
                // Rows are copied into a list while the statement is still open, and the returned
                // result set is built from that list by initVolumeResultSet.
                List<String> rsList = CZLakehouseResponseHelper.getVolumeResult(rs);
                return CZLakehouseResponseHelper.initVolumeResultSet(rsList);
            }
        }
        return CZLakehouseResponseHelper.genVolumeResultSet(outcome);
    }

    private String genNewPutSql(VolumeOuterClass.VolumeFileTransferOutcome outcome) throws SQLException {
        String prefix = "";
        // The first option named SOURCE_PREFIX in any case is used; without one, prefix stays
        // empty, and startsWith("") accepts every file name.
        for (VolumeOuterClass.VolumeFileTransferRequest.Option option : outcome.getRequest().getOptionsList()) {
            if (option.getName().equalsIgnoreCase("SOURCE_PREFIX")) {
                prefix = option.getValue();
                break;
            }
        }
        List<String> localFileList = getRealLocalFileList(outcome.getRequest().getLocalPathsList(), prefix);
        if(!localFileList.isEmpty()) {
            String sql = "put ";
            for (int i = 0; i < localFileList.size(); i++) {
                // Each path is single-quoted and comma-separated, e.g. ["/d/a.csv", "/d/b.csv"]
                // gives "put '/d/a.csv', '/d/b.csv'".
                sql += "'" + localFileList.get(i) + "'";
                if (i != localFileList.size() - 1) {
                    sql += ", ";
                }
            }
            sql += " TO " + outcome.getRequest().getVolumeIdentifier();
            // A subdirectory takes precedence over a file name; if both are empty, neither clause
            // is added.
            if (!outcome.getRequest().getSubdirectory().isEmpty()) {
                sql += " SUBDIRECTORY '" + outcome.getRequest().getSubdirectory() + "'";
            } else if (!outcome.getRequest().getFile().isEmpty()) {
                sql += " FILE '" + outcome.getRequest().getFile() + "'";
            }
            // Every option is appended unquoted as name = value, SOURCE_PREFIX included, e.g. "...
            // TO vol SUBDIRECTORY 'x' SOURCE_PREFIX = a".
            for (VolumeOuterClass.VolumeFileTransferRequest.Option option : outcome.getRequest().getOptionsList()) {
                sql += " " + option.getName() + " = " + option.getValue();
            }
            return sql;
        }
        throw new SQLException("No local file to put");
    }

    private List<String> getRealLocalFileList(List<String> localPathList, String prefix) throws SQLException {
        List<String> localFileList = new ArrayList<>();
        for (String localPath : localPathList) {
            if (localPath.endsWith("*") || localPath.endsWith("/")) {
                // Files.walk descends into all subdirectories; try-with-resources closes the
                // stream, which holds open directory handles.
                try (Stream<Path> paths = Files.walk(Paths.get(localPath.substring(0, localPath.length() - 1)))) {
                    List<Path> filenames = paths
                            .filter(Files::isRegularFile)
                            .filter(file -> file.getFileName().toString().startsWith(prefix))
                            .collect(Collectors.toList());
                    for (Path path : filenames) {
                        localFileList.add(path.toString());
                    }
                } catch (IOException e) {
                    // Only the IOException message is kept; the original exception is not attached
                    // as a cause.
                    throw new SQLException("Get local file list error: " + e.getMessage());
                }
            } else {
                // Any other path is passed through as given, without checking that it exists.
                localFileList.add(localPath);
            }
        }
        return localFileList;
    }
}
