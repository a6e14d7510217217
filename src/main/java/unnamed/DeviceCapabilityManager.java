/*
 * Reports whether the phone offers speech recognition, checked against the application context.
 */
package unnamed;

import android.content.Context;
import android.speech.SpeechRecognizer;

/**
 * What the phone can do.
 */
public class DeviceCapabilityManager {
    private final Context context;

    private DeviceCapabilityManager(Context context) {
        // Keeps the application context so the object does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static DeviceCapabilityManager getInstance(Context context) {
        // Creates a new instance on every call; nothing is cached.
        return new DeviceCapabilityManager(context);
    }

    public boolean isSupportSpeech() {
        return SpeechRecognizer.isRecognitionAvailable(context);
    }
}
