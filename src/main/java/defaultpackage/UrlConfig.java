package defaultpackage;

/** A server endpoint of the cross-promotion kit: its domain's settings key, its URL format and its default base URL. */
public interface UrlConfig {
    String getDomainName();

    String getUrlFormat();

    String getBaseUrl();
}
