// Stand-in for a Room internal: a raw SQL query and its argument count.
package app.query;

public final class RoomQuery {
    public final String sql;
    public final int argCount;

    public RoomQuery(String sql, int argCount) {
        this.sql = sql;
        this.argCount = argCount;
    }
}
