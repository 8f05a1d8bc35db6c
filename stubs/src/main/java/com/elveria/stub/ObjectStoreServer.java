/*
 * Answers path-style object requests from a local folder. It differs from Amazon S3 in several
 * ways: signatures are never checked, any bucket name counts as existing, Range headers are
 * ignored, parts have no minimum size, and a completed multipart upload gets a different ETag.
 */
package com.elveria.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for an object store (not the real service). It answers the S3/OSS REST shape path-style,
 * {@code /<bucket>/<key>}, on a local folder: PUT, GET, HEAD and DELETE object; initiate
 * ({@code POST ?uploads}), upload part ({@code PUT ?partNumber&uploadId}), complete ({@code POST ?uploadId})
 * and abort ({@code DELETE ?uploadId}) a multipart upload, with the XML bodies of that API. Signatures
 * are not checked; a bucket is the folder {@code <root>/<bucket>}, made by the first write into it.
 * Uploads in progress keep their parts under {@code <root>/.uploads/<uploadId>/}.
 */
public final class ObjectStoreServer implements AutoCloseable {

  /** S3 and OSS refuse parts larger than 5 GiB. */
  public static final long MAX_PART_SIZE = 5L << 30;

  private final Path root;
  private final Path uploads;
  private final long maxPartSize;
  private final ExecutorService executor = Executors.newCachedThreadPool();
  private final HttpServer server;

  public ObjectStoreServer(Path root, int port, long maxPartSize) throws IOException {
    this.root = root;
    this.uploads = Files.createDirectories(root.resolve(".uploads"));
    this.maxPartSize = maxPartSize;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.setExecutor(executor);
    server.start();
  }

  public int port() {
    return server.getAddress().getPort();
  }

