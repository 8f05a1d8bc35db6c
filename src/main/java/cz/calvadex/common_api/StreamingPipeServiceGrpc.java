/*
 * Client and server wiring for one gRPC service with six RPCs, each of which takes one protobuf
 * request and returns one protobuf response. Static getters lazily build one MethodDescriptor per
 * RPC, tying its wire path to protobuf marshallers, and getServiceDescriptor gathers all six into
 * the service descriptor. On the client side, three stub kinds (callback, blocking and
 * ListenableFuture) open calls on a Channel using those descriptors. On the server side, a
 * subclass of the abstract base overrides the handlers, and bindService routes each incoming call
 * through MethodHandlers, which switches on an integer id. The descriptors are cached in static
 * volatile fields, and each is filled once under the class lock.
 */
package cz.calvadex.common_api;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.protobuf.Descriptors;
import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.ProtoFileDescriptorSupplier;
import io.grpc.protobuf.ProtoMethodDescriptorSupplier;
import io.grpc.protobuf.ProtoServiceDescriptorSupplier;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.AbstractAsyncStub;
import io.grpc.stub.AbstractBlockingStub;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.stub.annotations.GrpcGenerated;
import io.grpc.stub.annotations.RpcMethod;

/**
 * Holder for the service's static descriptors, stub factories and nested server and client types;
 * callers reach everything through static methods and never through an instance.
 */
@GrpcGenerated
public final class StreamingPipeServiceGrpc {

  /**
   * Private so the holder cannot be instantiated; all state is static.
   */
  private StreamingPipeServiceGrpc() {}

  /**
   * This must equal the package-qualified service name in the proto. Wire paths are built from it,
   * for example "cz.calvadex.common_api.StreamingPipeService/CommitFile", and a server only routes
   * calls whose path matches exactly.
   */
  public static final java.lang.String SERVICE_NAME = "cz.calvadex.common_api.StreamingPipeService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeRequest,
      cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeResponse> getStreamingPipeMethod;

  /**
   * Returns the descriptor for StreamingPipe. The type is UNARY despite the name, so each call
   * carries exactly one request and one response. The annotation repeats the path, the types and
   * the kind so that tools can read them without running the getter, and it must stay in step with
   * the builder below.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "StreamingPipe",
      requestType = cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeRequest.class,
      responseType = cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeRequest,
      cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeResponse> getStreamingPipeMethod() {
    // The local copy lets the fast path read the volatile field once instead of twice.
    MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeRequest, cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeResponse> getStreamingPipeMethod;
    // Double-checked lazy initialisation: the first read avoids the lock once the descriptor
    // exists, and the second read inside the lock stops two threads that both saw null from
    // building two different instances.
    if ((getStreamingPipeMethod = StreamingPipeServiceGrpc.getStreamingPipeMethod) == null) {
      synchronized (StreamingPipeServiceGrpc.class) {
        if ((getStreamingPipeMethod = StreamingPipeServiceGrpc.getStreamingPipeMethod) == null) {
          // The field is assigned only after build() returns, so other threads never observe a
          // half-built descriptor. generateFullMethodName joins the service and method with '/',
          // giving cz.calvadex.common_api.StreamingPipeService/StreamingPipe. Each marshaller uses
          // its default instance's parser to turn bytes into that message type, and the schema
          // supplier lets gRPC resolve the protobuf method descriptor by the same name.
          StreamingPipeServiceGrpc.getStreamingPipeMethod = getStreamingPipeMethod =
              MethodDescriptor.<cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeRequest, cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "StreamingPipe"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeResponse.getDefaultInstance()))
              .setSchemaDescriptor(new StreamingPipeServiceMethodDescriptorSupplier("StreamingPipe"))
              .build();
        }
      }
    }
    // Returns the local copy, which is non-null on every path, whether it was read on the fast
    // path or built here.
    return getStreamingPipeMethod;
  }

  /**
   * Cached CreateChannel descriptor. It stays null until the getter below first runs, and it is
   * volatile so that the unlocked read sees a fully built object.
   */
  private static volatile MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelRequest,
      cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelResponse> getCreateChannelMethod;

