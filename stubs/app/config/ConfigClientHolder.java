// Stand-in for data transport's scheduled job settings: the transport context its upload is for.
package app.config;

public class ConfigClientHolder {
    public Object transportContext;
}
