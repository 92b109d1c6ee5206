package unnamed;

/**
 * Callback handed to LiveAgoraManager.init (live type 3); LiveControl passes one that overrides
 * nothing.
 */
public interface VoiceCallback {
}
