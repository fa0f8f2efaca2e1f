// Stand-in for a media library internal: one event handed to a pending result.
package media;

public class MediaEvent {
}