  /**
   * Returns the descriptor for CreateChannel, a unary call, using the same lazy pattern as
   * getStreamingPipeMethod.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "CreateChannel",
      requestType = cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelRequest.class,
      responseType = cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelRequest,
      cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelResponse> getCreateChannelMethod() {
    // Read the shared field into a local once, so the null checks and the return all use one
    // value.
    MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelRequest, cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelResponse> getCreateChannelMethod;
    if ((getCreateChannelMethod = StreamingPipeServiceGrpc.getCreateChannelMethod) == null) {
      synchronized (StreamingPipeServiceGrpc.class) {
        if ((getCreateChannelMethod = StreamingPipeServiceGrpc.getCreateChannelMethod) == null) {
          // The name "CreateChannel" appears in both the path and the schema supplier, and it must
          // match the proto method exactly. A mismatch in the path stops the server from routing
          // the call, and a mismatch in the supplier makes the schema lookup return null.
          StreamingPipeServiceGrpc.getCreateChannelMethod = getCreateChannelMethod =
              MethodDescriptor.<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelRequest, cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "CreateChannel"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelResponse.getDefaultInstance()))
              .setSchemaDescriptor(new StreamingPipeServiceMethodDescriptorSupplier("CreateChannel"))
              .build();
        }
      }
    }
    return getCreateChannelMethod;
  }

  /**
   * Cached ListChannel descriptor, with the same null-until-first-use and volatile rules as the
   * other method fields.
   */
  private static volatile MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelRequest,
      cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelResponse> getListChannelMethod;

  /**
   * Returns the descriptor for ListChannel, a unary call whose path ends in "/ListChannel".
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ListChannel",
      requestType = cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelRequest.class,
      responseType = cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelRequest,
      cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelResponse> getListChannelMethod() {
    MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelRequest, cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelResponse> getListChannelMethod;
    // Unlocked first check; once the descriptor is built, later calls return without taking the
    // class lock.
    if ((getListChannelMethod = StreamingPipeServiceGrpc.getListChannelMethod) == null) {
      synchronized (StreamingPipeServiceGrpc.class) {
        if ((getListChannelMethod = StreamingPipeServiceGrpc.getListChannelMethod) == null) {
          // Built and published exactly as for the other methods; only the message types and the
          // method name differ.
          StreamingPipeServiceGrpc.getListChannelMethod = getListChannelMethod =
              MethodDescriptor.<cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelRequest, cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ListChannel"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelResponse.getDefaultInstance()))
              .setSchemaDescriptor(new StreamingPipeServiceMethodDescriptorSupplier("ListChannel"))
              .build();
        }
      }
    }
    return getListChannelMethod;
  }

  /**
   * Cached GetChannel descriptor. Like the others it is written only inside the synchronized
   * block.
   */
  private static volatile MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelRequest,
      cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelResponse> getGetChannelMethod;

  /**
   * Returns the descriptor for GetChannel, a unary call. The stubs' RPC methods named getChannel
   * use it, and they are distinct from the inherited no-argument getChannel() accessor.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetChannel",
      requestType = cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelRequest.class,
      responseType = cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelRequest,
      cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelResponse> getGetChannelMethod() {
    MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelRequest, cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelResponse> getGetChannelMethod;
    if ((getGetChannelMethod = StreamingPipeServiceGrpc.getGetChannelMethod) == null) {
      synchronized (StreamingPipeServiceGrpc.class) {
        // The second check under the lock: a thread that waited for the lock finds the descriptor
        // another thread has just built and reuses it.
        if ((getGetChannelMethod = StreamingPipeServiceGrpc.getGetChannelMethod) == null) {
          // The request and response marshallers come from the GetChannel message types, so a
          // server registered with this descriptor parses exactly those types.
          StreamingPipeServiceGrpc.getGetChannelMethod = getGetChannelMethod =
              MethodDescriptor.<cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelRequest, cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetChannel"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelResponse.getDefaultInstance()))
              .setSchemaDescriptor(new StreamingPipeServiceMethodDescriptorSupplier("GetChannel"))
              .build();
        }
      }
    }
    return getGetChannelMethod;
  }

  /**
   * Cached DeleteChannel descriptor, filled lazily once.
   */
  private static volatile MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelRequest,
      cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelResponse> getDeleteChannelMethod;

