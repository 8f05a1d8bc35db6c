/*
 * Defines the client and server bindings for the twenty unary RPCs of the
 * cz.calvadex.coordinator.CoordinatorMaster gRPC service, whose messages come from
 * CoordinatorServiceOuterClass and, for DeleteJob's reply, ServiceCommon. Each RPC has one lazily
 * built, cached MethodDescriptor that everything else reads. The async, blocking and future stubs
 * pass it to ClientCalls. CoordinatorMasterImplBase.bindService pairs it with a MethodHandlers
 * instance whose integer ID routes each incoming request back to the matching overridable method.
 * getServiceDescriptor gathers the same descriptors into one ServiceDescriptor, and the descriptor
 * suppliers let reflection tooling find the protobuf schema. All the lazy caches lock the same
 * class monitor, and because every getter builds on demand no call order is required.
 */
package cz.calvadex.coordinator;

import cz.calvadex.ServiceCommon;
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
 * Holder for everything the CoordinatorMaster service needs on both ends of a connection. It is
 * final and its constructor is private, so it is used only through its static members and nested
 * types. The class object itself is the lock for every lazily built descriptor below, so any other
 * code that synchronizes on CoordinatorMasterGrpc.class would contend with those first-time
 * builds.
 */
@GrpcGenerated
public final class CoordinatorMasterGrpc {

  /**
   * Private and empty so no instance can be created; every useful member is static or a nested
   * class.
   */
  private CoordinatorMasterGrpc() {}

  /**
   * Fully qualified protobuf service name used as the prefix of every method path, for example
   * "cz.calvadex.coordinator.CoordinatorMaster/GetJobAddress" in the annotations. The descriptor
   * builders repeat the same text as a separate literal, so a rename must change both, or the
   * annotation and the descriptor would name different paths.
   */
  public static final String SERVICE_NAME = "cz.calvadex.coordinator.CoordinatorMaster";

