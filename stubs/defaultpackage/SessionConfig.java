package defaultpackage;

/**
 * Stands in for Integral Ad Science's Avid session settings (as bundled with InMobi, served by no
 * registry): a type only, handed to an AdSession.
 */
public class SessionConfig {
}
