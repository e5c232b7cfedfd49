package defaultpackage;

/** Posted when a screen gets back the result of the overlay-permission settings page (request 4008). */
public class ActivityResultEvent {
}
