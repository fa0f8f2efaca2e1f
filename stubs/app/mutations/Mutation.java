// Stand-in for Firestore's mutation as its acknowledgement reaches it.
package app.mutations;

import app.model.Document;
import app.model.DocumentKey;

public class Mutation {
    public final DocumentKey key;

    public Mutation(DocumentKey key) {
        this.key = key;
    }

    /** The acknowledged document takes the version the server committed it at. */
    public void applyToRemote(Document document, MutationResult result) {
        document.version = result.version;
    }
}
