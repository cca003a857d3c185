/*
 * Each construction overwrites the shared static base URL, appending /pay/client/.
 */
package app.http.config;

public class ServerConfig {
  public static String baseUrl;

  public ServerConfig(String url) {
    baseUrl = url+"/pay/client/";
  }

  public String getBaseUrl() {
    return baseUrl;
  }
}