  // Static method descriptors that strictly reflect the proto.
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.GetJobAddressRequest,
      CoordinatorServiceOuterClass.GetJobAddressResponse> getGetJobAddressMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetJobAddress",
      requestType = CoordinatorServiceOuterClass.GetJobAddressRequest.class,
      responseType = CoordinatorServiceOuterClass.GetJobAddressResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.GetJobAddressRequest,
      CoordinatorServiceOuterClass.GetJobAddressResponse> getGetJobAddressMethod() {
    // Local copy of the cached field, so the volatile field is read only once on the fast path and
    // the value that is checked is the same value that is returned.
    MethodDescriptor<CoordinatorServiceOuterClass.GetJobAddressRequest, CoordinatorServiceOuterClass.GetJobAddressResponse> getGetJobAddressMethod;
    // Unlocked first check: once the descriptor exists, callers return without taking the lock.
    // This matters because every stub call and every bindService invocation passes through here.
    if ((getGetJobAddressMethod = CoordinatorMasterGrpc.getGetJobAddressMethod) == null) {
      // Locks the class object that all descriptor getters and getServiceDescriptor share. Java
      // monitors are reentrant, so getServiceDescriptor can call this getter while it already
      // holds the same lock without deadlocking.
      synchronized (CoordinatorMasterGrpc.class) {
        // Second check under the lock. If two threads both saw null, the first builds and stores
        // the descriptor, and the second finds it here and reuses it rather than building a
        // second, different instance.
        if ((getGetJobAddressMethod = CoordinatorMasterGrpc.getGetJobAddressMethod) == null) {
          // Builds the UNARY descriptor. generateFullMethodName joins its two strings with a
          // slash, giving "cz.calvadex.coordinator.CoordinatorMaster/GetJobAddress". Each
          // marshaller is derived from a message's default instance and uses that message's parser
          // to turn bytes into a GetJobAddressRequest or a GetJobAddressResponse. The supplier
          // receives the bare name "GetJobAddress", which must match the protobuf method name for
          // reflection lookups to succeed. The volatile store runs only after build() returns, so
          // other threads never see a half-built descriptor.
          CoordinatorMasterGrpc.getGetJobAddressMethod = getGetJobAddressMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.GetJobAddressRequest, CoordinatorServiceOuterClass.GetJobAddressResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "GetJobAddress"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.GetJobAddressRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.GetJobAddressResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("GetJobAddress"))
              .build();
        }
      }
    }
    // Returns the cached or just-built descriptor; after the first call every caller receives the
    // same instance.
    return getGetJobAddressMethod;
  }

  /**
   * Cache for the ReportHeartbeat descriptor. It is null until the getter below first runs and
   * then stays fixed for as long as the class is loaded.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.HeartBeat,
      CoordinatorServiceOuterClass.HeartBeatResponse> getReportHeartbeatMethod;

  /**
   * Descriptor for ReportHeartbeat, built with the same double-checked pattern as the
   * GetJobAddress getter. Its request type is HeartBeat, without the Request suffix most methods
   * use, and its response is HeartBeatResponse. Both marshallers are derived from those messages'
   * default instances.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ReportHeartbeat",
      requestType = CoordinatorServiceOuterClass.HeartBeat.class,
      responseType = CoordinatorServiceOuterClass.HeartBeatResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.HeartBeat,
      CoordinatorServiceOuterClass.HeartBeatResponse> getReportHeartbeatMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.HeartBeat, CoordinatorServiceOuterClass.HeartBeatResponse> getReportHeartbeatMethod;
    // Fast path: no locking once the ReportHeartbeat descriptor has been published.
    if ((getReportHeartbeatMethod = CoordinatorMasterGrpc.getReportHeartbeatMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getReportHeartbeatMethod = CoordinatorMasterGrpc.getReportHeartbeatMethod) == null) {
          // The path resolves to "cz.calvadex.coordinator.CoordinatorMaster/ReportHeartbeat". The
          // supplier's "ReportHeartbeat" argument must stay in step with the protobuf definition,
          // just as the path must.
          CoordinatorMasterGrpc.getReportHeartbeatMethod = getReportHeartbeatMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.HeartBeat, CoordinatorServiceOuterClass.HeartBeatResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "ReportHeartbeat"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.HeartBeat.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.HeartBeatResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("ReportHeartbeat"))
              .build();
        }
      }
    }
    return getReportHeartbeatMethod;
  }

  /**
   * Cache for the ListWorker descriptor. It is written once under the class lock, and volatile
   * lets later readers see it without locking.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.ListWorkerRequest,
      CoordinatorServiceOuterClass.ListWorkerResponse> getListWorkerMethod;

  /**
   * Descriptor for ListWorker, mapping ListWorkerRequest to ListWorkerResponse. The blocking,
   * async and future stubs and the server binding all read this same object, so they agree on the
   * path and the message types.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ListWorker",
      requestType = CoordinatorServiceOuterClass.ListWorkerRequest.class,
      responseType = CoordinatorServiceOuterClass.ListWorkerResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.ListWorkerRequest,
      CoordinatorServiceOuterClass.ListWorkerResponse> getListWorkerMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.ListWorkerRequest, CoordinatorServiceOuterClass.ListWorkerResponse> getListWorkerMethod;
    if ((getListWorkerMethod = CoordinatorMasterGrpc.getListWorkerMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getListWorkerMethod = CoordinatorMasterGrpc.getListWorkerMethod) == null) {
          // Marshallers for ListWorkerRequest and ListWorkerResponse are fixed here; a message
          // class swapped in one place only would make client and server parse different types
          // from the same bytes.
          CoordinatorMasterGrpc.getListWorkerMethod = getListWorkerMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.ListWorkerRequest, CoordinatorServiceOuterClass.ListWorkerResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "ListWorker"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.ListWorkerRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.ListWorkerResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("ListWorker"))
              .build();
        }
      }
    }
    return getListWorkerMethod;
  }

  /**
   * Cache for ListJobs. Its request type is ListMasterJobsRequest, not a ListJobsRequest, so here
   * the generic types do not follow the method name.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.ListMasterJobsRequest,
      CoordinatorServiceOuterClass.ListJobsResponse> getListJobsMethod;

  /**
   * Descriptor for ListJobs. The request marshaller parses ListMasterJobsRequest and the response
   * marshaller parses ListJobsResponse. The path is
   * "cz.calvadex.coordinator.CoordinatorMaster/ListJobs", so the difference between the request
   * class name and the method name has no effect on routing.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ListJobs",
      requestType = CoordinatorServiceOuterClass.ListMasterJobsRequest.class,
      responseType = CoordinatorServiceOuterClass.ListJobsResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.ListMasterJobsRequest,
      CoordinatorServiceOuterClass.ListJobsResponse> getListJobsMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.ListMasterJobsRequest, CoordinatorServiceOuterClass.ListJobsResponse> getListJobsMethod;
    if ((getListJobsMethod = CoordinatorMasterGrpc.getListJobsMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getListJobsMethod = CoordinatorMasterGrpc.getListJobsMethod) == null) {
          CoordinatorMasterGrpc.getListJobsMethod = getListJobsMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.ListMasterJobsRequest, CoordinatorServiceOuterClass.ListJobsResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "ListJobs"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.ListMasterJobsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.ListJobsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("ListJobs"))
              .build();
        }
      }
    }
    return getListJobsMethod;
  }

  /**
   * Cache for DeleteJob, whose types differ from the rest: it takes a JobID and answers with
   * ServiceCommon.ResponseStatus rather than a response message from CoordinatorServiceOuterClass.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.JobID,
      ServiceCommon.ResponseStatus> getDeleteJobMethod;

  /**
   * Descriptor for DeleteJob. Its response marshaller is built from the default instance of
   * ServiceCommon.ResponseStatus, so the reply format follows that shared message's definition and
   * not the coordinator's own messages.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteJob",
      requestType = CoordinatorServiceOuterClass.JobID.class,
      responseType = ServiceCommon.ResponseStatus.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.JobID,
      ServiceCommon.ResponseStatus> getDeleteJobMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.JobID, ServiceCommon.ResponseStatus> getDeleteJobMethod;
    if ((getDeleteJobMethod = CoordinatorMasterGrpc.getDeleteJobMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getDeleteJobMethod = CoordinatorMasterGrpc.getDeleteJobMethod) == null) {
          // The schema supplier still resolves "DeleteJob" inside the CoordinatorMaster service of
          // CoordinatorServiceOuterClass's file, even though the response type lives in
          // ServiceCommon.
          CoordinatorMasterGrpc.getDeleteJobMethod = getDeleteJobMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.JobID, ServiceCommon.ResponseStatus>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "DeleteJob"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.JobID.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  ServiceCommon.ResponseStatus.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("DeleteJob"))
              .build();
        }
      }
    }
    return getDeleteJobMethod;
  }

  /**
   * Cache for the HotUpgrade descriptor, filled on the first call of the getter below.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.HotUpgradeRequest,
      CoordinatorServiceOuterClass.HotUpgradeResponse> getHotUpgradeMethod;

  /**
   * Descriptor for HotUpgrade, from HotUpgradeRequest to HotUpgradeResponse. Like every method
   * here it is UNARY: one request yields at most one response, and the stubs use the unary
   * ClientCalls helpers for it.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "HotUpgrade",
      requestType = CoordinatorServiceOuterClass.HotUpgradeRequest.class,
      responseType = CoordinatorServiceOuterClass.HotUpgradeResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.HotUpgradeRequest,
      CoordinatorServiceOuterClass.HotUpgradeResponse> getHotUpgradeMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.HotUpgradeRequest, CoordinatorServiceOuterClass.HotUpgradeResponse> getHotUpgradeMethod;
    if ((getHotUpgradeMethod = CoordinatorMasterGrpc.getHotUpgradeMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getHotUpgradeMethod = CoordinatorMasterGrpc.getHotUpgradeMethod) == null) {
          CoordinatorMasterGrpc.getHotUpgradeMethod = getHotUpgradeMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.HotUpgradeRequest, CoordinatorServiceOuterClass.HotUpgradeResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "HotUpgrade"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.HotUpgradeRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.HotUpgradeResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("HotUpgrade"))
              .build();
        }
      }
    }
    return getHotUpgradeMethod;
  }

  /**
   * Cache for GetHotUpgradeState. It is kept apart from HotUpgrade's cache so that each descriptor
   * is built only when something first needs it.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.GetHotUpgradeStateRequest,
      CoordinatorServiceOuterClass.GetHotUpgradeStateResponse> getGetHotUpgradeStateMethod;

  /**
   * Descriptor for GetHotUpgradeState. The Java getter doubles the Get prefix, as in
   * getGetHotUpgradeStateMethod, because the RPC name itself starts with Get; the wire path keeps
   * a single Get.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetHotUpgradeState",
      requestType = CoordinatorServiceOuterClass.GetHotUpgradeStateRequest.class,
      responseType = CoordinatorServiceOuterClass.GetHotUpgradeStateResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.GetHotUpgradeStateRequest,
      CoordinatorServiceOuterClass.GetHotUpgradeStateResponse> getGetHotUpgradeStateMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.GetHotUpgradeStateRequest, CoordinatorServiceOuterClass.GetHotUpgradeStateResponse> getGetHotUpgradeStateMethod;
    if ((getGetHotUpgradeStateMethod = CoordinatorMasterGrpc.getGetHotUpgradeStateMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getGetHotUpgradeStateMethod = CoordinatorMasterGrpc.getGetHotUpgradeStateMethod) == null) {
          // Builds with GetHotUpgradeStateRequest and GetHotUpgradeStateResponse marshallers under
          // the path "cz.calvadex.coordinator.CoordinatorMaster/GetHotUpgradeState".
          CoordinatorMasterGrpc.getGetHotUpgradeStateMethod = getGetHotUpgradeStateMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.GetHotUpgradeStateRequest, CoordinatorServiceOuterClass.GetHotUpgradeStateResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "GetHotUpgradeState"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.GetHotUpgradeStateRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.GetHotUpgradeStateResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("GetHotUpgradeState"))
              .build();
        }
      }
    }
    return getGetHotUpgradeStateMethod;
  }

  /**
   * Cache for SetServiceRoute; null until first requested.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.SetServiceRouteRequest,
      CoordinatorServiceOuterClass.SetServiceRouteResponse> getSetServiceRouteMethod;

  /**
   * Descriptor for SetServiceRoute, pairing SetServiceRouteRequest with SetServiceRouteResponse.
   * Local tracing sampling is switched on, as it is for every method in this service.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SetServiceRoute",
      requestType = CoordinatorServiceOuterClass.SetServiceRouteRequest.class,
      responseType = CoordinatorServiceOuterClass.SetServiceRouteResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.SetServiceRouteRequest,
      CoordinatorServiceOuterClass.SetServiceRouteResponse> getSetServiceRouteMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.SetServiceRouteRequest, CoordinatorServiceOuterClass.SetServiceRouteResponse> getSetServiceRouteMethod;
    if ((getSetServiceRouteMethod = CoordinatorMasterGrpc.getSetServiceRouteMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getSetServiceRouteMethod = CoordinatorMasterGrpc.getSetServiceRouteMethod) == null) {
          CoordinatorMasterGrpc.getSetServiceRouteMethod = getSetServiceRouteMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.SetServiceRouteRequest, CoordinatorServiceOuterClass.SetServiceRouteResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "SetServiceRoute"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.SetServiceRouteRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.SetServiceRouteResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("SetServiceRoute"))
              .build();
        }
      }
    }
    return getSetServiceRouteMethod;
  }

  /**
   * Cache for GetServiceRoute, published through volatile after its first build.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.GetServiceRouteRequest,
      CoordinatorServiceOuterClass.GetServiceRouteResponse> getGetServiceRouteMethod;

  /**
   * Descriptor for GetServiceRoute. The path string and the supplier's "GetServiceRoute" argument
   * are separate literals, so renaming the RPC means changing both as well as the annotation.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetServiceRoute",
      requestType = CoordinatorServiceOuterClass.GetServiceRouteRequest.class,
      responseType = CoordinatorServiceOuterClass.GetServiceRouteResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.GetServiceRouteRequest,
      CoordinatorServiceOuterClass.GetServiceRouteResponse> getGetServiceRouteMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.GetServiceRouteRequest, CoordinatorServiceOuterClass.GetServiceRouteResponse> getGetServiceRouteMethod;
    if ((getGetServiceRouteMethod = CoordinatorMasterGrpc.getGetServiceRouteMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getGetServiceRouteMethod = CoordinatorMasterGrpc.getGetServiceRouteMethod) == null) {
          CoordinatorMasterGrpc.getGetServiceRouteMethod = getGetServiceRouteMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.GetServiceRouteRequest, CoordinatorServiceOuterClass.GetServiceRouteResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "GetServiceRoute"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.GetServiceRouteRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.GetServiceRouteResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("GetServiceRoute"))
              .build();
        }
      }
    }
    return getGetServiceRouteMethod;
  }

  /**
   * Cache for RescheduleVcJobs. The name is used exactly as written, both in the path and in the
   * supplier lookup.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.RescheduleVcJobsRequest,
      CoordinatorServiceOuterClass.RescheduleVcJobsResponse> getRescheduleVcJobsMethod;

  /**
   * Descriptor for RescheduleVcJobs, with the path
   * "cz.calvadex.coordinator.CoordinatorMaster/RescheduleVcJobs". On the server it is routed
   * through METHODID_RESCHEDULE_VC_JOBS, value 9.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "RescheduleVcJobs",
      requestType = CoordinatorServiceOuterClass.RescheduleVcJobsRequest.class,
      responseType = CoordinatorServiceOuterClass.RescheduleVcJobsResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.RescheduleVcJobsRequest,
      CoordinatorServiceOuterClass.RescheduleVcJobsResponse> getRescheduleVcJobsMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.RescheduleVcJobsRequest, CoordinatorServiceOuterClass.RescheduleVcJobsResponse> getRescheduleVcJobsMethod;
    if ((getRescheduleVcJobsMethod = CoordinatorMasterGrpc.getRescheduleVcJobsMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getRescheduleVcJobsMethod = CoordinatorMasterGrpc.getRescheduleVcJobsMethod) == null) {
          CoordinatorMasterGrpc.getRescheduleVcJobsMethod = getRescheduleVcJobsMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.RescheduleVcJobsRequest, CoordinatorServiceOuterClass.RescheduleVcJobsResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "RescheduleVcJobs"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.RescheduleVcJobsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.RescheduleVcJobsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("RescheduleVcJobs"))
              .build();
        }
      }
    }
    return getRescheduleVcJobsMethod;
  }

  /**
   * Cache for SetLabelConfig.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.SetLabelConfigRequest,
      CoordinatorServiceOuterClass.SetLabelConfigResponse> getSetLabelConfigMethod;

  /**
   * Descriptor for SetLabelConfig, from SetLabelConfigRequest to SetLabelConfigResponse. It is the
   * eleventh method added in both getServiceDescriptor and bindService, matching
   * METHODID_SET_LABEL_CONFIG, value 10.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SetLabelConfig",
      requestType = CoordinatorServiceOuterClass.SetLabelConfigRequest.class,
      responseType = CoordinatorServiceOuterClass.SetLabelConfigResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.SetLabelConfigRequest,
      CoordinatorServiceOuterClass.SetLabelConfigResponse> getSetLabelConfigMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.SetLabelConfigRequest, CoordinatorServiceOuterClass.SetLabelConfigResponse> getSetLabelConfigMethod;
    if ((getSetLabelConfigMethod = CoordinatorMasterGrpc.getSetLabelConfigMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getSetLabelConfigMethod = CoordinatorMasterGrpc.getSetLabelConfigMethod) == null) {
          CoordinatorMasterGrpc.getSetLabelConfigMethod = getSetLabelConfigMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.SetLabelConfigRequest, CoordinatorServiceOuterClass.SetLabelConfigResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "SetLabelConfig"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.SetLabelConfigRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.SetLabelConfigResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("SetLabelConfig"))
              .build();
        }
      }
    }
    return getSetLabelConfigMethod;
  }

  /**
   * Cache for ApplyAllLabel.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.ApplyAllLabelRequest,
      CoordinatorServiceOuterClass.ApplyAllLabelResponse> getApplyAllLabelMethod;

  /**
   * Descriptor for ApplyAllLabel, mapping ApplyAllLabelRequest to ApplyAllLabelResponse.
   * bindService pairs it with a MethodHandlers carrying METHODID_APPLY_ALL_LABEL, value 11. That
   * handler's generic types must match these for the addMethod call to type-check.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ApplyAllLabel",
      requestType = CoordinatorServiceOuterClass.ApplyAllLabelRequest.class,
      responseType = CoordinatorServiceOuterClass.ApplyAllLabelResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.ApplyAllLabelRequest,
      CoordinatorServiceOuterClass.ApplyAllLabelResponse> getApplyAllLabelMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.ApplyAllLabelRequest, CoordinatorServiceOuterClass.ApplyAllLabelResponse> getApplyAllLabelMethod;
    if ((getApplyAllLabelMethod = CoordinatorMasterGrpc.getApplyAllLabelMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getApplyAllLabelMethod = CoordinatorMasterGrpc.getApplyAllLabelMethod) == null) {
          CoordinatorMasterGrpc.getApplyAllLabelMethod = getApplyAllLabelMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.ApplyAllLabelRequest, CoordinatorServiceOuterClass.ApplyAllLabelResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "ApplyAllLabel"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.ApplyAllLabelRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.ApplyAllLabelResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("ApplyAllLabel"))
              .build();
        }
      }
    }
    return getApplyAllLabelMethod;
  }

  /**
   * Cache for GetLabelStatus.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.GetLabelStatusRequest,
      CoordinatorServiceOuterClass.GetLabelStatusResponse> getGetLabelStatusMethod;

  /**
   * Descriptor for GetLabelStatus. The Java getter again doubles the Get prefix, and the request
   * and response types are GetLabelStatusRequest and GetLabelStatusResponse.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetLabelStatus",
      requestType = CoordinatorServiceOuterClass.GetLabelStatusRequest.class,
      responseType = CoordinatorServiceOuterClass.GetLabelStatusResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.GetLabelStatusRequest,
      CoordinatorServiceOuterClass.GetLabelStatusResponse> getGetLabelStatusMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.GetLabelStatusRequest, CoordinatorServiceOuterClass.GetLabelStatusResponse> getGetLabelStatusMethod;
    if ((getGetLabelStatusMethod = CoordinatorMasterGrpc.getGetLabelStatusMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getGetLabelStatusMethod = CoordinatorMasterGrpc.getGetLabelStatusMethod) == null) {
          CoordinatorMasterGrpc.getGetLabelStatusMethod = getGetLabelStatusMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.GetLabelStatusRequest, CoordinatorServiceOuterClass.GetLabelStatusResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "GetLabelStatus"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.GetLabelStatusRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.GetLabelStatusResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("GetLabelStatus"))
              .build();
        }
      }
    }
    return getGetLabelStatusMethod;
  }

  /**
   * Cache for SuspendInstance.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.SuspendInstanceRequest,
      CoordinatorServiceOuterClass.SuspendInstanceResponse> getSuspendInstanceMethod;

  /**
   * Descriptor for SuspendInstance. It and ResumeInstance are independent descriptors; nothing in
   * this class orders or links calls between them.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SuspendInstance",
      requestType = CoordinatorServiceOuterClass.SuspendInstanceRequest.class,
      responseType = CoordinatorServiceOuterClass.SuspendInstanceResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.SuspendInstanceRequest,
      CoordinatorServiceOuterClass.SuspendInstanceResponse> getSuspendInstanceMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.SuspendInstanceRequest, CoordinatorServiceOuterClass.SuspendInstanceResponse> getSuspendInstanceMethod;
    if ((getSuspendInstanceMethod = CoordinatorMasterGrpc.getSuspendInstanceMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getSuspendInstanceMethod = CoordinatorMasterGrpc.getSuspendInstanceMethod) == null) {
          CoordinatorMasterGrpc.getSuspendInstanceMethod = getSuspendInstanceMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.SuspendInstanceRequest, CoordinatorServiceOuterClass.SuspendInstanceResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "SuspendInstance"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.SuspendInstanceRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.SuspendInstanceResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("SuspendInstance"))
              .build();
        }
      }
    }
    return getSuspendInstanceMethod;
  }

  /**
   * Cache for ResumeInstance.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.ResumeInstanceRequest,
      CoordinatorServiceOuterClass.ResumeInstanceResponse> getResumeInstanceMethod;

  /**
   * Descriptor for ResumeInstance, with the path
   * "cz.calvadex.coordinator.CoordinatorMaster/ResumeInstance". On the server it is handled
   * through METHODID_RESUME_INSTANCE, value 14.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ResumeInstance",
      requestType = CoordinatorServiceOuterClass.ResumeInstanceRequest.class,
      responseType = CoordinatorServiceOuterClass.ResumeInstanceResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.ResumeInstanceRequest,
      CoordinatorServiceOuterClass.ResumeInstanceResponse> getResumeInstanceMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.ResumeInstanceRequest, CoordinatorServiceOuterClass.ResumeInstanceResponse> getResumeInstanceMethod;
    if ((getResumeInstanceMethod = CoordinatorMasterGrpc.getResumeInstanceMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getResumeInstanceMethod = CoordinatorMasterGrpc.getResumeInstanceMethod) == null) {
          CoordinatorMasterGrpc.getResumeInstanceMethod = getResumeInstanceMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.ResumeInstanceRequest, CoordinatorServiceOuterClass.ResumeInstanceResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "ResumeInstance"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.ResumeInstanceRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.ResumeInstanceResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("ResumeInstance"))
              .build();
        }
      }
    }
    return getResumeInstanceMethod;
  }

  /**
   * Cache for LockWorkspace.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.LockWorkspaceRequest,
      CoordinatorServiceOuterClass.LockWorkspaceResponse> getLockWorkspaceMethod;

  /**
   * Descriptor for LockWorkspace. Like the others it holds no per-call state: deadlines and other
   * options come from each stub's CallOptions, not from this descriptor.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "LockWorkspace",
      requestType = CoordinatorServiceOuterClass.LockWorkspaceRequest.class,
      responseType = CoordinatorServiceOuterClass.LockWorkspaceResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.LockWorkspaceRequest,
      CoordinatorServiceOuterClass.LockWorkspaceResponse> getLockWorkspaceMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.LockWorkspaceRequest, CoordinatorServiceOuterClass.LockWorkspaceResponse> getLockWorkspaceMethod;
    if ((getLockWorkspaceMethod = CoordinatorMasterGrpc.getLockWorkspaceMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getLockWorkspaceMethod = CoordinatorMasterGrpc.getLockWorkspaceMethod) == null) {
          CoordinatorMasterGrpc.getLockWorkspaceMethod = getLockWorkspaceMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.LockWorkspaceRequest, CoordinatorServiceOuterClass.LockWorkspaceResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "LockWorkspace"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.LockWorkspaceRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.LockWorkspaceResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("LockWorkspace"))
              .build();
        }
      }
    }
    return getLockWorkspaceMethod;
  }

  /**
   * Cache for UnlockWorkspace.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.UnlockWorkspaceRequest,
      CoordinatorServiceOuterClass.UnlockWorkspaceResponse> getUnlockWorkspaceMethod;

  /**
   * Descriptor for UnlockWorkspace, mapping UnlockWorkspaceRequest to UnlockWorkspaceResponse. At
   * this layer it is independent of LockWorkspace, so any pairing of the two is up to the server
   * implementation.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UnlockWorkspace",
      requestType = CoordinatorServiceOuterClass.UnlockWorkspaceRequest.class,
      responseType = CoordinatorServiceOuterClass.UnlockWorkspaceResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.UnlockWorkspaceRequest,
      CoordinatorServiceOuterClass.UnlockWorkspaceResponse> getUnlockWorkspaceMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.UnlockWorkspaceRequest, CoordinatorServiceOuterClass.UnlockWorkspaceResponse> getUnlockWorkspaceMethod;
    if ((getUnlockWorkspaceMethod = CoordinatorMasterGrpc.getUnlockWorkspaceMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getUnlockWorkspaceMethod = CoordinatorMasterGrpc.getUnlockWorkspaceMethod) == null) {
          CoordinatorMasterGrpc.getUnlockWorkspaceMethod = getUnlockWorkspaceMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.UnlockWorkspaceRequest, CoordinatorServiceOuterClass.UnlockWorkspaceResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "UnlockWorkspace"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.UnlockWorkspaceRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.UnlockWorkspaceResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("UnlockWorkspace"))
              .build();
        }
      }
    }
    return getUnlockWorkspaceMethod;
  }

  /**
   * Cache for the CronWorkerHb descriptor; null until the getter below first runs.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.CronWorkerHbRequest,
      CoordinatorServiceOuterClass.CronWorkerHbResponse> getCronWorkerHbMethod;

  /**
   * CronWorkerHb descriptor, built the same lazy way. The "Hb" spelling is part of the wire name
   * "cz.calvadex.coordinator.CoordinatorMaster/CronWorkerHb" and must not be expanded.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "CronWorkerHb",
      requestType = CoordinatorServiceOuterClass.CronWorkerHbRequest.class,
      responseType = CoordinatorServiceOuterClass.CronWorkerHbResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.CronWorkerHbRequest,
      CoordinatorServiceOuterClass.CronWorkerHbResponse> getCronWorkerHbMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.CronWorkerHbRequest, CoordinatorServiceOuterClass.CronWorkerHbResponse> getCronWorkerHbMethod;
    if ((getCronWorkerHbMethod = CoordinatorMasterGrpc.getCronWorkerHbMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getCronWorkerHbMethod = CoordinatorMasterGrpc.getCronWorkerHbMethod) == null) {
          // Builds with CronWorkerHbRequest and CronWorkerHbResponse marshallers. The supplier's
          // name must match the RPC name exactly, letter case included, because findMethodByName
          // compares names exactly.
          CoordinatorMasterGrpc.getCronWorkerHbMethod = getCronWorkerHbMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.CronWorkerHbRequest, CoordinatorServiceOuterClass.CronWorkerHbResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "CronWorkerHb"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.CronWorkerHbRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.CronWorkerHbResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("CronWorkerHb"))
              .build();
        }
      }
    }
    return getCronWorkerHbMethod;
  }

  /**
   * Cache for ControlWorkerHb.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.ControlWorkerHbRequest,
      CoordinatorServiceOuterClass.ControlWorkerHbResponse> getControlWorkerHbMethod;

  /**
   * Descriptor for ControlWorkerHb, from ControlWorkerHbRequest to ControlWorkerHbResponse. It is
   * registered on the server under METHODID_CONTROL_WORKER_HB, value 18.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ControlWorkerHb",
      requestType = CoordinatorServiceOuterClass.ControlWorkerHbRequest.class,
      responseType = CoordinatorServiceOuterClass.ControlWorkerHbResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.ControlWorkerHbRequest,
      CoordinatorServiceOuterClass.ControlWorkerHbResponse> getControlWorkerHbMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.ControlWorkerHbRequest, CoordinatorServiceOuterClass.ControlWorkerHbResponse> getControlWorkerHbMethod;
    if ((getControlWorkerHbMethod = CoordinatorMasterGrpc.getControlWorkerHbMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getControlWorkerHbMethod = CoordinatorMasterGrpc.getControlWorkerHbMethod) == null) {
          CoordinatorMasterGrpc.getControlWorkerHbMethod = getControlWorkerHbMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.ControlWorkerHbRequest, CoordinatorServiceOuterClass.ControlWorkerHbResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "ControlWorkerHb"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.ControlWorkerHbRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.ControlWorkerHbResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("ControlWorkerHb"))
              .build();
        }
      }
    }
    return getControlWorkerHbMethod;
  }

  /**
   * Cache for SetServiceAddress, the last of the twenty method descriptors.
   */
  private static volatile MethodDescriptor<CoordinatorServiceOuterClass.SetServiceAddressRequest,
      CoordinatorServiceOuterClass.SetServiceAddressResponse> getSetServiceAddressMethod;

  /**
   * Descriptor for SetServiceAddress. As the last descriptor, it is also the last method added in
   * bindService and getServiceDescriptor, and it holds the highest ID,
   * METHODID_SET_SERVICE_ADDRESS, value 19. A new RPC would follow with ID 20.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SetServiceAddress",
      requestType = CoordinatorServiceOuterClass.SetServiceAddressRequest.class,
      responseType = CoordinatorServiceOuterClass.SetServiceAddressResponse.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<CoordinatorServiceOuterClass.SetServiceAddressRequest,
      CoordinatorServiceOuterClass.SetServiceAddressResponse> getSetServiceAddressMethod() {
    MethodDescriptor<CoordinatorServiceOuterClass.SetServiceAddressRequest, CoordinatorServiceOuterClass.SetServiceAddressResponse> getSetServiceAddressMethod;
    if ((getSetServiceAddressMethod = CoordinatorMasterGrpc.getSetServiceAddressMethod) == null) {
      synchronized (CoordinatorMasterGrpc.class) {
        if ((getSetServiceAddressMethod = CoordinatorMasterGrpc.getSetServiceAddressMethod) == null) {
          CoordinatorMasterGrpc.getSetServiceAddressMethod = getSetServiceAddressMethod = 
              MethodDescriptor.<CoordinatorServiceOuterClass.SetServiceAddressRequest, CoordinatorServiceOuterClass.SetServiceAddressResponse>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "cz.calvadex.coordinator.CoordinatorMaster", "SetServiceAddress"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.SetServiceAddressRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  CoordinatorServiceOuterClass.SetServiceAddressResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CoordinatorMasterMethodDescriptorSupplier("SetServiceAddress"))
              .build();
        }
      }
    }
    return getSetServiceAddressMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static CoordinatorMasterStub newStub(Channel channel) {
    // AbstractStub.newStub calls this factory once, with default CallOptions. Later copies with
    // changed options are made through the stub's own build method instead.
    AbstractStub.StubFactory<CoordinatorMasterStub> factory =
      new AbstractStub.StubFactory<CoordinatorMasterStub>() {
        @java.lang.Override
        public CoordinatorMasterStub newStub(Channel channel, CallOptions callOptions) {
          return new CoordinatorMasterStub(channel, callOptions);
        }
      };
    // The returned stub wraps the given channel with default options, and every call made through
    // it goes over that channel.
    return CoordinatorMasterStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static CoordinatorMasterBlockingStub newBlockingStub(
      Channel channel) {
    // Same factory shape as for the async stub, but it produces the blocking variant, whose
    // methods wait for the response.
    AbstractStub.StubFactory<CoordinatorMasterBlockingStub> factory =
      new AbstractStub.StubFactory<CoordinatorMasterBlockingStub>() {
        @java.lang.Override
        public CoordinatorMasterBlockingStub newStub(Channel channel, CallOptions callOptions) {
          return new CoordinatorMasterBlockingStub(channel, callOptions);
        }
      };
    // Returns a blocking stub on the given channel with default options.
    return CoordinatorMasterBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static CoordinatorMasterFutureStub newFutureStub(
      Channel channel) {
    // Factory for the future stub, used once by AbstractStub.newStub with default CallOptions.
    AbstractStub.StubFactory<CoordinatorMasterFutureStub> factory =
      new AbstractStub.StubFactory<CoordinatorMasterFutureStub>() {
        @java.lang.Override
        public CoordinatorMasterFutureStub newStub(Channel channel, CallOptions callOptions) {
          return new CoordinatorMasterFutureStub(channel, callOptions);
        }
      };
    // Returns a future stub on the given channel; each method on it returns a ListenableFuture.
    return CoordinatorMasterFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side base class: subclass it, override the RPCs the server supports, and register the
   * instance with a gRPC server, since it is a BindableService. An RPC that is not overridden
   * still appears in bindService but answers with UNIMPLEMENTED status through
   * asyncUnimplementedUnaryCall, so clients get an error instead of a call that never completes.
   */
  public static abstract class CoordinatorMasterImplBase implements BindableService {

    /**
     * Default for GetJobAddress: ignores the request and reports UNIMPLEMENTED. An override must
     * finish the call itself, by calling onNext then onCompleted, or onError, on responseObserver.
     */
    public void getJobAddress(CoordinatorServiceOuterClass.GetJobAddressRequest request,
        StreamObserver<CoordinatorServiceOuterClass.GetJobAddressResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetJobAddressMethod(), responseObserver);
    }

    /**
     * Default for ReportHeartbeat. Calling getReportHeartbeatMethod here may build that descriptor
     * for the first time if nothing has needed it yet.
     */
    public void reportHeartbeat(CoordinatorServiceOuterClass.HeartBeat request,
        StreamObserver<CoordinatorServiceOuterClass.HeartBeatResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getReportHeartbeatMethod(), responseObserver);
    }

    public void listWorker(CoordinatorServiceOuterClass.ListWorkerRequest request,
        StreamObserver<CoordinatorServiceOuterClass.ListWorkerResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getListWorkerMethod(), responseObserver);
    }

    public void listJobs(CoordinatorServiceOuterClass.ListMasterJobsRequest request,
        StreamObserver<CoordinatorServiceOuterClass.ListJobsResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getListJobsMethod(), responseObserver);
    }

    /**
     * Default for DeleteJob; an override replies with a ServiceCommon.ResponseStatus through
     * responseObserver.
     */
    public void deleteJob(CoordinatorServiceOuterClass.JobID request,
        StreamObserver<ServiceCommon.ResponseStatus> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getDeleteJobMethod(), responseObserver);
    }

    public void hotUpgrade(CoordinatorServiceOuterClass.HotUpgradeRequest request,
        StreamObserver<CoordinatorServiceOuterClass.HotUpgradeResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getHotUpgradeMethod(), responseObserver);
    }

    public void getHotUpgradeState(CoordinatorServiceOuterClass.GetHotUpgradeStateRequest request,
        StreamObserver<CoordinatorServiceOuterClass.GetHotUpgradeStateResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetHotUpgradeStateMethod(), responseObserver);
    }

    public void setServiceRoute(CoordinatorServiceOuterClass.SetServiceRouteRequest request,
        StreamObserver<CoordinatorServiceOuterClass.SetServiceRouteResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getSetServiceRouteMethod(), responseObserver);
    }

    public void getServiceRoute(CoordinatorServiceOuterClass.GetServiceRouteRequest request,
        StreamObserver<CoordinatorServiceOuterClass.GetServiceRouteResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetServiceRouteMethod(), responseObserver);
    }

    public void rescheduleVcJobs(CoordinatorServiceOuterClass.RescheduleVcJobsRequest request,
        StreamObserver<CoordinatorServiceOuterClass.RescheduleVcJobsResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getRescheduleVcJobsMethod(), responseObserver);
    }

    public void setLabelConfig(CoordinatorServiceOuterClass.SetLabelConfigRequest request,
        StreamObserver<CoordinatorServiceOuterClass.SetLabelConfigResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getSetLabelConfigMethod(), responseObserver);
    }

    public void applyAllLabel(CoordinatorServiceOuterClass.ApplyAllLabelRequest request,
        StreamObserver<CoordinatorServiceOuterClass.ApplyAllLabelResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getApplyAllLabelMethod(), responseObserver);
    }

    public void getLabelStatus(CoordinatorServiceOuterClass.GetLabelStatusRequest request,
        StreamObserver<CoordinatorServiceOuterClass.GetLabelStatusResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetLabelStatusMethod(), responseObserver);
    }

    /**
     * Default for SuspendInstance; it reports UNIMPLEMENTED until a subclass overrides it.
     */
    public void suspendInstance(CoordinatorServiceOuterClass.SuspendInstanceRequest request,
        StreamObserver<CoordinatorServiceOuterClass.SuspendInstanceResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getSuspendInstanceMethod(), responseObserver);
    }

    public void resumeInstance(CoordinatorServiceOuterClass.ResumeInstanceRequest request,
        StreamObserver<CoordinatorServiceOuterClass.ResumeInstanceResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getResumeInstanceMethod(), responseObserver);
    }

    public void lockWorkspace(CoordinatorServiceOuterClass.LockWorkspaceRequest request,
        StreamObserver<CoordinatorServiceOuterClass.LockWorkspaceResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getLockWorkspaceMethod(), responseObserver);
    }

    public void unlockWorkspace(CoordinatorServiceOuterClass.UnlockWorkspaceRequest request,
        StreamObserver<CoordinatorServiceOuterClass.UnlockWorkspaceResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getUnlockWorkspaceMethod(), responseObserver);
    }

    public void cronWorkerHb(CoordinatorServiceOuterClass.CronWorkerHbRequest request,
        StreamObserver<CoordinatorServiceOuterClass.CronWorkerHbResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getCronWorkerHbMethod(), responseObserver);
    }

    public void controlWorkerHb(CoordinatorServiceOuterClass.ControlWorkerHbRequest request,
        StreamObserver<CoordinatorServiceOuterClass.ControlWorkerHbResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getControlWorkerHbMethod(), responseObserver);
    }

    /**
     * Default for SetServiceAddress, the last RPC in this binding.
     */
    public void setServiceAddress(CoordinatorServiceOuterClass.SetServiceAddressRequest request,
        StreamObserver<CoordinatorServiceOuterClass.SetServiceAddressResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getSetServiceAddressMethod(), responseObserver);
    }

    /**
     * Final, so subclasses cannot change the wiring. It builds the server definition from
     * getServiceDescriptor and adds each of the twenty descriptors with a unary handler. All
     * handlers share this instance and differ only in their method ID, which MethodHandlers.invoke
     * turns back into a call on the matching overridable method.
     */
    @java.lang.Override public final ServerServiceDefinition bindService() {
      // Each addMethod pairs a descriptor with the ID of the same RPC. Swapping two IDs would
      // still compile but misroute requests: for example, ListWorker requests would reach
      // listJobs, where the cast to ListMasterJobsRequest would throw ClassCastException.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetJobAddressMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.GetJobAddressRequest,
                CoordinatorServiceOuterClass.GetJobAddressResponse>(
                  this, METHODID_GET_JOB_ADDRESS)))
          .addMethod(
            getReportHeartbeatMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.HeartBeat,
                CoordinatorServiceOuterClass.HeartBeatResponse>(
                  this, METHODID_REPORT_HEARTBEAT)))
          .addMethod(
            getListWorkerMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.ListWorkerRequest,
                CoordinatorServiceOuterClass.ListWorkerResponse>(
                  this, METHODID_LIST_WORKER)))
          .addMethod(
            getListJobsMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.ListMasterJobsRequest,
                CoordinatorServiceOuterClass.ListJobsResponse>(
                  this, METHODID_LIST_JOBS)))
          .addMethod(
            getDeleteJobMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.JobID,
                ServiceCommon.ResponseStatus>(
                  this, METHODID_DELETE_JOB)))
          .addMethod(
            getHotUpgradeMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.HotUpgradeRequest,
                CoordinatorServiceOuterClass.HotUpgradeResponse>(
                  this, METHODID_HOT_UPGRADE)))
          .addMethod(
            getGetHotUpgradeStateMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.GetHotUpgradeStateRequest,
                CoordinatorServiceOuterClass.GetHotUpgradeStateResponse>(
                  this, METHODID_GET_HOT_UPGRADE_STATE)))
          .addMethod(
            getSetServiceRouteMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.SetServiceRouteRequest,
                CoordinatorServiceOuterClass.SetServiceRouteResponse>(
                  this, METHODID_SET_SERVICE_ROUTE)))
          .addMethod(
            getGetServiceRouteMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.GetServiceRouteRequest,
                CoordinatorServiceOuterClass.GetServiceRouteResponse>(
                  this, METHODID_GET_SERVICE_ROUTE)))
          .addMethod(
            getRescheduleVcJobsMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.RescheduleVcJobsRequest,
                CoordinatorServiceOuterClass.RescheduleVcJobsResponse>(
                  this, METHODID_RESCHEDULE_VC_JOBS)))
          .addMethod(
            getSetLabelConfigMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.SetLabelConfigRequest,
                CoordinatorServiceOuterClass.SetLabelConfigResponse>(
                  this, METHODID_SET_LABEL_CONFIG)))
          .addMethod(
            getApplyAllLabelMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.ApplyAllLabelRequest,
                CoordinatorServiceOuterClass.ApplyAllLabelResponse>(
                  this, METHODID_APPLY_ALL_LABEL)))
          .addMethod(
            getGetLabelStatusMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.GetLabelStatusRequest,
                CoordinatorServiceOuterClass.GetLabelStatusResponse>(
                  this, METHODID_GET_LABEL_STATUS)))
          .addMethod(
            getSuspendInstanceMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.SuspendInstanceRequest,
                CoordinatorServiceOuterClass.SuspendInstanceResponse>(
                  this, METHODID_SUSPEND_INSTANCE)))
          .addMethod(
            getResumeInstanceMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.ResumeInstanceRequest,
                CoordinatorServiceOuterClass.ResumeInstanceResponse>(
                  this, METHODID_RESUME_INSTANCE)))
          .addMethod(
            getLockWorkspaceMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.LockWorkspaceRequest,
                CoordinatorServiceOuterClass.LockWorkspaceResponse>(
                  this, METHODID_LOCK_WORKSPACE)))
          .addMethod(
            getUnlockWorkspaceMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.UnlockWorkspaceRequest,
                CoordinatorServiceOuterClass.UnlockWorkspaceResponse>(
                  this, METHODID_UNLOCK_WORKSPACE)))
          .addMethod(
            getCronWorkerHbMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.CronWorkerHbRequest,
                CoordinatorServiceOuterClass.CronWorkerHbResponse>(
                  this, METHODID_CRON_WORKER_HB)))
          .addMethod(
            getControlWorkerHbMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.ControlWorkerHbRequest,
                CoordinatorServiceOuterClass.ControlWorkerHbResponse>(
                  this, METHODID_CONTROL_WORKER_HB)))
          .addMethod(
            getSetServiceAddressMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CoordinatorServiceOuterClass.SetServiceAddressRequest,
                CoordinatorServiceOuterClass.SetServiceAddressResponse>(
                  this, METHODID_SET_SERVICE_ADDRESS)))
          .build();
    }
  }

  /**
   * Async stub: each call returns at once and delivers the outcome to the given StreamObserver,
   * through onNext then onCompleted on success or onError on failure. Instances are immutable; the
   * with-methods on the base class produce new stubs through build.
   */
  public static final class CoordinatorMasterStub extends AbstractAsyncStub<CoordinatorMasterStub> {
    private CoordinatorMasterStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by the AbstractStub machinery to copy this stub with a new channel or new options. It
     * must return this concrete type so that chained with-calls keep the RPC methods available.
     */
    @java.lang.Override
    protected CoordinatorMasterStub build(
        Channel channel, CallOptions callOptions) {
      return new CoordinatorMasterStub(channel, callOptions);
    }

    /**
     * Creates a fresh ClientCall on every invocation, so one stub can run many GetJobAddress calls
     * concurrently. Nothing is returned here; errors arrive only through responseObserver.
     */
    public void getJobAddress(CoordinatorServiceOuterClass.GetJobAddressRequest request,
        StreamObserver<CoordinatorServiceOuterClass.GetJobAddressResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetJobAddressMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Starts a ReportHeartbeat call with the stub's current options; the reply or error goes to
     * responseObserver.
     */
    public void reportHeartbeat(CoordinatorServiceOuterClass.HeartBeat request,
        StreamObserver<CoordinatorServiceOuterClass.HeartBeatResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getReportHeartbeatMethod(), getCallOptions()), request, responseObserver);
    }

    public void listWorker(CoordinatorServiceOuterClass.ListWorkerRequest request,
        StreamObserver<CoordinatorServiceOuterClass.ListWorkerResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getListWorkerMethod(), getCallOptions()), request, responseObserver);
    }

    public void listJobs(CoordinatorServiceOuterClass.ListMasterJobsRequest request,
        StreamObserver<CoordinatorServiceOuterClass.ListJobsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getListJobsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * For DeleteJob, the observer receives a ServiceCommon.ResponseStatus rather than a
     * coordinator message.
     */
    public void deleteJob(CoordinatorServiceOuterClass.JobID request,
        StreamObserver<ServiceCommon.ResponseStatus> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteJobMethod(), getCallOptions()), request, responseObserver);
    }

    public void hotUpgrade(CoordinatorServiceOuterClass.HotUpgradeRequest request,
        StreamObserver<CoordinatorServiceOuterClass.HotUpgradeResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getHotUpgradeMethod(), getCallOptions()), request, responseObserver);
    }

    public void getHotUpgradeState(CoordinatorServiceOuterClass.GetHotUpgradeStateRequest request,
        StreamObserver<CoordinatorServiceOuterClass.GetHotUpgradeStateResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetHotUpgradeStateMethod(), getCallOptions()), request, responseObserver);
    }

    public void setServiceRoute(CoordinatorServiceOuterClass.SetServiceRouteRequest request,
        StreamObserver<CoordinatorServiceOuterClass.SetServiceRouteResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSetServiceRouteMethod(), getCallOptions()), request, responseObserver);
    }

    public void getServiceRoute(CoordinatorServiceOuterClass.GetServiceRouteRequest request,
        StreamObserver<CoordinatorServiceOuterClass.GetServiceRouteResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetServiceRouteMethod(), getCallOptions()), request, responseObserver);
    }

    public void rescheduleVcJobs(CoordinatorServiceOuterClass.RescheduleVcJobsRequest request,
        StreamObserver<CoordinatorServiceOuterClass.RescheduleVcJobsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getRescheduleVcJobsMethod(), getCallOptions()), request, responseObserver);
    }

    public void setLabelConfig(CoordinatorServiceOuterClass.SetLabelConfigRequest request,
        StreamObserver<CoordinatorServiceOuterClass.SetLabelConfigResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSetLabelConfigMethod(), getCallOptions()), request, responseObserver);
    }

    public void applyAllLabel(CoordinatorServiceOuterClass.ApplyAllLabelRequest request,
        StreamObserver<CoordinatorServiceOuterClass.ApplyAllLabelResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getApplyAllLabelMethod(), getCallOptions()), request, responseObserver);
    }

    public void getLabelStatus(CoordinatorServiceOuterClass.GetLabelStatusRequest request,
        StreamObserver<CoordinatorServiceOuterClass.GetLabelStatusResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetLabelStatusMethod(), getCallOptions()), request, responseObserver);
    }

    public void suspendInstance(CoordinatorServiceOuterClass.SuspendInstanceRequest request,
        StreamObserver<CoordinatorServiceOuterClass.SuspendInstanceResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSuspendInstanceMethod(), getCallOptions()), request, responseObserver);
    }

    public void resumeInstance(CoordinatorServiceOuterClass.ResumeInstanceRequest request,
        StreamObserver<CoordinatorServiceOuterClass.ResumeInstanceResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getResumeInstanceMethod(), getCallOptions()), request, responseObserver);
    }

    public void lockWorkspace(CoordinatorServiceOuterClass.LockWorkspaceRequest request,
        StreamObserver<CoordinatorServiceOuterClass.LockWorkspaceResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getLockWorkspaceMethod(), getCallOptions()), request, responseObserver);
    }

    public void unlockWorkspace(CoordinatorServiceOuterClass.UnlockWorkspaceRequest request,
        StreamObserver<CoordinatorServiceOuterClass.UnlockWorkspaceResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getUnlockWorkspaceMethod(), getCallOptions()), request, responseObserver);
    }

    public void cronWorkerHb(CoordinatorServiceOuterClass.CronWorkerHbRequest request,
        StreamObserver<CoordinatorServiceOuterClass.CronWorkerHbResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCronWorkerHbMethod(), getCallOptions()), request, responseObserver);
    }

    public void controlWorkerHb(CoordinatorServiceOuterClass.ControlWorkerHbRequest request,
        StreamObserver<CoordinatorServiceOuterClass.ControlWorkerHbResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getControlWorkerHbMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Starts a SetServiceAddress call; like every method here, it never blocks the calling thread
     * waiting for the reply.
     */
    public void setServiceAddress(CoordinatorServiceOuterClass.SetServiceAddressRequest request,
        StreamObserver<CoordinatorServiceOuterClass.SetServiceAddressResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSetServiceAddressMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking stub: each method waits on the calling thread until the response arrives and then
   * returns it. A failed call surfaces as a StatusRuntimeException thrown from blockingUnaryCall
   * instead of as a return value.
   */
  public static final class CoordinatorMasterBlockingStub extends AbstractBlockingStub<CoordinatorMasterBlockingStub> {
    private CoordinatorMasterBlockingStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Copy hook used by the with-methods; it returns a blocking stub carrying the new channel or
     * options.
     */
    @java.lang.Override
    protected CoordinatorMasterBlockingStub build(
        Channel channel, CallOptions callOptions) {
      return new CoordinatorMasterBlockingStub(channel, callOptions);
    }

    /**
     * Sends the request and returns the single GetJobAddressResponse. Unlike the async stub, it
     * passes the channel itself to ClientCalls rather than a ClientCall created in advance.
     */
    public CoordinatorServiceOuterClass.GetJobAddressResponse getJobAddress(CoordinatorServiceOuterClass.GetJobAddressRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetJobAddressMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.HeartBeatResponse reportHeartbeat(CoordinatorServiceOuterClass.HeartBeat request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getReportHeartbeatMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.ListWorkerResponse listWorker(CoordinatorServiceOuterClass.ListWorkerRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getListWorkerMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.ListJobsResponse listJobs(CoordinatorServiceOuterClass.ListMasterJobsRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getListJobsMethod(), getCallOptions(), request);
    }

    /**
     * Returns DeleteJob's ServiceCommon.ResponseStatus; the result type is not a coordinator
     * message.
     */
    public ServiceCommon.ResponseStatus deleteJob(CoordinatorServiceOuterClass.JobID request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteJobMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.HotUpgradeResponse hotUpgrade(CoordinatorServiceOuterClass.HotUpgradeRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getHotUpgradeMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.GetHotUpgradeStateResponse getHotUpgradeState(CoordinatorServiceOuterClass.GetHotUpgradeStateRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetHotUpgradeStateMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.SetServiceRouteResponse setServiceRoute(CoordinatorServiceOuterClass.SetServiceRouteRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSetServiceRouteMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.GetServiceRouteResponse getServiceRoute(CoordinatorServiceOuterClass.GetServiceRouteRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetServiceRouteMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.RescheduleVcJobsResponse rescheduleVcJobs(CoordinatorServiceOuterClass.RescheduleVcJobsRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getRescheduleVcJobsMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.SetLabelConfigResponse setLabelConfig(CoordinatorServiceOuterClass.SetLabelConfigRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSetLabelConfigMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.ApplyAllLabelResponse applyAllLabel(CoordinatorServiceOuterClass.ApplyAllLabelRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getApplyAllLabelMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.GetLabelStatusResponse getLabelStatus(CoordinatorServiceOuterClass.GetLabelStatusRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetLabelStatusMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.SuspendInstanceResponse suspendInstance(CoordinatorServiceOuterClass.SuspendInstanceRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSuspendInstanceMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.ResumeInstanceResponse resumeInstance(CoordinatorServiceOuterClass.ResumeInstanceRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getResumeInstanceMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.LockWorkspaceResponse lockWorkspace(CoordinatorServiceOuterClass.LockWorkspaceRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getLockWorkspaceMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.UnlockWorkspaceResponse unlockWorkspace(CoordinatorServiceOuterClass.UnlockWorkspaceRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getUnlockWorkspaceMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.CronWorkerHbResponse cronWorkerHb(CoordinatorServiceOuterClass.CronWorkerHbRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getCronWorkerHbMethod(), getCallOptions(), request);
    }

    public CoordinatorServiceOuterClass.ControlWorkerHbResponse controlWorkerHb(CoordinatorServiceOuterClass.ControlWorkerHbRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getControlWorkerHbMethod(), getCallOptions(), request);
    }

    /**
     * Blocks until SetServiceAddress completes; a deadline set on this stub bounds how long it
     * waits.
     */
    public CoordinatorServiceOuterClass.SetServiceAddressResponse setServiceAddress(CoordinatorServiceOuterClass.SetServiceAddressRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSetServiceAddressMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future stub: each method starts the call and immediately returns a ListenableFuture, which
   * completes with the response or fails with the call's error status. Cancelling the returned
   * future cancels the underlying call.
   */
  public static final class CoordinatorMasterFutureStub extends AbstractFutureStub<CoordinatorMasterFutureStub> {
    private CoordinatorMasterFutureStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Copy hook that keeps the future-stub type when options change.
     */
    @java.lang.Override
    protected CoordinatorMasterFutureStub build(
        Channel channel, CallOptions callOptions) {
      return new CoordinatorMasterFutureStub(channel, callOptions);
    }

    /**
     * Creates a new ClientCall for each invocation, so each returned future tracks exactly one
     * GetJobAddress call.
     */
    public ListenableFuture<CoordinatorServiceOuterClass.GetJobAddressResponse> getJobAddress(
        CoordinatorServiceOuterClass.GetJobAddressRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetJobAddressMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.HeartBeatResponse> reportHeartbeat(
        CoordinatorServiceOuterClass.HeartBeat request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getReportHeartbeatMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.ListWorkerResponse> listWorker(
        CoordinatorServiceOuterClass.ListWorkerRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getListWorkerMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.ListJobsResponse> listJobs(
        CoordinatorServiceOuterClass.ListMasterJobsRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getListJobsMethod(), getCallOptions()), request);
    }

    /**
     * The future for DeleteJob resolves to a ServiceCommon.ResponseStatus.
     */
    public ListenableFuture<ServiceCommon.ResponseStatus> deleteJob(
        CoordinatorServiceOuterClass.JobID request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteJobMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.HotUpgradeResponse> hotUpgrade(
        CoordinatorServiceOuterClass.HotUpgradeRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getHotUpgradeMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.GetHotUpgradeStateResponse> getHotUpgradeState(
        CoordinatorServiceOuterClass.GetHotUpgradeStateRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetHotUpgradeStateMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.SetServiceRouteResponse> setServiceRoute(
        CoordinatorServiceOuterClass.SetServiceRouteRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSetServiceRouteMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.GetServiceRouteResponse> getServiceRoute(
        CoordinatorServiceOuterClass.GetServiceRouteRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetServiceRouteMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.RescheduleVcJobsResponse> rescheduleVcJobs(
        CoordinatorServiceOuterClass.RescheduleVcJobsRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getRescheduleVcJobsMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.SetLabelConfigResponse> setLabelConfig(
        CoordinatorServiceOuterClass.SetLabelConfigRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSetLabelConfigMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.ApplyAllLabelResponse> applyAllLabel(
        CoordinatorServiceOuterClass.ApplyAllLabelRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getApplyAllLabelMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.GetLabelStatusResponse> getLabelStatus(
        CoordinatorServiceOuterClass.GetLabelStatusRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetLabelStatusMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.SuspendInstanceResponse> suspendInstance(
        CoordinatorServiceOuterClass.SuspendInstanceRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSuspendInstanceMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.ResumeInstanceResponse> resumeInstance(
        CoordinatorServiceOuterClass.ResumeInstanceRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getResumeInstanceMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.LockWorkspaceResponse> lockWorkspace(
        CoordinatorServiceOuterClass.LockWorkspaceRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getLockWorkspaceMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.UnlockWorkspaceResponse> unlockWorkspace(
        CoordinatorServiceOuterClass.UnlockWorkspaceRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getUnlockWorkspaceMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.CronWorkerHbResponse> cronWorkerHb(
        CoordinatorServiceOuterClass.CronWorkerHbRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getCronWorkerHbMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.ControlWorkerHbResponse> controlWorkerHb(
        CoordinatorServiceOuterClass.ControlWorkerHbRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getControlWorkerHbMethod(), getCallOptions()), request);
    }

    public ListenableFuture<CoordinatorServiceOuterClass.SetServiceAddressResponse> setServiceAddress(
        CoordinatorServiceOuterClass.SetServiceAddressRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSetServiceAddressMethod(), getCallOptions()), request);
    }
  }

  /**
   * Server-side method IDs, used only inside this class: bindService stores one in each
   * MethodHandlers, and invoke switches on it. They run from 0 to 19 in the same order as the
   * descriptors. Each must be unique and must appear as exactly one case in invoke; otherwise a
   * request reaches the wrong handler or the AssertionError in the default branch.
   */
  private static final int METHODID_GET_JOB_ADDRESS = 0;
  private static final int METHODID_REPORT_HEARTBEAT = 1;
  private static final int METHODID_LIST_WORKER = 2;
  private static final int METHODID_LIST_JOBS = 3;
  private static final int METHODID_DELETE_JOB = 4;
  private static final int METHODID_HOT_UPGRADE = 5;
  private static final int METHODID_GET_HOT_UPGRADE_STATE = 6;
  private static final int METHODID_SET_SERVICE_ROUTE = 7;
  private static final int METHODID_GET_SERVICE_ROUTE = 8;
  private static final int METHODID_RESCHEDULE_VC_JOBS = 9;
  private static final int METHODID_SET_LABEL_CONFIG = 10;
  private static final int METHODID_APPLY_ALL_LABEL = 11;
  private static final int METHODID_GET_LABEL_STATUS = 12;
  private static final int METHODID_SUSPEND_INSTANCE = 13;
  private static final int METHODID_RESUME_INSTANCE = 14;
  private static final int METHODID_LOCK_WORKSPACE = 15;
  private static final int METHODID_UNLOCK_WORKSPACE = 16;
  private static final int METHODID_CRON_WORKER_HB = 17;
  private static final int METHODID_CONTROL_WORKER_HB = 18;
  /**
   * Highest ID in use. A new RPC would take 20 and would need a matching case in invoke and its
   * own addMethod in both bindService and getServiceDescriptor.
   */
  private static final int METHODID_SET_SERVICE_ADDRESS = 19;

  /**
   * Adapter that gRPC's ServerCalls invokes for a registered method; one instance exists for each
   * bound RPC, holding the service object and that RPC's ID. It implements all four handler
   * interfaces, but bindService passes it only to asyncUnaryCall, so the unary invoke is the path
   * that runs for this service.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * Service whose overridden methods receive the calls; all twenty handlers of one binding share
     * it.
     */
    private final CoordinatorMasterImplBase serviceImpl;
    /**
     * Selects the branch taken in invoke; it is fixed at construction.
     */
    private final int methodId;

    MethodHandlers(CoordinatorMasterImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary dispatch: casts the untyped request and observer to the concrete types of the RPC that
     * methodId selects, then forwards both. The unchecked casts hold because bindService built
     * this handler with the same generic types as the descriptor it is registered with.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // Switches on the constant IDs. Case labels need compile-time constants, which is why the
      // IDs are static final ints.
      switch (methodId) {
        case METHODID_GET_JOB_ADDRESS:
          serviceImpl.getJobAddress((CoordinatorServiceOuterClass.GetJobAddressRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.GetJobAddressResponse>) responseObserver);
          break;
        case METHODID_REPORT_HEARTBEAT:
          serviceImpl.reportHeartbeat((CoordinatorServiceOuterClass.HeartBeat) request,
              (StreamObserver<CoordinatorServiceOuterClass.HeartBeatResponse>) responseObserver);
          break;
        case METHODID_LIST_WORKER:
          serviceImpl.listWorker((CoordinatorServiceOuterClass.ListWorkerRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.ListWorkerResponse>) responseObserver);
          break;
        case METHODID_LIST_JOBS:
          serviceImpl.listJobs((CoordinatorServiceOuterClass.ListMasterJobsRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.ListJobsResponse>) responseObserver);
          break;
        // The observer is cast to ServiceCommon.ResponseStatus here, the only case whose response
        // type comes from outside CoordinatorServiceOuterClass.
        case METHODID_DELETE_JOB:
          serviceImpl.deleteJob((CoordinatorServiceOuterClass.JobID) request,
              (StreamObserver<ServiceCommon.ResponseStatus>) responseObserver);
          break;
        case METHODID_HOT_UPGRADE:
          serviceImpl.hotUpgrade((CoordinatorServiceOuterClass.HotUpgradeRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.HotUpgradeResponse>) responseObserver);
          break;
        case METHODID_GET_HOT_UPGRADE_STATE:
          serviceImpl.getHotUpgradeState((CoordinatorServiceOuterClass.GetHotUpgradeStateRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.GetHotUpgradeStateResponse>) responseObserver);
          break;
        case METHODID_SET_SERVICE_ROUTE:
          serviceImpl.setServiceRoute((CoordinatorServiceOuterClass.SetServiceRouteRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.SetServiceRouteResponse>) responseObserver);
          break;
        case METHODID_GET_SERVICE_ROUTE:
          serviceImpl.getServiceRoute((CoordinatorServiceOuterClass.GetServiceRouteRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.GetServiceRouteResponse>) responseObserver);
          break;
        case METHODID_RESCHEDULE_VC_JOBS:
          serviceImpl.rescheduleVcJobs((CoordinatorServiceOuterClass.RescheduleVcJobsRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.RescheduleVcJobsResponse>) responseObserver);
          break;
        case METHODID_SET_LABEL_CONFIG:
          serviceImpl.setLabelConfig((CoordinatorServiceOuterClass.SetLabelConfigRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.SetLabelConfigResponse>) responseObserver);
          break;
        case METHODID_APPLY_ALL_LABEL:
          serviceImpl.applyAllLabel((CoordinatorServiceOuterClass.ApplyAllLabelRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.ApplyAllLabelResponse>) responseObserver);
          break;
        case METHODID_GET_LABEL_STATUS:
          serviceImpl.getLabelStatus((CoordinatorServiceOuterClass.GetLabelStatusRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.GetLabelStatusResponse>) responseObserver);
          break;
        case METHODID_SUSPEND_INSTANCE:
          serviceImpl.suspendInstance((CoordinatorServiceOuterClass.SuspendInstanceRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.SuspendInstanceResponse>) responseObserver);
          break;
        case METHODID_RESUME_INSTANCE:
          serviceImpl.resumeInstance((CoordinatorServiceOuterClass.ResumeInstanceRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.ResumeInstanceResponse>) responseObserver);
          break;
        case METHODID_LOCK_WORKSPACE:
          serviceImpl.lockWorkspace((CoordinatorServiceOuterClass.LockWorkspaceRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.LockWorkspaceResponse>) responseObserver);
          break;
        case METHODID_UNLOCK_WORKSPACE:
          serviceImpl.unlockWorkspace((CoordinatorServiceOuterClass.UnlockWorkspaceRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.UnlockWorkspaceResponse>) responseObserver);
          break;
        case METHODID_CRON_WORKER_HB:
          serviceImpl.cronWorkerHb((CoordinatorServiceOuterClass.CronWorkerHbRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.CronWorkerHbResponse>) responseObserver);
          break;
        case METHODID_CONTROL_WORKER_HB:
          serviceImpl.controlWorkerHb((CoordinatorServiceOuterClass.ControlWorkerHbRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.ControlWorkerHbResponse>) responseObserver);
          break;
        case METHODID_SET_SERVICE_ADDRESS:
          serviceImpl.setServiceAddress((CoordinatorServiceOuterClass.SetServiceAddressRequest) request,
              (StreamObserver<CoordinatorServiceOuterClass.SetServiceAddressResponse>) responseObserver);
          break;
        // Reached only if a handler carries an ID that has no case; none of the IDs used in
        // bindService does.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Streaming-style invoke, required by the client-streaming and bidi interfaces. All twenty
     * RPCs are unary, so the switch has no cases, and any call to it ends in an AssertionError.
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
   * Shared base for the schema suppliers: it gives reflection tooling the protobuf file descriptor
   * and the CoordinatorMaster service inside it.
   */
  private static abstract class CoordinatorMasterBaseDescriptorSupplier
      implements ProtoFileDescriptorSupplier, ProtoServiceDescriptorSupplier {
    CoordinatorMasterBaseDescriptorSupplier() {}

    @java.lang.Override
    public Descriptors.FileDescriptor getFileDescriptor() {
      // Returns the file descriptor held by CoordinatorServiceOuterClass, the file in which the
      // service is found.
      return CoordinatorServiceOuterClass.getDescriptor();
    }

    @java.lang.Override
    public Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks up the service by its simple name. "CoordinatorMaster" must match the last part of
      // SERVICE_NAME; if the lookup returns null, getMethodDescriptor in the subclass throws
      // NullPointerException when it calls findMethodByName on that result.
      return getFileDescriptor().findServiceByName("CoordinatorMaster");
    }
  }

  /**
   * Service-level supplier that getServiceDescriptor attaches. It adds nothing to the base and
   * exists because the base is abstract.
   */
  private static final class CoordinatorMasterFileDescriptorSupplier
      extends CoordinatorMasterBaseDescriptorSupplier {
    CoordinatorMasterFileDescriptorSupplier() {}
  }

  /**
   * Method-level supplier attached by each descriptor builder. It holds the RPC's bare name and
   * resolves that name within the service on demand.
   */
  private static final class CoordinatorMasterMethodDescriptorSupplier
      extends CoordinatorMasterBaseDescriptorSupplier
      implements ProtoMethodDescriptorSupplier {
    /**
     * Bare RPC name such as "ListWorker", not the slash-joined full path.
     */
    private final String methodName;

    CoordinatorMasterMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolves again on each call. findMethodByName returns null for an unknown name, so a
      // misspelled name shows up only when reflection asks for the method.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached ServiceDescriptor for the whole service, published through volatile like the method
   * caches.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  /**
   * Returns the ServiceDescriptor that lists all twenty methods and builds it on first use.
   * bindService starts from it, and gRPC's ServerServiceDefinition builder checks that the bound
   * methods agree with this list, so adding an RPC in one place but not the other fails when the
   * server definition is built.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    // A single volatile read into a local, for the fast path.
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // Same class lock as the method getters; the nested getter calls re-enter it without
      // blocking.
      synchronized (CoordinatorMasterGrpc.class) {
        // Reads again under the lock in case another thread finished the build while this one
        // waited.
        result = serviceDescriptor;
        if (result == null) {
          // Each addMethod argument may build its method descriptor for the first time. The
          // methods are listed in the same order as their IDs, 0 to 19.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new CoordinatorMasterFileDescriptorSupplier())
              .addMethod(getGetJobAddressMethod())
              .addMethod(getReportHeartbeatMethod())
              .addMethod(getListWorkerMethod())
              .addMethod(getListJobsMethod())
              .addMethod(getDeleteJobMethod())
              .addMethod(getHotUpgradeMethod())
              .addMethod(getGetHotUpgradeStateMethod())
              .addMethod(getSetServiceRouteMethod())
              .addMethod(getGetServiceRouteMethod())
              .addMethod(getRescheduleVcJobsMethod())
              .addMethod(getSetLabelConfigMethod())
              .addMethod(getApplyAllLabelMethod())
              .addMethod(getGetLabelStatusMethod())
              .addMethod(getSuspendInstanceMethod())
              .addMethod(getResumeInstanceMethod())
              .addMethod(getLockWorkspaceMethod())
              .addMethod(getUnlockWorkspaceMethod())
              .addMethod(getCronWorkerHbMethod())
              .addMethod(getControlWorkerHbMethod())
              .addMethod(getSetServiceAddressMethod())
              .build();
        }
      }
    }
    // Returns the same instance on every call once it has been built.
    return result;
  }
}
