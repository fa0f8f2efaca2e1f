// Stand-in for a library's platform backend used on API 24 and above.
package platform;

public class Api24Backend {
}
