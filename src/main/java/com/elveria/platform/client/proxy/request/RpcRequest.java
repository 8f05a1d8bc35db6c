/*
 * Wraps an ingestion message and stamps a caller's identity onto it. account builds an Account
 * holding a UserIdentifier, rebuilds the message with that account through its builder, and stores
 * the copy with reset, so later get calls return the stamped message. Twelve exact message classes
 * are supported. Any other class throws UnsupportedOperationException naming the method enum and
 * the class, and the held message is left unchanged.
 */
package com.elveria.platform.client.proxy.request;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.protobuf.AbstractMessage;

public class RpcRequest<T extends AbstractMessage> extends AbstractRequest<T> {

    public RpcRequest(Ingestion.MethodEnum method, T t) {
        super(method, t);
    }

    @Override
    public void account(final String userName, final Long userId) {
        IngestionV2.Account.Builder accountBuilderV2 = IngestionV2.Account.newBuilder();
        IngestionV2.UserIdentifier.Builder userIdentifierBuilder = IngestionV2.UserIdentifier.newBuilder();
        // A null userName fails here, because protobuf setters reject null, before the held
        // message is touched.
        userIdentifierBuilder.setUserName(userName);
        // A null userId leaves the user id field unset rather than failing.
        if (userId != null)
            userIdentifierBuilder.setUserId(userId);
        accountBuilderV2.setUserIdent(userIdentifierBuilder.build());
        T t = get();
        // Matching is by exact class. finalReplace stays null only on the throwing path, so reset
        // never receives null.
        Class clz = t.getClass();
        T finalReplace = null;
        if (IngestionV2.CreateOrGetStreamRequest.class.equals(clz)) {
            IngestionV2.CreateOrGetStreamRequest request = (IngestionV2.CreateOrGetStreamRequest) t;
            // setAccount replaces any account already on the request, so none of its earlier
            // fields, including a token, are kept here or in the other branches except
            // CommitBulkLoadStreamRequest.
            request = request.toBuilder().setAccount(accountBuilderV2.build()).build();
            finalReplace = (T) request;
        } else if (IngestionV2.CloseStreamRequest.class.equals(clz)) {
            IngestionV2.CloseStreamRequest request = (IngestionV2.CloseStreamRequest) t;
            request = request.toBuilder().setAccount(accountBuilderV2.build()).build();
            finalReplace = (T) request;
        } else if (IngestionV2.CommitRequest.class.equals(clz)) {
            IngestionV2.CommitRequest request = (IngestionV2.CommitRequest) t;
            request = request.toBuilder().setAccount(accountBuilderV2.build()).build();
            finalReplace = (T) request;
        } else if (IngestionV2.CheckCommitResultRequest.class.equals(clz)) {
            IngestionV2.CheckCommitResultRequest request = (IngestionV2.CheckCommitResultRequest) t;
            request = request.toBuilder().setAccount(accountBuilderV2.build()).build();
            finalReplace = (T) request;
        } else if (IngestionV2.MaintainTabletRequest.class.equals(clz)) {
            IngestionV2.MaintainTabletRequest request = (IngestionV2.MaintainTabletRequest) t;
            request = request.toBuilder().setAccount(accountBuilderV2.build()).build();
            finalReplace = (T) request;
        } else if (IngestionV2.CreateBulkLoadStreamRequest.class.equals(clz)) {
            IngestionV2.CreateBulkLoadStreamRequest request = (IngestionV2.CreateBulkLoadStreamRequest) t;
            request = request.toBuilder().setAccount(accountBuilderV2.build()).build();
            finalReplace = (T) request;
        } else if (IngestionV2.GetBulkLoadStreamRequest.class.equals(clz)) {
            IngestionV2.GetBulkLoadStreamRequest request = (IngestionV2.GetBulkLoadStreamRequest) t;
            request = request.toBuilder().setAccount(accountBuilderV2.build()).build();
            finalReplace = (T) request;
        } else if (IngestionV2.CommitBulkLoadStreamRequest.class.equals(clz)) {
            IngestionV2.CommitBulkLoadStreamRequest request = (IngestionV2.CommitBulkLoadStreamRequest) t;
            // keep a token already present on the request's account
            if (request.hasAccount() && !request.getAccount().getToken().isEmpty()) {
                accountBuilderV2.setToken(request.getAccount().getToken());
            }
            // The rebuilt account carries the new user identity plus that earlier token. With no
            // prior account, or an empty token, it holds only the identity.
            request = request.toBuilder().setAccount(accountBuilderV2.build()).build();
            finalReplace = (T) request;
        } else if (IngestionV2.OpenBulkLoadStreamWriterRequest.class.equals(clz)) {
            IngestionV2.OpenBulkLoadStreamWriterRequest request = (IngestionV2.OpenBulkLoadStreamWriterRequest) t;
            request = request.toBuilder().setAccount(accountBuilderV2.build()).build();
            finalReplace = (T) request;
        } else if (IngestionV2.FinishBulkLoadStreamWriterRequest.class.equals(clz)) {
            IngestionV2.FinishBulkLoadStreamWriterRequest request = (IngestionV2.FinishBulkLoadStreamWriterRequest) t;
            request = request.toBuilder().setAccount(accountBuilderV2.build()).build();
            finalReplace = (T) request;
        } else if (IngestionV2.GetBulkLoadStreamStsTokenRequest.class.equals(clz)) {
            IngestionV2.GetBulkLoadStreamStsTokenRequest request = (IngestionV2.GetBulkLoadStreamStsTokenRequest) t;
            request = request.toBuilder().setAccount(accountBuilderV2.build()).build();
            finalReplace = (T) request;
        } else if (IngestionV2.SchemaChangeRequest.class.equals(clz)) {
            IngestionV2.SchemaChangeRequest request = (IngestionV2.SchemaChangeRequest) t;
            request = request.toBuilder().setAccount(accountBuilderV2.build()).build();
            finalReplace = (T) request;
        } else {
            // Thrown before reset, so the wrapper still holds the original message.
            throw new UnsupportedOperationException(String.format("not support rebuild account request message with %s %s", method().toString(), clz));
        }
        // The rebuilt message is a new immutable object, so without this get would keep returning
        // the unstamped request.
        reset(finalReplace);
    }
}
