// Stand-in for a content client: the options its documents are rendered with.
package app.services;

public final class ServiceClient {
    public Object options;
}