  /**
   * Returns the descriptor for DeleteChannel, a unary call whose path ends in "/DeleteChannel".
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteChannel",
      requestType = cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelRequest.class,
      responseType = cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelRequest,
      cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelResponse> getDeleteChannelMethod() {
    MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelRequest, cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelResponse> getDeleteChannelMethod;
    if ((getDeleteChannelMethod = StreamingPipeServiceGrpc.getDeleteChannelMethod) == null) {
      synchronized (StreamingPipeServiceGrpc.class) {
        if ((getDeleteChannelMethod = StreamingPipeServiceGrpc.getDeleteChannelMethod) == null) {
          // setSampledToLocalTracing(true) asks gRPC's tracing to sample calls to this method
          // locally. It does not affect how requests are encoded or routed.
          StreamingPipeServiceGrpc.getDeleteChannelMethod = getDeleteChannelMethod =
              MethodDescriptor.<cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelRequest, cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "DeleteChannel"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelResponse.getDefaultInstance()))
              .setSchemaDescriptor(new StreamingPipeServiceMethodDescriptorSupplier("DeleteChannel"))
              .build();
        }
      }
    }
    return getDeleteChannelMethod;
  }

  /**
   * Cached CommitFile descriptor, filled lazily once.
   */
  private static volatile MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileRequest,
      cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileResponse> getCommitFileMethod;

  /**
   * Returns the descriptor for CommitFile, a unary call. Its wire path is the one shown in the
   * SERVICE_NAME example.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "CommitFile",
      requestType = cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileRequest.class,
      responseType = cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileRequest,
      cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileResponse> getCommitFileMethod() {
    MethodDescriptor<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileRequest, cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileResponse> getCommitFileMethod;
    if ((getCommitFileMethod = StreamingPipeServiceGrpc.getCommitFileMethod) == null) {
      synchronized (StreamingPipeServiceGrpc.class) {
        if ((getCommitFileMethod = StreamingPipeServiceGrpc.getCommitFileMethod) == null) {
          // Publishes the built CommitFile descriptor to the field and the local copy in one
          // statement, so the return below sees the new value.
          StreamingPipeServiceGrpc.getCommitFileMethod = getCommitFileMethod =
              MethodDescriptor.<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileRequest, cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "CommitFile"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileResponse.getDefaultInstance()))
              .setSchemaDescriptor(new StreamingPipeServiceMethodDescriptorSupplier("CommitFile"))
              .build();
        }
      }
    }
    // Every caller receives the same descriptor instance after the first build, which lets the
    // server, the stubs and the service descriptor agree on object identity.
    return getCommitFileMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static StreamingPipeServiceStub newStub(Channel channel) {
    // The anonymous factory lets AbstractStub create the first stub with default call options;
    // later copies are made by the stub's own build() method.
    AbstractStub.StubFactory<StreamingPipeServiceStub> factory =
      new AbstractStub.StubFactory<StreamingPipeServiceStub>() {
        @java.lang.Override
        public StreamingPipeServiceStub newStub(Channel channel, CallOptions callOptions) {
          return new StreamingPipeServiceStub(channel, callOptions);
        }
      };
    // Returns a stub bound to the channel; the stub keeps no per-call state, so one instance can
    // start many calls.
    return StreamingPipeServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static StreamingPipeServiceBlockingStub newBlockingStub(
      Channel channel) {
    // The factory for the blocking stub follows the same pattern as the one for the async stub.
    AbstractStub.StubFactory<StreamingPipeServiceBlockingStub> factory =
      new AbstractStub.StubFactory<StreamingPipeServiceBlockingStub>() {
        @java.lang.Override
        public StreamingPipeServiceBlockingStub newStub(Channel channel, CallOptions callOptions) {
          return new StreamingPipeServiceBlockingStub(channel, callOptions);
        }
      };
    // Returns a blocking stub whose calls hold the calling thread until the server answers.
    return StreamingPipeServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static StreamingPipeServiceFutureStub newFutureStub(
      Channel channel) {
    // The factory for the future stub follows the same pattern as the other two.
    AbstractStub.StubFactory<StreamingPipeServiceFutureStub> factory =
      new AbstractStub.StubFactory<StreamingPipeServiceFutureStub>() {
        @java.lang.Override
        public StreamingPipeServiceFutureStub newStub(Channel channel, CallOptions callOptions) {
          return new StreamingPipeServiceFutureStub(channel, callOptions);
        }
      };
    // Returns a stub whose calls return a ListenableFuture at once.
    return StreamingPipeServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side base class. Extend it, override the RPCs the server handles, and register the
   * instance with a gRPC server, which calls bindService. Any RPC that is not overridden answers
   * its call with status UNIMPLEMENTED instead of hanging.
   */
  public static abstract class StreamingPipeServiceImplBase implements BindableService {

