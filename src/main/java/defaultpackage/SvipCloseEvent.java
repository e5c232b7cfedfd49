package defaultpackage;

/** EventBus event: close the SVIP purchase screen. */
public class SvipCloseEvent {
}
