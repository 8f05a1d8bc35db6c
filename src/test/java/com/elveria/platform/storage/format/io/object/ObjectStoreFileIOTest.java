/*
 * Writes random bytes through the platform FileIO, built from load options and an objectstore
 * configuration, to an ObjectStoreServer running on a JUnit temporary directory. It then reads
 * them back through a separately configured CALFileIO with scheme oss and compares them byte for
 * byte. Both write and calFileIO take the port from the one static server, so the server must be
 * started in @BeforeAll before any helper runs. The cases cover a write with no multipart options,
 * multipart uploads with each multipart type, a part the server refuses, and an object that was
 * never written.
 */
package com.elveria.platform.storage.format.io.object;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elveria.platform.common.Configure;
import com.elveria.platform.storage.format.LoadOptions;
import com.elveria.platform.storage.format.io.FileIO;
import com.elveria.platform.storage.format.io.PositionOutputStream;
import com.elveria.platform.storage.format.option.FileOptions;
import com.elveria.stub.ObjectStoreServer;

import cz.elritec.org.apache.iceberg.cz.cal.CALFileIO;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.stream.Stream;

import org.apache.iceberg.exceptions.NotFoundException;
import org.apache.iceberg.io.InputFile;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Staged files written through ObjectStoreFileIO (CALFileIO, scheme oss) to the object-store stand-in.
 */
class ObjectStoreFileIOTest {

  /**
   * Used for the writer's objectstore.path and for every object path, so the write side and the
   * read side address the same bucket prefix.
   */
  private static final String LOCATION = "oss://bucket/staging";
  /**
   * 102,400 bytes; the refused-part test asks for parts of twice this, 204,800 bytes, and writes
   * 307,200 bytes.
   */
  private static final int MAX_PART_SIZE = 100 * 1024;

  @TempDir
  static Path root;
  private static ObjectStoreServer server;

  @BeforeAll
  static void startServer() throws IOException {
    // Port 0 here; the helpers never assume a port and always read it back through server.port().
    server = new ObjectStoreServer(root, 0, MAX_PART_SIZE);
  }

  @AfterAll
  static void stopServer() {
    server.close();
  }

  @Test
  void writesStagedFileWithOnePut() throws IOException {
    // With empty options the writer is never told to enable multipart upload.
    byte[] data = randomBytes(50_000);
    write(new Properties(), LOCATION + "/single.parquet", data);
    assertArrayEquals(data, read(LOCATION + "/single.parquet"));
  }

  @ParameterizedTest
  @ValueSource(strings = {"buffer", "file"})
  void writesStagedFileInParts(String multipartType) throws IOException {
    // The type comes from the parameter, so the same kind of data is uploaded once with each
    // multipart type, each to its own path.
    Properties options = multipart(multipartType, 64 * 1024);
    // Buffers smaller than a part, and fewer than the parts, so parts roll at the buffer capacity and wait for
    // a buffer to come back.
    options.setProperty("objectstore.cz.fs.object.store.multipart.buffer.capacity", Integer.toString(40_000));
    options.setProperty("objectstore.cz.fs.object.store.multipart.buffer.num", "2");
    // 300,000 bytes is more than four 64 KiB parts (262,144 bytes), so the upload needs several
    // parts whichever size ends them.
    byte[] data = randomBytes(300_000);
    String path = LOCATION + "/multipart-" + multipartType + ".parquet";
    write(options, path, data);
    assertArrayEquals(data, read(path));
  }

  @Test
  void failedPartAbortsTheUploadAndLeavesNoObject() throws IOException {
    // The part size of 204,800 bytes, above the server's maximum, makes the first part fail once
    // 307,200 bytes are written.
    String path = LOCATION + "/too-large-part.parquet";
    // The stand-in refuses parts larger than its maximum part size, as object stores do.
    IOException failure = assertThrows(IOException.class,
        () -> write(multipart("file", 2 * MAX_PART_SIZE), path, randomBytes(3 * MAX_PART_SIZE)));
    // The failure's text is the assertion message, so a leftover object also shows why the write
    // failed.
    assertFalse(calFileIO().newInputFile(path).exists(), failure.toString());
    // A failed upload must leave no pending upload behind. The server is shared by every test, so
    // this listing also counts anything another test left there.
    try (Stream<Path> uploads = Files.list(root.resolve(".uploads"))) {
      assertEquals(0, uploads.count());
    }
  }

