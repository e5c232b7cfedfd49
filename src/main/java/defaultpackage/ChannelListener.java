package defaultpackage;

/** Told of a NetworkChannel's work. */
public interface ChannelListener {
}
