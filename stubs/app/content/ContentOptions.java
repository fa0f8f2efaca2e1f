// Stand-in for the options a content document is rendered with.
package app.content;

public final class ContentOptions {
}
