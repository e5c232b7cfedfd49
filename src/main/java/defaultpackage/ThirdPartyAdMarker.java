package defaultpackage;

/** Marks an ad object that comes from a third-party network: its view draws its own background. */
public interface ThirdPartyAdMarker {
}
