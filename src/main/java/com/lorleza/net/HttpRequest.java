package com.lorleza.net;

import android.net.Uri;
import android.text.TextUtils;

import defaultpackage.ReflectionHelper;
import defaultpackage.ThreadHelper;
import defaultpackage.DispatchTask;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

public class HttpRequest {

  private String body;

  private String url;

  private HttpMethod method;

  private Map<String,String> headers;

  private Map<String,Object> params;

  private boolean readResponse = true;

  private int readTimeout;

  private int connectTimeout;

  private Callback callback;

  public HttpRequest(String url){
    this.url = url;
  }

  public Callback getCallback() {
    return callback;
  }

  protected int getReadTimeout(){
    return readTimeout == 0 ? 30000 : readTimeout;
  }

  protected int getConnectTimeout(){
    return connectTimeout == 0 ? 10000 : connectTimeout;
  }

  protected String getUrl(){
    return url;
  }

  protected String getBody(){
    return body;
  }

  protected boolean isReadResponse() {
    return readResponse;
  }

  protected Map<String, Object> getParams() {
    return params;
  }

  protected Map<String, String> getHeaders() {
    return headers;
  }

  protected HttpMethod getMethod() {
    return method == null? HttpMethod.GET: method;
  }

  public HttpRequest setMethod(HttpMethod method){
    this.method = method;
    return this;
  }

  public HttpRequest setCallback(Callback callback){
    this.callback = callback;
    return this;
  }

  protected HttpRequest setUrl(String url){
    this.url = url;
    return this;
  }

  public HttpRequest addHeader(String key, String value){
    if(headers == null){
      headers = new HashMap<>();
    }
    headers.put(key,value);
    return this;
  }

  public HttpRequest setUserAgent(String userAgent){
    return addHeader("User-Agent", userAgent);
  }

  public HttpRequest setParams(Map<String, Object> params) {
    this.params = params;
    return this;
  }


  public static class HttpExecutor {
    private HttpExecutor() {

    }

    public static String dispatch(HttpExecutor client, HttpRequest request) {
      return client.dispatchByMethod(request);
    }

    private String dispatchByMethod(HttpRequest request) {

      switch (request.getMethod()) {
        case GET:
          return doGet(request);
        case POST:
          return doPost(request);
        default:
          throw new IllegalStateException("unknow httpRequest method:" + request.getMethod());
      }
    }

