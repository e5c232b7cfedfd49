package defaultpackage;

/** Follows a file transfer (TransferEventListener says of what). */
public abstract class TransferBase {
}
