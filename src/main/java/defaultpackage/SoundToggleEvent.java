package defaultpackage;

/** Posted on the event bus when the user turns the camera's shutter sound on or off. */
public class SoundToggleEvent {
}