    /**
     * Default handler for StreamingPipe; overrides should finish the call through responseObserver
     * with either onNext then onCompleted, or onError.
     */
    public void streamingPipe(cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeRequest request,
        StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeResponse> responseObserver) {
      // Fails the call through responseObserver with UNIMPLEMENTED, naming the full method; the
      // request is ignored.
      ServerCalls.asyncUnimplementedUnaryCall(getStreamingPipeMethod(), responseObserver);
    }

    public void createChannel(cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelRequest request,
        StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelResponse> responseObserver) {
      // Default for CreateChannel: the same UNIMPLEMENTED reply, built from the CreateChannel
      // descriptor.
      ServerCalls.asyncUnimplementedUnaryCall(getCreateChannelMethod(), responseObserver);
    }

    public void listChannel(cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelRequest request,
        StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelResponse> responseObserver) {
      // Default for ListChannel: the same UNIMPLEMENTED reply.
      ServerCalls.asyncUnimplementedUnaryCall(getListChannelMethod(), responseObserver);
    }

    public void getChannel(cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelRequest request,
        StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelResponse> responseObserver) {
      // Default for GetChannel: the same UNIMPLEMENTED reply.
      ServerCalls.asyncUnimplementedUnaryCall(getGetChannelMethod(), responseObserver);
    }

    public void deleteChannel(cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelRequest request,
        StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelResponse> responseObserver) {
      // Default for DeleteChannel: the same UNIMPLEMENTED reply.
      ServerCalls.asyncUnimplementedUnaryCall(getDeleteChannelMethod(), responseObserver);
    }

    public void commitFile(cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileRequest request,
        StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileResponse> responseObserver) {
      // Default for CommitFile: the same UNIMPLEMENTED reply.
      ServerCalls.asyncUnimplementedUnaryCall(getCommitFileMethod(), responseObserver);
    }

