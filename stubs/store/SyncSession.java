// Stand-in for a Firestore internal: a write stream session and its state.
package store;

import com.google.protobuf.ByteString;

public class SyncSession {
    public SyncState state = new SyncState();

    /** The stream token the session resumes from. */
    public static class SyncState {
        public ByteString streamToken;
        public int refreshCount;

        public void refresh() {
            refreshCount++;
        }
    }
}
