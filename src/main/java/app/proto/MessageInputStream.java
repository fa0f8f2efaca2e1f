/*
 * State moves one way: pendingMessage until the first read, then byteStream or nothing. The two
 * are never both set, and once both are null, reads return -1 and available returns 0.
 */
package app.proto;

import rpc.ProtoStream;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

// Streams a message: serialized lazily, written straight into the caller's buffer when it fits.
public final class MessageInputStream extends InputStream implements ProtoStream{

  public ByteArrayInputStream byteStream;
  public MessageLite pendingMessage;
 public final Parser parser;

 public MessageInputStream(MessageLite message, Parser parser) {
   this.pendingMessage = message;
   this.parser = parser;
 }

 @Override
 public final int available() {
   if (pendingMessage != null) {
     return pendingMessage.getSerializedSize();
   } else if (byteStream != null) {
     return byteStream.available();
   } else {
     return 0;
   }
 }

 @Override
 public final int read() {
   // The single-byte read always serializes the whole message into a byte array first.
   if (pendingMessage != null) {
     byteStream =
         new ByteArrayInputStream(pendingMessage.toByteArray());
     pendingMessage = null;
   }
   if (byteStream != null) {
     return byteStream.read();
   } else {
     return -1;
   }
 }

 @Override
 public final int read(byte[] b, int off, int len) throws IOException {
   if (pendingMessage != null) {
     int size = pendingMessage.getSerializedSize();
     // An empty message ends the stream at once instead of returning 0.
     if (size == 0) {
       pendingMessage = null;
       byteStream = null;
       return -1;
     } else if (len >= size) {
       CodedOutputStream codedOutput = CodedOutputStream.newInstance(b, off, size);
       pendingMessage.writeTo(codedOutput);
       codedOutput.flush();
       codedOutput.checkNoSpaceLeft();
       pendingMessage = null;
       byteStream = null;
       return size;
     } else {
       byteStream =
           new ByteArrayInputStream(pendingMessage.toByteArray());
       pendingMessage = null;
     }
   }
   if (byteStream != null) {
     return byteStream.read(b, off, len);
   } else {
     return -1;
   }
 }
}