    /**
     * Final, so subclasses cannot change the routing. Each RPC is added with its descriptor and a
     * unary handler that carries an id, and that id later selects which overridden method is
     * called. The definition is built from getServiceDescriptor, so it lists the same six
     * descriptor instances.
     */
    @java.lang.Override public final ServerServiceDefinition bindService() {
      // Each MethodHandlers instance pairs this implementation with one METHODID constant; the
      // pairing must match the descriptor passed to addMethod, or the casts in invoke would
      // receive the wrong message types.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getStreamingPipeMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeRequest,
                cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeResponse>(
                  this, METHODID_STREAMING_PIPE)))
          .addMethod(
            getCreateChannelMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelRequest,
                cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelResponse>(
                  this, METHODID_CREATE_CHANNEL)))
          .addMethod(
            getListChannelMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelRequest,
                cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelResponse>(
                  this, METHODID_LIST_CHANNEL)))
          .addMethod(
            getGetChannelMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelRequest,
                cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelResponse>(
                  this, METHODID_GET_CHANNEL)))
          .addMethod(
            getDeleteChannelMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelRequest,
                cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelResponse>(
                  this, METHODID_DELETE_CHANNEL)))
          .addMethod(
            getCommitFileMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileRequest,
                cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileResponse>(
                  this, METHODID_COMMIT_FILE)))
          .build();
    }
  }

  /**
   * Callback stub. Each method starts a call and returns at once, and the response or error
   * arrives later on the supplied StreamObserver through onNext and onCompleted, or through
   * onError.
   */
  public static final class StreamingPipeServiceStub extends AbstractAsyncStub<StreamingPipeServiceStub> {
    /**
     * Private, so instances come only from newStub or from build() copies.
     */
    private StreamingPipeServiceStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Used by the inherited withX methods, such as those for deadlines or interceptors, to produce
     * a copy with new options; the original stub keeps its options.
     */
    @java.lang.Override
    protected StreamingPipeServiceStub build(
        Channel channel, CallOptions callOptions) {
      return new StreamingPipeServiceStub(channel, callOptions);
    }

    public void streamingPipe(cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeRequest request,
        StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeResponse> responseObserver) {
      // A new ClientCall is created for each invocation, so concurrent calls on one stub do not
      // share call state; the stub's current CallOptions, such as its deadline, apply to this
      // call.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getStreamingPipeMethod(), getCallOptions()), request, responseObserver);
    }

    public void createChannel(cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelRequest request,
        StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCreateChannelMethod(), getCallOptions()), request, responseObserver);
    }

    public void listChannel(cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelRequest request,
        StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getListChannelMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * This overloads the inherited getChannel() by taking a GetChannelRequest; inside it, the
     * no-argument getChannel() still returns the transport Channel.
     */
    public void getChannel(cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelRequest request,
        StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetChannelMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteChannel(cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelRequest request,
        StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteChannelMethod(), getCallOptions()), request, responseObserver);
    }

    public void commitFile(cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileRequest request,
        StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileResponse> responseObserver) {
      // Sends the single CommitFile request and half-closes at once; the observer gets exactly one
      // onNext before onCompleted on success, or only onError.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCommitFileMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking stub. Each method waits on the calling thread for the response and throws
   * StatusRuntimeException if the call ends with any status other than OK.
   */
  public static final class StreamingPipeServiceBlockingStub extends AbstractBlockingStub<StreamingPipeServiceBlockingStub> {
    private StreamingPipeServiceBlockingStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected StreamingPipeServiceBlockingStub build(
        Channel channel, CallOptions callOptions) {
      // Copies the stub with changed options for the inherited withX methods, as in the async
      // stub.
      return new StreamingPipeServiceBlockingStub(channel, callOptions);
    }

    public cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeResponse streamingPipe(cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeRequest request) {
      // blockingUnaryCall creates and drives the call itself from the channel, the descriptor and
      // the options, and returns the single response message.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getStreamingPipeMethod(), getCallOptions(), request);
    }

    public cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelResponse createChannel(cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getCreateChannelMethod(), getCallOptions(), request);
    }

    public cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelResponse listChannel(cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getListChannelMethod(), getCallOptions(), request);
    }

    /**
     * The method name overloads the inherited getChannel(); the no-argument call inside resolves
     * to the Channel accessor, not to this RPC.
     */
    public cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelResponse getChannel(cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetChannelMethod(), getCallOptions(), request);
    }

    public cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelResponse deleteChannel(cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteChannelMethod(), getCallOptions(), request);
    }

    public cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileResponse commitFile(cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileRequest request) {
      // With a deadline set through withDeadlineAfter, an expired CommitFile call surfaces here as
      // a StatusRuntimeException with DEADLINE_EXCEEDED.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getCommitFileMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future stub. Each method returns a ListenableFuture that completes with the response or fails
   * with the call's status, and cancelling the future cancels the underlying call.
   */
  public static final class StreamingPipeServiceFutureStub extends AbstractFutureStub<StreamingPipeServiceFutureStub> {
    private StreamingPipeServiceFutureStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected StreamingPipeServiceFutureStub build(
        Channel channel, CallOptions callOptions) {
      // Copies the stub with changed options for the inherited withX methods.
      return new StreamingPipeServiceFutureStub(channel, callOptions);
    }

    public ListenableFuture<cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeResponse> streamingPipe(
        cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeRequest request) {
      // The call starts before the future is returned, so listeners added later still receive the
      // result.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getStreamingPipeMethod(), getCallOptions()), request);
    }

    public ListenableFuture<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelResponse> createChannel(
        cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getCreateChannelMethod(), getCallOptions()), request);
    }

    public ListenableFuture<cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelResponse> listChannel(
        cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getListChannelMethod(), getCallOptions()), request);
    }

    /**
     * Overloads the inherited getChannel() by taking a GetChannelRequest, as in the other two
     * stubs.
     */
    public ListenableFuture<cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelResponse> getChannel(
        cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetChannelMethod(), getCallOptions()), request);
    }

    public ListenableFuture<cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelResponse> deleteChannel(
        cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteChannelMethod(), getCallOptions()), request);
    }

    public ListenableFuture<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileResponse> commitFile(
        cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getCommitFileMethod(), getCallOptions()), request);
    }
  }

  /**
   * The ids link bindService to the switch in MethodHandlers.invoke, and each must be distinct and
   * have a matching case. Example: CommitFile is bound with id 5, so invoke takes the
   * METHODID_COMMIT_FILE branch and calls commitFile.
   */
  private static final int METHODID_STREAMING_PIPE = 0;
  private static final int METHODID_CREATE_CHANNEL = 1;
  private static final int METHODID_LIST_CHANNEL = 2;
  private static final int METHODID_GET_CHANNEL = 3;
  private static final int METHODID_DELETE_CHANNEL = 4;
  private static final int METHODID_COMMIT_FILE = 5;

  /**
   * One instance exists per RPC, created in bindService. It implements all four server call
   * interfaces so that a single class could serve any call kind, but this service binds only the
   * unary path.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The user's implementation, shared by all six handler instances; each handler calls back into
     * it.
     */
    private final StreamingPipeServiceImplBase serviceImpl;
    /**
     * Fixed at construction and selects the branch in both invoke methods.
     */
    private final int methodId;

    MethodHandlers(StreamingPipeServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * The unary entry point, called by ServerCalls.asyncUnaryCall with the parsed request. The
     * unchecked casts hold because bindService paired each id with the descriptor of matching
     * request and response types.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_STREAMING_PIPE:
          // Hands the request and observer to the override. Finishing the call through the
          // observer is the override's job; the handler only dispatches.
          serviceImpl.streamingPipe((cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeRequest) request,
              (StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeResponse>) responseObserver);
          break;
        case METHODID_CREATE_CHANNEL:
          serviceImpl.createChannel((cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelRequest) request,
              (StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelResponse>) responseObserver);
          break;
        case METHODID_LIST_CHANNEL:
          serviceImpl.listChannel((cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelRequest) request,
              (StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelResponse>) responseObserver);
          break;
        case METHODID_GET_CHANNEL:
          serviceImpl.getChannel((cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelRequest) request,
              (StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelResponse>) responseObserver);
          break;
        case METHODID_DELETE_CHANNEL:
          serviceImpl.deleteChannel((cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelRequest) request,
              (StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelResponse>) responseObserver);
          break;
        case METHODID_COMMIT_FILE:
          serviceImpl.commitFile((cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileRequest) request,
              (StreamObserver<cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileResponse>) responseObserver);
          break;
        // Reached only if an id has no case, which means bindService and this switch have fallen
        // out of step.
        default:
          throw new AssertionError();
      }
    }

    /**
     * The entry point for client-streaming and bidirectional calls. No RPC of this service has
     * either kind, so the switch contains only a default that throws AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Supplies the protobuf file and service descriptors that gRPC attaches as schema objects to the
   * service and its methods.
   */
  private static abstract class StreamingPipeServiceBaseDescriptorSupplier
      implements ProtoFileDescriptorSupplier, ProtoServiceDescriptorSupplier {
    StreamingPipeServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public Descriptors.FileDescriptor getFileDescriptor() {
      // Reads the file descriptor from the companion message holder class in the same package.
      return cz.calvadex.common_api.StreamingPipeServiceOuterClass.getDescriptor();
    }

    @java.lang.Override
    public Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks up by the simple service name, not by SERVICE_NAME. It returns null if the file
      // declares no service by that name.
      return getFileDescriptor().findServiceByName("StreamingPipeService");
    }
  }

  /**
   * Schema object for the service as a whole; it adds nothing beyond the base lookups and is
   * passed to ServiceDescriptor.newBuilder below.
   */
  private static final class StreamingPipeServiceFileDescriptorSupplier
      extends StreamingPipeServiceBaseDescriptorSupplier {
    StreamingPipeServiceFileDescriptorSupplier() {}
  }

  /**
   * Schema object for one method. methodName must be the simple proto name, such as "CommitFile",
   * which is resolved within the service found by the base class.
   */
  private static final class StreamingPipeServiceMethodDescriptorSupplier
      extends StreamingPipeServiceBaseDescriptorSupplier
      implements ProtoMethodDescriptorSupplier {
    /**
     * Set from the literal passed in each descriptor getter; it is never changed.
     */
    private final java.lang.String methodName;

    StreamingPipeServiceMethodDescriptorSupplier(java.lang.String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public Descriptors.MethodDescriptor getMethodDescriptor() {
      // The lookup runs on each call and is not cached; it returns null if the service has no
      // method with this name.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Built once, holding all six method descriptors; it is volatile for the same double-checked
   * pattern used by the method fields.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  /**
   * Returns the shared ServiceDescriptor. bindService builds the server definition from it, so the
   * server and this descriptor list the same methods.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // The method getters called inside also lock on this class. Java monitors are reentrant, so
      // the nested synchronized blocks on the same thread do not deadlock.
      synchronized (StreamingPipeServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Calling each getter here forces every method descriptor to be built, so the service
          // descriptor holds the same instances that the stubs and handlers use. Adding an RPC
          // means adding its getter here too, alongside a METHODID and a switch case.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new StreamingPipeServiceFileDescriptorSupplier())
              .addMethod(getStreamingPipeMethod())
              .addMethod(getCreateChannelMethod())
              .addMethod(getListChannelMethod())
              .addMethod(getGetChannelMethod())
              .addMethod(getDeleteChannelMethod())
              .addMethod(getCommitFileMethod())
              .build();
        }
      }
    }
    // Non-null on every path: it is either the cached value or the descriptor just built.
    return result;
  }
}
