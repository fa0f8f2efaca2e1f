/*
 * Keeps a non-null default message and its parser. The constructor throws NullPointerException for
 * null, memoizedSize is fixed at -1, and threadLocal is one static slot shared by every instance.
 */
package app.proto;

import rpc.MessageCodec;

import java.util.Objects;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

public final class ProtoMessageCodec implements MessageCodec{

    public static final ThreadLocal threadLocal = new ThreadLocal<>();
    public final MessageLite defaultInstance;
    public final Parser parser;
    public final int memoizedSize;

    public ProtoMessageCodec(MessageLite defaultInstance) {
        Objects.requireNonNull(defaultInstance, "defaultInstance cannot be null");
        this.defaultInstance = defaultInstance;
        parser = defaultInstance.getParserForType();
        memoizedSize = -1;
    }

}
