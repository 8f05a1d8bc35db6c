/*
 * Test gRPC controller for the gateway call. It hands response building to a second controller and
 * replies with a SUCCESS status that carries the built response as a string.
 */
package com.elveria.platform.test;

import com.elveria.platform.client.proxy.ResponseConstructor;

import cz.calvadex.ingestion.IGSControllerServiceGrpc;
import cz.calvadex.ingestion.Ingestion;
import com.google.common.annotations.VisibleForTesting;
import com.google.protobuf.AbstractMessage;
import io.grpc.stub.StreamObserver;

import java.io.IOException;

@VisibleForTesting
public class BaseIgsController extends IGSControllerServiceGrpc.IGSControllerServiceImplBase {
  /**
   * Must be set through setControllerV2 before any call. Otherwise gatewayRpcCall fails with a
   * NullPointerException.
   */
  private BaseIgsControllerV2 controllerV2;

  public void setControllerV2(BaseIgsControllerV2 controllerV2) {
    this.controllerV2 = controllerV2;
  }

  @Override
  public void gatewayRpcCall(Ingestion.GatewayRequest request,
      StreamObserver<Ingestion.GatewayResponse> responseObserver) {
    // forNumber returns null for an unknown enum number, and that null is passed on to the second
    // controller.
    Ingestion.MethodEnum method = Ingestion.MethodEnum.forNumber(request.getMethodEnumValue());
    String message = request.getMessage();
    AbstractMessage response = controllerV2.buildGatewayRpcCallResponse(method, message);
    try {
      responseObserver
          .onNext(Ingestion.GatewayResponse.newBuilder()
              .setStatus(Ingestion.ResponseStatus.newBuilder().setCode(Ingestion.Code.SUCCESS).build())
              .setMessage(ResponseConstructor.toRespString(response)).build());
    } catch (IOException e) {
      // A string-conversion failure escapes as an unchecked exception, so onCompleted is not
      // reached.
      throw new RuntimeException(e);
    }
    responseObserver.onCompleted();
  }

}