  @Test
  void missingObjectIsNotFound() {
    // Read only through CALFileIO: exists() must be false, and opening a stream must throw
    // Iceberg's NotFoundException.
    InputFile missing = calFileIO().newInputFile(LOCATION + "/missing.parquet");
    assertFalse(missing.exists());
    assertThrows(NotFoundException.class, missing::newStream);
  }

  /**
   * Enables multipart upload with the given type and part size on two threads; callers may add
   * further keys to the returned Properties.
   */
  private static Properties multipart(String type, int partSize) {
    Properties options = new Properties();
    options.setProperty("objectstore.cz.fs.object.store.multipart.enable", "true");
    options.setProperty("objectstore.cz.fs.object.store.multipart.type", type);
    options.setProperty("objectstore.cz.fs.object.store.multipart.partsize", Integer.toString(partSize));
    options.setProperty("objectstore.cz.fs.object.store.multipart.thread.num", "2");
    return options;
  }

  private static void write(Properties formatOptions, String path, byte[] data) throws IOException {
    // The oss location is wrapped in the objectstore scheme. The format options travel inside
    // LoadOptions, while connection settings are passed separately to initialize below.
    LoadOptions loadOptions = LoadOptions.builder().withURI("objectstore://" + LOCATION).withProperties(formatOptions).build();
    FileIO fileIO = FileIO.FactoryBuilder.build(FileOptions.Builder.build(0, loadOptions, null)).create();
    Properties conf = new Properties();
    conf.setProperty("objectstore.path", LOCATION);
    conf.setProperty("objectstore.access.key.id", "id");
    conf.setProperty("objectstore.access.key.secret", "secret");
    conf.setProperty("objectstore.endpoint", "127.0.0.1:" + server.port());
    conf.setProperty("objectstore.useHttp", "true");
    fileIO.initialize(new Configure(conf));
    // Writes 7,000-byte slices, so 50,000 bytes goes as seven full slices and one of 1,000. getPos
    // must equal the full length before the stream is closed.
    try (PositionOutputStream out = fileIO.newOutputFile(path).create()) {
      for (int off = 0; off < data.length; off += 7_000) {
        out.write(data, off, Math.min(7_000, data.length - off));
      }
      assertEquals(data.length, out.getPos());
    } finally {
      // Runs even when a write or the position check throws, as it does in the refused-part test.
      fileIO.close();
    }
  }

  private static byte[] read(String path) throws IOException {
    // Reads the whole object into memory; the objects here are at most 307,200 bytes.
    try (InputStream in = calFileIO().newInputFile(path).newStream()) {
      return in.readAllBytes();
    }
  }

  /**
   * Configured independently of the writer, so a round trip checks that what the platform FileIO
   * wrote is readable as an ordinary oss object on the same server.
   */
  private static CALFileIO calFileIO() {
    Map<String, String> properties = new HashMap<>();
    properties.put("url.scheme", "oss");
    properties.put("client.access-key-id", "id");
    properties.put("client.access-key-secret", "secret");
    properties.put("cal.token", "");
    properties.put("cal.endpoint", "http://127.0.0.1:" + server.port());
    CALFileIO fileIO = new CALFileIO();
    fileIO.initialize(properties);
    return fileIO;
  }

  private static byte[] randomBytes(int length) {
    byte[] bytes = new byte[length];
    // Seeded with the length, so a given size always yields the same bytes and a failing run can
    // be repeated exactly.
    new Random(length).nextBytes(bytes);
    return bytes;
  }
}
