// Stand-in for a media library internal: delivers an event with its code to a pending result.
package media;

import pending.PendingResult;

public class MediaDispatcher {
    public Integer lastCode;
    public MediaEvent lastEvent;
    public PendingResult lastResult;

    public static void deliver(MediaDispatcher dispatcher, Integer code, MediaEvent event, PendingResult result) {
        dispatcher.lastCode = code;
        dispatcher.lastEvent = event;
        dispatcher.lastResult = result;
    }
}
