package unnamed;

/**
 * What a sound played by MediaManager is for; each scene has its own system sound.
 */
public enum MediaScene {
    DOORBELL
}