    private static String appendParams(String url, Map<String, Object> params) {
      if (params != null && params.size() > 0) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry entry : params.entrySet()) {
          if (!TextUtils.isEmpty((CharSequence) entry.getKey())) {
            builder.appendQueryParameter((String) entry.getKey(),
                entry.getValue() == null ? "" : entry.getValue().toString());
          }
        }
        return builder.toString();
      } else {
        return url;
      }
    }

    private static String buildQuery(Map<String, Object> params, String body) {
      if (params != null && params.size() > 0) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry entry : params.entrySet()) {
          if (!TextUtils.isEmpty((CharSequence) entry.getKey())) {
            builder.appendQueryParameter((String) entry.getKey(),
                entry.getValue() == null ? "" : entry.getValue().toString());
          }
        }
        String query = builder.toString();
        //去掉?号
        return query.substring(1);
      } else {
        return body;
      }
    }

    protected static void executeAsync(final HttpRequest request) {
      HttpExecutor client = new HttpExecutor();
      client.runAsync(request);
    }

    protected static String executeSync(final HttpRequest request) {
      HttpExecutor client = new HttpExecutor();
      return client.safeExecute(request);
    }

    private static void closeQuietly(Closeable stream) {
      if (stream != null) {
        try {
          stream.close();
        } catch (Throwable e) {
          // Ignored.
        }
      }
    }

    private String safeExecute(HttpRequest request) {
      try {
        if (request != null) {
          return dispatchByMethod(request);
        }
      } catch (Throwable e) {
        // Ignored.
      }
      return null;
    }

    private void runAsync(final HttpRequest request) {
      if (request != null) {
        ThreadHelper.runInBackground(new DispatchTask(this, request));
      }
    }

    private String doGet(HttpRequest httpRequest) {
      HttpURLConnection conn = null;
      InputStream is = null;
      BufferedReader reader = null;
      InputStreamReader inputStreamReader = null;
      try {
        httpRequest.setUrl(appendParams(httpRequest.getUrl(), httpRequest.getParams()));
        conn = (HttpURLConnection) new URL(httpRequest.getUrl()).openConnection();
        conn.setUseCaches(false);
        conn.setReadTimeout(httpRequest.getReadTimeout());
        conn.setConnectTimeout(httpRequest.getConnectTimeout());
        conn.setRequestMethod("GET");
        if (httpRequest.getHeaders() != null && httpRequest.getHeaders().size() > 0) {
          for (Map.Entry<String, String> entry : httpRequest.getHeaders().entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
          }
        }
        is = conn.getInputStream();
        if (conn.getResponseCode() == 200) {
          if (httpRequest.isReadResponse()) {
            inputStreamReader = new InputStreamReader(is);
            reader = new BufferedReader(inputStreamReader);
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
              sb.append(line);
            }
            return sb.toString();
          } else {
            return "success,\u6b64Request\u5df2\u8bbe\u7f6e\u4e0d\u8bfbInputStream";
          }
        } else {
          throw new Exception(String.format("error response code:%d", conn.getResponseCode()));
        }
      } catch (SSLException e) {
        // retry over plain http when the https handshake fails
        if (ReflectionHelper.isHttpsUrl(httpRequest.getUrl())) {
          return doGet(httpRequest.setUrl(ReflectionHelper.toHttpScheme(httpRequest.getUrl())));
        }
        return null;
      } catch (Throwable e2) {
        return null;
      } finally {
        closeQuietly(reader);
        closeQuietly(inputStreamReader);
        closeQuietly(is);
        if (conn != null) {
          conn.disconnect();
        }
      }
    }

    private String doPost(HttpRequest httpRequest) {
      HttpURLConnection conn = null;
      PrintWriter os = null;
      InputStream is = null;
      String query = buildQuery(httpRequest.getParams(), httpRequest.getBody());
      String responString = "";
      try {
        String isZip = Uri.parse(httpRequest.getUrl()).getQueryParameter("isz");
        conn = (HttpURLConnection) new URL(httpRequest.getUrl()).openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("accept", "*/*");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("charset", "utf-8");
        if (httpRequest.getHeaders() != null && httpRequest.getHeaders().size() > 0) {
          for (Map.Entry<String, String> entry : httpRequest.getHeaders().entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
          }
        }
        conn.setUseCaches(false);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setReadTimeout(httpRequest.getReadTimeout());
        conn.setConnectTimeout(httpRequest.getConnectTimeout());
        if (query != null && !query.trim().equals("")) {
          os = new PrintWriter(conn.getOutputStream());
          os.print(query);
          os.flush();
        }
        is = conn.getInputStream();
        if (conn.getResponseCode() == 200) {
          if (httpRequest.isReadResponse()) {
            byte[] buffer = new byte[512];
            int length = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((length = is.read(buffer)) != -1) {
              baos.write(buffer, 0, length);
            }
            baos.flush();
            baos.close();
            responString = baos.toString();
            if ("1".equals(isZip)) {
              responString = ReflectionHelper.gunzipString(responString);
            }
            return responString;
          } else {
            return "success,\u6b64Request\u5df2\u8bbe\u7f6e\u4e0d\u8bfbInputStream";
          }
        } else {
          throw new Exception(String.format("error response code:%d", conn.getResponseCode()));
        }
      } catch (SSLException e) {
        // retry over plain http when the https handshake fails
        if (ReflectionHelper.isHttpsUrl(httpRequest.getUrl())) {
          return doPost(httpRequest.setUrl(ReflectionHelper.toHttpScheme(httpRequest.getUrl())));
        }
        return responString;
      } catch (Throwable e) {
        return responString;
      } finally {
        closeQuietly(os);
        closeQuietly(is);
        if (conn != null) {
          conn.disconnect();
        }
      }
    }
  }

  public enum HttpMethod {
    GET, POST
  }

  public void execute() {
    HttpExecutor.executeAsync(this);
  }

  public String fetch() {
    return HttpExecutor.executeSync(this);
  }

  public interface Callback{
    void onSuccess(String result);
    void onError(String error);
  }

}
