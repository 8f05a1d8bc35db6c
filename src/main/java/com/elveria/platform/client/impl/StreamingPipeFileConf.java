/*
 * Provides plain FileConf request and response types for the streaming pipe: Request forwards each
 * accessor to a wrapped request, and Response holds a path, file properties and a typed
 * committable fixed at construction.
 */
package com.elveria.platform.client.impl;

import com.elveria.platform.storage.format.FileConf;

import java.util.Properties;

public class StreamingPipeFileConf {

  /**
   * Forwards every call: each accessor returns exactly what the wrapped request returns and keeps
   * no state of its own, so a null wrapped request makes every call throw NullPointerException.
   */
  public static class Request implements FileConf.Request {
    private final FileConf.Request request;

    public Request(FileConf.Request request) {
      this.request = request;
    }

    @Override
    public int partition() {
      return this.request.partition();
    }

    @Override
    public String uri() {
      return this.request.uri();
    }

    @Override
    public String basePath() {
      return this.request.basePath();
    }

    @Override
    public String prefix() {
      return this.request.prefix();
    }

    @Override
    public String format() {
      return this.request.format();
    }
  }

  public static class Response<CommT> implements FileConf.Response<CommT> {
    private final String path;
    private final Properties fileProperties;
    /**
     * CommT is whatever committable type the producer supplies, and committable() returns it
     * unchanged.
     */
    private final CommT committable;

    public Response(String path, Properties fileProperties, CommT committable) {
      this.path = path;
      this.fileProperties = fileProperties;
      this.committable = committable;
    }

    @Override
    public String path() {
      return path;
    }

    @Override
    public Properties fileProperties() {
      return fileProperties;
    }

    @Override
    public CommT committable() {
      return committable;
    }
  }
}