  @Override
  public void close() {
    server.stop(0);
    executor.shutdown();
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
      int slash = path.indexOf('/', 1);
      String bucket = slash < 0 ? path.substring(1) : path.substring(1, slash);
      String key = slash < 0 ? "" : path.substring(slash + 1);
      // For a bucket that does not exist, Amazon S3 answers a bucket request with 404
      // NoSuchBucket. Here every bucket name gets 200, and its folder only appears on the first
      // write into it.
      if (key.isEmpty()) {
        // Requests on the bucket itself (the OBS client asks for the API version): it is there.
        exchange.sendResponseHeaders(200, -1);
        return;
      }
      Path object = root.resolve(bucket).resolve(key);
      String uploadId = query.get("uploadId");
      switch (exchange.getRequestMethod()) {
        case "PUT":
          if (uploadId == null) {
            putObject(exchange, object);
          } else {
            uploadPart(exchange, uploadId, Integer.parseInt(query.get("partNumber")));
          }
          break;
        case "GET":
        case "HEAD":
          getObject(exchange, object);
          break;
        case "DELETE":
          if (uploadId == null) {
            Files.deleteIfExists(object);
            exchange.sendResponseHeaders(204, -1);
          } else if (deleteUpload(uploadId)) {
            exchange.sendResponseHeaders(204, -1);
          } else {
            sendError(exchange, 404, "NoSuchUpload", uploadId);
          }
          break;
        case "POST":
          if (query.containsKey("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            Files.createDirectories(uploads.resolve(id));
            sendXml(exchange, 200, "<InitiateMultipartUploadResult><Bucket>" + xml(bucket) + "</Bucket><Key>" + xml(key)
                + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
          } else {
            completeUpload(exchange, bucket, key, object, uploadId);
          }
          break;
        default:
          sendError(exchange, 405, "MethodNotAllowed", exchange.getRequestMethod());
      }
    } catch (Exception e) {
      sendError(exchange, 500, "InternalError", e.toString());
    } finally {
      exchange.close();
    }
  }

  private void putObject(HttpExchange exchange, Path object) throws IOException {
    Path staged = uploads.resolve(UUID.randomUUID() + ".tmp");
    String etag = receive(exchange.getRequestBody(), staged);
    Files.createDirectories(object.getParent());
    Files.move(staged, object, StandardCopyOption.REPLACE_EXISTING);
    exchange.getResponseHeaders().set("ETag", etag);
    exchange.sendResponseHeaders(200, -1);
  }

  private void getObject(HttpExchange exchange, Path object) throws IOException {
    if (!Files.isRegularFile(object)) {
      sendError(exchange, 404, "NoSuchKey", exchange.getRequestURI().getPath());
      return;
    }
    long length = Files.size(object);
    if (exchange.getRequestMethod().equals("HEAD")) {
      exchange.getResponseHeaders().set("Content-Length", Long.toString(length));
      exchange.sendResponseHeaders(200, -1);
      return;
    }
    // A Range header is ignored, so the whole object is sent with 200. S3 would answer 206 with
    // only the requested bytes. No ETag header is set on GET or HEAD either, though S3 sends one.
    exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
    try (OutputStream out = exchange.getResponseBody()) {
      Files.copy(object, out);
    }
  }

  private void uploadPart(HttpExchange exchange, String uploadId, int partNumber) throws IOException {
    Path upload = uploads.resolve(uploadId);
    if (!Files.isDirectory(upload)) {
      sendError(exchange, 404, "NoSuchUpload", uploadId);
      return;
    }
    Path part = upload.resolve(Integer.toString(partNumber));
    String etag = receive(exchange.getRequestBody(), part);
    // Only the maximum size is checked. S3 also rejects, when the upload is completed, any part
    // except the last that is smaller than 5 MiB (EntityTooSmall). It also rejects part numbers
    // above 10000, which this stub accepts.
    if (Files.size(part) > maxPartSize) {
      Files.delete(part);
      sendError(exchange, 400, "EntityTooLarge", "part " + partNumber + " is larger than " + maxPartSize + " bytes");
      return;
    }
    exchange.getResponseHeaders().set("ETag", etag);
    exchange.sendResponseHeaders(200, -1);
  }

  private void completeUpload(HttpExchange exchange, String bucket, String key, Path object, String uploadId)
      throws Exception {
    Path upload = uploads.resolve(uploadId);
    if (!Files.isDirectory(upload)) {
      sendError(exchange, 404, "NoSuchUpload", uploadId);
      return;
    }
    NodeList parts = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(exchange.getRequestBody()).getElementsByTagName("Part");
    if (parts.getLength() == 0) {
      sendError(exchange, 400, "MalformedXML", "no part listed");
      return;
    }
    List<Path> partFiles = new ArrayList<>();
    int lastPartNumber = 0;
    for (int i = 0; i < parts.getLength(); i++) {
      Element element = (Element) parts.item(i);
      int partNumber = Integer.parseInt(text(element, "PartNumber"));
      if (partNumber <= lastPartNumber) {
        sendError(exchange, 400, "InvalidPartOrder", "parts must be listed in ascending part number order");
        return;
      }
      lastPartNumber = partNumber;
      Path part = upload.resolve(Integer.toString(partNumber));
      String partMd5 = Files.isRegularFile(part) ? md5(part) : "";
      if (!partMd5.equals(text(element, "ETag").replace("\"", ""))) {
        sendError(exchange, 400, "InvalidPart", "part " + partNumber + " was not uploaded or its ETag differs");
        return;
      }
      partFiles.add(part);
    }
    Path staged = uploads.resolve(uploadId + ".tmp");
    try (OutputStream out = Files.newOutputStream(staged)) {
      for (Path part : partFiles) {
        Files.copy(part, out);
      }
    }
    Files.createDirectories(object.getParent());
    Files.move(staged, object, StandardCopyOption.REPLACE_EXISTING);
    deleteUpload(uploadId);
    // S3 takes the MD5 of the parts' concatenated binary MD5 digests and then adds -N. Here the
    // hash is the MD5 of the whole object, so only the -N suffix matches S3.
    String etag = "\"" + md5(object) + "-" + parts.getLength() + "\"";
    sendXml(exchange, 200, "<CompleteMultipartUploadResult><Location>/" + xml(bucket) + "/" + xml(key) + "</Location><Bucket>"
        + xml(bucket) + "</Bucket><Key>" + xml(key) + "</Key><ETag>" + etag + "</ETag></CompleteMultipartUploadResult>");
  }

  private boolean deleteUpload(String uploadId) throws IOException {
    Path upload = uploads.resolve(uploadId);
    if (!Files.isDirectory(upload)) {
      return false;
    }
    try (Stream<Path> files = Files.walk(upload)) {
      for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
        Files.delete(file);
      }
    }
    return true;
  }

  /** Stores the body in the file and returns its quoted MD5 ETag. */
  private static String receive(InputStream body, Path file) throws IOException {
    MessageDigest digest = md5Digest();
    try (InputStream in = new DigestInputStream(body, digest)) {
      Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
    }
    return "\"" + hex(digest.digest()) + "\"";
  }

  private static String md5(Path file) throws IOException {
    MessageDigest digest = md5Digest();
    try (InputStream in = new DigestInputStream(Files.newInputStream(file), digest)) {
      in.transferTo(OutputStream.nullOutputStream());
    }
    return hex(digest.digest());
  }

  private static MessageDigest md5Digest() {
    try {
      return MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String hex(byte[] bytes) {
    StringBuilder hex = new StringBuilder();
    for (byte b : bytes) {
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }

  private static String text(Element element, String tag) {
    NodeList nodes = element.getElementsByTagName(tag);
    return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
  }

  private static Map<String, String> query(String rawQuery) {
    Map<String, String> query = new HashMap<>();
    if (rawQuery != null) {
      for (String pair : rawQuery.split("&")) {
        int eq = pair.indexOf('=');
        String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
        query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return query;
  }

  private static String xml(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private static void sendXml(HttpExchange exchange, int status, String body) throws IOException {
    byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/xml");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
    if (exchange.getRequestMethod().equals("HEAD")) {
      exchange.sendResponseHeaders(status, -1);
      return;
    }
    sendXml(exchange, status, "<Error><Code>" + code + "</Code><Message>" + xml(message) + "</Message><RequestId>"
        + UUID.randomUUID() + "</RequestId><HostId>" + exchange.getLocalAddress().getHostString() + "</HostId></Error>");
  }
}
