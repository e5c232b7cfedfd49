/*
 * Holds report and pingback endpoint strings and a numeric config version.
 */
package defaultpackage;

public final class ReportConfig {

	public static final long CONFIG_VERSION;
	static {
		// Dashes are stripped before parsing, so "9-1-5" becomes 915.
		CONFIG_VERSION = Integer.parseInt("9-1-5".replaceAll("-", ""));
	}

	public static String REPORT_URL = "https://cw50.smaato.net/report2?";
	public static String PINGBACK_URL = "https://a913.smaato.net/pingback.php";

}
