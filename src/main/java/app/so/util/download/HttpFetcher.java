/*
 * Sends GET or POST requests over HttpURLConnection and returns the response body as bytes, or
 * null when the request fails. Every public method goes through execute. It sends GET when there
 * is no body and POST otherwise, reads a 200 body through FileStorage.readStream, and handles
 * 301/302 by calling itself on the Location URL. The connection, its streams, errorInfo and the
 * redirect chain are instance fields, so calls on one instance share them. Each call begins by
 * closing whatever the previous call left open. An optional HttpCallback gets onStart2 before
 * connecting, then onSuccess or onError.
 */
package app.so.util.download;

import android.util.Log;

import app.so.util.file.FileStorage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class HttpFetcher
{
    final String TAG=HttpFetcher.class.getName();

    final String acceptHeader="Accept";
    final String acceptValue="application/xml; charset=utf-8, application/octet-stream, image/jpeg";
    final String userAgentHeader="user-agent";
    final String userAgent="Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)";
    /**
     * Sent as the Content-Type header on every request, GET included.
     */
    public String contentType="application/xml";

    /**
     * When non-null, sent unchanged as the Cookie header.
     */
    public String cookie=null;
    /**
     * Reset to empty at the start of each execute and overwritten with a short description by each
     * failure path.
     */
    private String errorInfo="";
    /**
     * Milliseconds. Only get passes this value.
     */
    private final int timeout=30*1000;
    private HttpURLConnection httpUrlConnection=null;
    /**
     * URLs already requested in the current redirect chain. The outermost execute call empties it
     * when it finishes.
     */
    private final Set<String> redirectChain=new HashSet<>();

    /**
     * Returns the body of a 200 response, or null for an empty URL, a non-200 final status, a
     * rejected redirect or a thrown exception. Each of those failures is reported through onError
     * when a callback is given.
     */
    private byte[] execute(int connection_id,String url,int timeout_gap, byte[] content, HttpCallback httpCallback)
    {
        Log.i(TAG,url);
        byte[] returnBytes=null;
        errorInfo="";

        // This path calls onError with an empty URL and skips onStart2.
        if(url==null || url.equals(""))
        {
            errorInfo=" DoGet:Exception msg: httpurl is null ";
            Log.i(TAG,errorInfo);
            if(httpCallback!=null){
                httpCallback.onError(connection_id,"","url is null or empty ");
            }
            return returnBytes;
        }

        try
        {
            if(httpCallback!=null)
                httpCallback.onStart2(connection_id,url);

            // Releases the connection and streams left by an earlier call before their fields are
            // overwritten.
            close();
            URL url1=new URL(url);
            httpUrlConnection=(HttpURLConnection) url1.openConnection();
            HttpURLConnection urlConnection=httpUrlConnection;

            try
            {
                urlConnection.setDoInput(true);
                urlConnection.setUseCaches(false);
                // Redirects are handled below so that the protocol and loop checks can be applied.
                urlConnection.setInstanceFollowRedirects(false);

                // A gap of 0 sets nothing. A positive gap sets JVM-wide defaults in milliseconds,
                // which also apply to later connections in the process.
                if(timeout_gap>0){
                    System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(timeout_gap));
                    System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(timeout_gap));
                }

                if (cookie!=null)
                    urlConnection.setRequestProperty("Cookie", cookie);

                //通用头
                urlConnection.setRequestProperty("Charset","UTF-8");
                //设置接收
                urlConnection.setRequestProperty(acceptHeader, acceptValue);
                urlConnection.setRequestProperty(userAgentHeader, userAgent);
                urlConnection.setRequestProperty("Content-Type",contentType);

                // A null or zero-length body selects GET.
                if(content==null || content.length<=0)
                {
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoOutput(false);
                }
                else
                {
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestMethod("POST");

                    try
                    {
                        urlConnection.setRequestProperty("Content-Length",""+content.length);
                        // Kept in the field so that close() can release it on any path.
                        outputStream=urlConnection.getOutputStream();
                        outputStream.write(content, 0, content.length);
                        outputStream.flush();
                    }
                    catch(IOException ioe)
                    {
                        // A failed write is only recorded. The code still connects and reads the
                        // response code.
                        errorInfo=" SetInfo:IOException msg:"+ioe.getMessage();
                        Log.i(TAG,errorInfo);
                    }
                }
            } catch (Exception ex)
            {
                // Any setup exception is recorded and swallowed, and the request still proceeds to
                // connect.
                errorInfo=" SetInfo: Exception msg:"+ex.getMessage();
            }

            int code;

            urlConnection.setInstanceFollowRedirects(false);
            // If getOutputStream already opened the connection, this connect call does nothing.
            urlConnection.connect();
            code=urlConnection.getResponseCode();
            // Returns -1 when the server sends no length, and that value is passed to readStream
            // as is.
            int dataLen=urlConnection.getContentLength();

            if(code==HttpURLConnection.HTTP_OK)
            {
                Log.i(TAG,"httpOK "+"dataLen:"+dataLen);
                inputStream=urlConnection.getInputStream();
                if(inputStream!=null)
                {
                    // readStream gets the callback, so the callback sees progress as the body
                    // arrives.
                    returnBytes= FileStorage.readStream(inputStream,dataLen,httpCallback);
                }
                // Resources are released before onSuccess runs.
                close();
                if (httpCallback!=null)
                    httpCallback.onSuccess(url);
            } else if(code==HttpURLConnection.HTTP_MOVED_PERM || code==HttpURLConnection.HTTP_MOVED_TEMP)
            {
                // https redirects are followed; plain http redirects only from plain http requests
                String redirurl= httpUrlConnection.getHeaderField("Location");
                boolean secureOrigin="https".equalsIgnoreCase(url1.getProtocol());
                // Only the outermost call sees an empty set, so only it clears the chain
                // afterwards.
                boolean firstHop=redirectChain.isEmpty();
                // Adding the current URL first means a redirect that points back to itself is
                // rejected.
                redirectChain.add(url);
                if(redirurl==null || redirectChain.contains(redirurl) || !(redirurl.indexOf("https://")==0 || (!secureOrigin && redirurl.indexOf("http://")==0)))
                {
                    errorInfo=" get error info "+"responseCode:"+code;
                    Log.i(TAG,errorInfo);
                    // Nested hops leave the set intact, and the outermost call's finally clears
                    // it.
                    if(firstHop)
                        redirectChain.clear();
                    close();
                    if(httpCallback!=null)
                        httpCallback.onError(connection_id,url,"访问异常,服务器可能在维护中,请稍后再试。错误码："+code);
                }
                else {
                    Log.i(TAG,"redirurl:"+redirurl);
                    // Recursion re-sends the same body and method to the new URL. A redirect to a
                    // URL already visited in this chain is reported through onError instead.
                    try {
                        // The nested call closes this connection when it starts, and its result or
                        // null becomes this call's result.
                        returnBytes =execute(connection_id,redirurl, timeout_gap,  content, httpCallback);
                    } finally {
                        if(firstHop)
                            redirectChain.clear();
                    }
                }

            } else
            {
                // Any other status, such as 404 or 500, returns null.
                errorInfo=" get error info "+"responseCode:"+code;
                Log.i(TAG,errorInfo);
                close();
                if(httpCallback!=null)
                    httpCallback.onError(connection_id,url,"访问异常,服务器可能在维护中,请稍后再试。错误码："+code);
            }
        } catch(Exception ex)
        {
            // Catches malformed URLs, connection failures and read failures, and always returns
            // null from here.
            errorInfo=" DoGet:Exception msg:"+ex.getMessage();
            Log.i(TAG,errorInfo);
            close();
            if(httpCallback!=null)
                httpCallback.onError(connection_id,url,"Exception obj:"+ex.toString()+" msg:"+ex.getMessage());
        }
        return returnBytes;
    }

    /**
     * Runs a request without a callback, using 0 as the connection id.
     */
    private byte[] requestWithTimeout(String url,int timeout_gap, byte[] content) {
        return execute(0, url, timeout_gap,content,null);
    }

    /**
     * Sends a GET that reports to the callback. Passing 0 leaves the timeout properties untouched.
     */
    public final byte[] fetch(int connection_id,String url, HttpCallback httpCallback)
    {
        byte[] returnBytes=execute(connection_id,url,0,null,httpCallback);
        return returnBytes;
    }
    /**
     * Sends a GET that first sets the 30-second timeout defaults.
     */
    public final byte[] get(String url)
    {
        byte[] returnBytes=requestWithTimeout(url,timeout,null);
        return returnBytes;
    }
    /**
     * Sends POST when content is non-empty and falls back to GET otherwise.
     */
    public final byte[] post(String url, byte[] content)
    {
        byte[] returnBytes=execute(0,url,0,content,null);
        return returnBytes;
    }
    /**
     * Takes the same path as post, because a gap of 0 sets no timeout properties.
     */
    public final byte[] postWithoutTimeout(String url, byte[] content)
    {
        byte[] returnBytes=requestWithTimeout(url, 0, content);
        return returnBytes;
    }

    /**
     * These are fields so that close() can release them from any branch of execute.
     */
    private InputStream inputStream=null;
    private OutputStream outputStream=null;
    /**
     * Closes in the order output stream, input stream, connection. Each field is nulled only when
     * its close succeeds, and a failure is printed and leaves that field set.
     */
    private void close()
    {
        if(outputStream!=null){
            try {

                outputStream.close();
                outputStream=null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(inputStream!=null){
            try {
                inputStream.close();
                inputStream=null;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(httpUrlConnection!=null){
            try {
                httpUrlConnection.disconnect();
                httpUrlConnection=null;
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

}
