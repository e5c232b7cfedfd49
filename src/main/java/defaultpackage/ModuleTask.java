package defaultpackage;

/** Installs one store pack of its resource type (PackageReceiver.createModule); runs off the main thread. */
public interface ModuleTask extends Runnable {
}
