/*
 * Builds the pieces used for HTTP calls: a header map, request parameter maps merged from base
 * params and an object's fields, an OkHttp client with the request interceptor, and TLS helpers
 * that pass certificate and host name checks to the platform defaults. The methods share no state,
 * and each call returns a new object.
 */
package app.http;

import android.text.TextUtils;

import app.http.interceptor.RequestInterceptor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * HttpClient工厂类
 */
public class HttpClientFactory {

  /**
   * Returns a new mutable map on each call, so a caller can add or change headers without
   * affecting other callers.
   */
  public static HashMap<String, String> defaultHeaders() {

    HashMap<String, String> headers = new HashMap<>();
    headers.put("Cache-Control", "no-cache");
    headers.put("Content-Type", "application/x-www-form-urlencoded");
    headers.put("Accept", "*/*");
    headers.put("cashier-sdk-version", "0.1.0");
    return  headers;
  }

  /**
   * Base params go in first and the object's fields are written over them, so a field with the
   * same name wins; for example, a base token of a and a field token of b leave b in the result.
   */
  public Map<String, String> buildParams(Map<String, String> baseParams, Object object) {
    Map<String, String> param = new HashMap<String, String>();
    param.putAll(baseParams);
    putFields(object, param);
    return param;
  }

  public OkHttpClient createClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.addInterceptor(new RequestInterceptor());
    return builder.build();
  }

  /**
   * Reads only the fields declared on the object's runtime class, not inherited ones, and stores
   * each one as its string form under the field's name; a null object adds nothing.
   */
  public final void putFields(Object object, Map<String, String> param) {
    if (object != null) {
      try {
        Field[] fields = object.getClass().getDeclaredFields();
        if (fields != null && fields.length > 0) {
          for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            int mod = field.getModifiers();
            // 跳过同时为static和final的字段
            if ((mod | Modifier.FINAL | Modifier.STATIC) == mod) {
              continue;
            }
            Object value = field.get(object);
            // A null value, or one whose string form is empty, is left out, so the key keeps any
            // value it already had.
            if (value != null && !TextUtils.isEmpty(value.toString())) {
              param.put(field.getName(), value + "");
            }
          }
        }
      } catch (Exception e) {
        // Any reflection failure ends the loop, and the entries already put stay in the map.
        e.printStackTrace();
      }
    }
  }

  public final HostnameVerifier createPlatformVerifier() {
    return new HostnameVerifier() {

      @Override
      public boolean verify(String hostname, SSLSession session) {
        // The platform's check: the certificate must be issued for this host name.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
      }

    };
  }

  public SSLSocketFactory createPlatformSocketFactory() {
    SSLContext sc = null;
    try {
      // The checks go to the platform's trust manager: a chain its trusted CAs don't sign is refused.
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null key store makes the factory use the platform's default trust store.
      tmf.init((KeyStore) null);
      final X509TrustManager platform = (X509TrustManager) tmf.getTrustManagers()[0];
      sc = SSLContext.getInstance("TLS");
      sc.init(null, new TrustManager[] {
          new X509TrustManager() {

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
              platform.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
              platform.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
              return platform.getAcceptedIssuers();
            }
          }
      }, new SecureRandom());
      return sc.getSocketFactory();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyManagementException | KeyStoreException e) {
      e.printStackTrace();
    }
    // Reached only when an algorithm or key store cannot be set up, so callers get null instead of
    // a factory.
    return null;
  }

}
