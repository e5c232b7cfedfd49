package defaultpackage;

/** A place the cross-promotion kit shows its ads in (its banner, its full-screen view); its listeners are told of it. */
public interface AdSurface {
}
