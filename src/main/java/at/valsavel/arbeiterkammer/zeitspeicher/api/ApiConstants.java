/*
 * Central string constants for the REST client: a root URL, version 1 and version 2 base paths
 * built from it, a timestamp pattern, and security-gateway login settings.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api;

public interface ApiConstants {

    String API_ROOT = "https://api.worklog.example/";
    String API_BASEURL = API_ROOT + "api/v1/";
    String API_BASEURL_V2 = API_ROOT + "api/v2/";
    String API_DATEFORMAT = "yyyy-MM-dd HH:mm:ss";

    String API_VALSAVEL_SECGW_URL = "https://api.worklog.example/";
    String API_VALSAVEL_SECGW_USERNAME = "SECGW_USERNAME";
    String API_VALSAVEL_SECGW_PASSWORD = "SECGW_PASSWORD";
}
