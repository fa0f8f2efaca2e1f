// Stand-in for Vungle's ad payload model; no ad is ever loaded here, so the code only passes it along.
package app.ads;

public class AdPayload {
}
