/*
 * Defines the client and server bindings for a gRPC service named ControlService with two unary
 * calls, GetJobLog and GetJobDetail. Each call's MethodDescriptor is built lazily once and cached
 * in a volatile static field, and the client stubs, the server base class and the service
 * descriptor all fetch descriptors through those getters, so they share the same instances.
 * Clients pick one of three stub styles (callback, blocking, ListenableFuture) through static
 * factories over a Channel. Servers subclass ControlServiceImplBase, whose bindService routes each
 * incoming call through MethodHandlers by an integer method id. Protobuf schema lookups go through
 * descriptor suppliers that resolve the service and its methods by name from the outer class's
 * file descriptor.
 */
package cz.calvadex.coordinator;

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

@GrpcGenerated
public final class ControlServiceGrpc {

  /**
   * The private constructor keeps the class from being instantiated; everything it offers is
   * static members and nested types.
   */
  private ControlServiceGrpc() {}

  /**
   * Serves both as the name of the service descriptor and as the prefix of every full method name,
   * so it must match the proto package and service name or calls will not be routed to this
   * service.
   */
  public static final java.lang.String SERVICE_NAME = "cz.calvadex.coordinator.ControlService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile MethodDescriptor<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogRequest,
      cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogResponse> getGetJobLogMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetJobLog",
      requestType = cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogRequest.class,
      responseType = cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogRequest,
      cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogResponse> getGetJobLogMethod() {
    // Copying the volatile field into a local means the fast path reads it only once and returns
    // that same reference, even if another thread is writing the field at the same moment.
    MethodDescriptor<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogRequest, cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogResponse> getGetJobLogMethod;
    // Once the descriptor exists this check succeeds and the method returns without taking the
    // class lock.
    if ((getGetJobLogMethod = ControlServiceGrpc.getGetJobLogMethod) == null) {
      synchronized (ControlServiceGrpc.class) {
        // The re-check under the lock is needed because another thread may have built the
        // descriptor while this one waited; without it two different descriptor instances could be
        // created and published.
        if ((getGetJobLogMethod = ControlServiceGrpc.getGetJobLogMethod) == null) {
          // The descriptor is fully built before it is published to the volatile field, so no
          // thread can see a half-initialised one. The full method name comes out as
          // "cz.calvadex.coordinator.ControlService/GetJobLog".
          ControlServiceGrpc.getGetJobLogMethod = getGetJobLogMethod = 
              MethodDescriptor.<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogRequest, cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogResponse>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetJobLog"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoUtils.marshaller(
                      cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogRequest.getDefaultInstance()))
                  .setResponseMarshaller(ProtoUtils.marshaller(
                      cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogResponse.getDefaultInstance()))
                  .setSchemaDescriptor(new ControlServiceMethodDescriptorSupplier("GetJobLog"))
                  .build();
        }
      }
    }
    return getGetJobLogMethod;
  }

  /**
   * Caches the GetJobDetail descriptor under the same lazy, lock-guarded scheme as GetJobLog, and
   * it stays null until the getter is first called.
   */
  private static volatile MethodDescriptor<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailRequest,
      cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailResponse> getGetJobDetailMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetJobDetail",
      requestType = cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailRequest.class,
      responseType = cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailRequest,
      cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailResponse> getGetJobDetailMethod() {
    MethodDescriptor<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailRequest, cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailResponse> getGetJobDetailMethod;
    if ((getGetJobDetailMethod = ControlServiceGrpc.getGetJobDetailMethod) == null) {
      synchronized (ControlServiceGrpc.class) {
        if ((getGetJobDetailMethod = ControlServiceGrpc.getGetJobDetailMethod) == null) {
          // Works like the GetJobLog branch; the full name comes out as
          // "cz.calvadex.coordinator.ControlService/GetJobDetail", and the default message
          // instances serve as prototypes that the marshallers use to parse bytes into typed
          // messages.
          ControlServiceGrpc.getGetJobDetailMethod = getGetJobDetailMethod = 
              MethodDescriptor.<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailRequest, cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailResponse>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetJobDetail"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoUtils.marshaller(
                      cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailRequest.getDefaultInstance()))
                  .setResponseMarshaller(ProtoUtils.marshaller(
                      cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailResponse.getDefaultInstance()))
                  .setSchemaDescriptor(new ControlServiceMethodDescriptorSupplier("GetJobDetail"))
                  .build();
        }
      }
    }
    return getGetJobDetailMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ControlServiceStub newStub(Channel channel) {
    // The anonymous factory lets the stub base class create instances through the private
    // constructor; here it is first used with the given channel and default call options.
    AbstractStub.StubFactory<ControlServiceStub> factory =
      new AbstractStub.StubFactory<ControlServiceStub>() {
        @java.lang.Override
        public ControlServiceStub newStub(Channel channel, CallOptions callOptions) {
          return new ControlServiceStub(channel, callOptions);
        }
      };
    // Later copies made with different options, such as a deadline, are also created through the
    // stub's build method rather than this factory.
    return ControlServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ControlServiceBlockingStub newBlockingStub(
      Channel channel) {
    AbstractStub.StubFactory<ControlServiceBlockingStub> factory =
      new AbstractStub.StubFactory<ControlServiceBlockingStub>() {
        @java.lang.Override
        public ControlServiceBlockingStub newStub(Channel channel, CallOptions callOptions) {
          return new ControlServiceBlockingStub(channel, callOptions);
        }
      };
    return ControlServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ControlServiceFutureStub newFutureStub(
      Channel channel) {
    AbstractStub.StubFactory<ControlServiceFutureStub> factory =
      new AbstractStub.StubFactory<ControlServiceFutureStub>() {
        @java.lang.Override
        public ControlServiceFutureStub newStub(Channel channel, CallOptions callOptions) {
          return new ControlServiceFutureStub(channel, callOptions);
        }
      };
    return ControlServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server side of the service: every method replies UNIMPLEMENTED unless a subclass overrides it,
   * so a server only needs to override the calls it actually serves.
   */
  public static abstract class ControlServiceImplBase implements BindableService {

    public void getJobLog(cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogRequest request,
        StreamObserver<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogResponse> responseObserver) {
      // Reports an UNIMPLEMENTED status for this method on the response observer instead of
      // sending a response, so a client gets a clear error rather than a hang.
      ServerCalls.asyncUnimplementedUnaryCall(getGetJobLogMethod(), responseObserver);
    }

    public void getJobDetail(cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailRequest request,
        StreamObserver<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetJobDetailMethod(), responseObserver);
    }

    /**
     * Being final keeps the routing fixed, and each descriptor is paired with a MethodHandlers
     * carrying the id that invoke switches on, so the two must stay in step.
     */
    @java.lang.Override public final ServerServiceDefinition bindService() {
      // The builder checks the added methods against the service descriptor, so both calls listed
      // in getServiceDescriptor must be registered here.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetJobLogMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogRequest,
                cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogResponse>(
                  this, METHODID_GET_JOB_LOG)))
          .addMethod(
            getGetJobDetailMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailRequest,
                cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailResponse>(
                  this, METHODID_GET_JOB_DETAIL)))
          .build();
    }
  }

  /**
   * Callback-style client: stubs are immutable, and changing call options produces a new stub
   * through build rather than altering this one.
   */
  public static final class ControlServiceStub extends AbstractAsyncStub<ControlServiceStub> {
    private ControlServiceStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ControlServiceStub build(
        Channel channel, CallOptions callOptions) {
      return new ControlServiceStub(channel, callOptions);
    }

    public void getJobLog(cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogRequest request,
        StreamObserver<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogResponse> responseObserver) {
      // Starts the call and returns at once; the response and any failure arrive later on the
      // observer through onNext and onCompleted, or through onError.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetJobLogMethod(), getCallOptions()), request, responseObserver);
    }

    public void getJobDetail(cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailRequest request,
        StreamObserver<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetJobDetailMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client: each call holds the calling thread until the server answers.
   */
  public static final class ControlServiceBlockingStub extends AbstractBlockingStub<ControlServiceBlockingStub> {
    private ControlServiceBlockingStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ControlServiceBlockingStub build(
        Channel channel, CallOptions callOptions) {
      return new ControlServiceBlockingStub(channel, callOptions);
    }

    public cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogResponse getJobLog(cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogRequest request) {
      // A failed call surfaces as a StatusRuntimeException thrown on the calling thread instead of
      // a returned value.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetJobLogMethod(), getCallOptions(), request);
    }

    public cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailResponse getJobDetail(cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetJobDetailMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future-based client, for callers that chain or combine results without supplying observers.
   */
  public static final class ControlServiceFutureStub extends AbstractFutureStub<ControlServiceFutureStub> {
    private ControlServiceFutureStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ControlServiceFutureStub build(
        Channel channel, CallOptions callOptions) {
      return new ControlServiceFutureStub(channel, callOptions);
    }

    public ListenableFuture<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogResponse> getJobLog(
        cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogRequest request) {
      // The returned future completes with the response or fails with the call's status, and
      // cancelling it cancels the underlying call.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetJobLogMethod(), getCallOptions()), request);
    }

    public ListenableFuture<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailResponse> getJobDetail(
        cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetJobDetailMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids link each entry registered in bindService to a case in MethodHandlers.invoke, so
   * they must stay distinct and match those cases.
   */
  private static final int METHODID_GET_JOB_LOG = 0;
  private static final int METHODID_GET_JOB_DETAIL = 1;

  /**
   * One handler class implements all four gRPC handler shapes so a single type can serve any kind
   * of call; with only unary methods here, just the request-taking invoke is reached.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ControlServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(ControlServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // For example, a handler built with METHODID_GET_JOB_DETAIL (1) casts the request and
      // observer to the GetJobDetail types and calls serviceImpl.getJobDetail.
      switch (methodId) {
        case METHODID_GET_JOB_LOG:
          serviceImpl.getJobLog((cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogRequest) request,
              (StreamObserver<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobLogResponse>) responseObserver);
          break;
        case METHODID_GET_JOB_DETAIL:
          serviceImpl.getJobDetail((cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailRequest) request,
              (StreamObserver<cz.calvadex.coordinator.CoordinatorServiceOuterClass.GetJobDetailResponse>) responseObserver);
          break;
        default:
          // Only reached with an id that bindService never registers.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      // This is the entry point for streaming requests; the service has no streaming calls, so
      // every id falls into the default case.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Gives gRPC access to the protobuf schema, for example for server reflection, by resolving the
   * service from the outer class's file descriptor.
   */
  private static abstract class ControlServiceBaseDescriptorSupplier
      implements ProtoFileDescriptorSupplier, ProtoServiceDescriptorSupplier {
    ControlServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public Descriptors.FileDescriptor getFileDescriptor() {
      return cz.calvadex.coordinator.CoordinatorServiceOuterClass.getDescriptor();
    }

    @java.lang.Override
    public Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks the service up by its short name "ControlService" within the file, not by the fully
      // qualified SERVICE_NAME.
      return getFileDescriptor().findServiceByName("ControlService");
    }
  }

  private static final class ControlServiceFileDescriptorSupplier
      extends ControlServiceBaseDescriptorSupplier {
    ControlServiceFileDescriptorSupplier() {}
  }

  /**
   * Adds a lookup for a single method, resolved by name inside the service descriptor.
   */
  private static final class ControlServiceMethodDescriptorSupplier
      extends ControlServiceBaseDescriptorSupplier
      implements ProtoMethodDescriptorSupplier {
    private final String methodName;

    ControlServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public Descriptors.MethodDescriptor getMethodDescriptor() {
      // The name comes from the descriptor getter that created this supplier, such as "GetJobLog",
      // and is looked up each time this is called.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Holds the cached service descriptor, built once on first request under the same locking scheme
   * as the method descriptors.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  /**
   * Builds the descriptor with the same double-checked locking; calling the method getters while
   * already holding the class lock is fine because Java monitors are reentrant.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ControlServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new ControlServiceFileDescriptorSupplier())
              .addMethod(getGetJobLogMethod())
              .addMethod(getGetJobDetailMethod())
              .build();
        }
      }
    }
    return result;
  }
}
