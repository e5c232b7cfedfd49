package defaultpackage;

/** Marks an ad object whose clicks and impressions are also reported to the ad kit's own statistics. */
public interface ReportableAdMarker {
}
