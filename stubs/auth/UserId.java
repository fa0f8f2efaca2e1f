// Stand-in for Firestore's user id: the signed-in user's uid, or none when unauthenticated.
package auth;

public final class UserId {
    public static final UserId unauthenticated = new UserId(null);

    public final String uid;

    public UserId(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UserId && java.util.Objects.equals(uid, ((UserId) other).uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
