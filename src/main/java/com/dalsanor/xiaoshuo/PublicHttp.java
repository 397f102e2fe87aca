/*
 * Wraps OkHttp in static helpers that send one POST or GET request, block until it completes and
 * return the response body as a string. Each call builds its own client and may attach one header,
 * whose name and value the caller passes. The body is read fully whatever the HTTP status code.
 * The overloads differ in body shape: a raw JSON string, a FormBody the caller builds, a multipart
 * file upload, or multipart form fields. Errors are printed and not rethrown, except in the GET
 * helpers, which catch only IOException; callers get null or "" instead.
 */
package com.dalsanor.xiaoshuo;

import android.graphics.Bitmap;

import com.dalsanor.xiaoshuo.util.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PublicHttp {
    public static String msgst = "";

    /**
     * Posts message as the raw body with an application/json content type. result starts as null,
     * so any exception, including a failed connection or an invalid url, returns null rather than
     * ""; callers must check for null.
     */
    public static String PostHttp(String message,String url) {
        String result = null;
        try {
            // A new client is built on every call: reads may wait up to 100 seconds and writes up
            // to 60, and the connect timeout stays at OkHttp's default.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();

            RequestBody body = FormBody.create(MediaType.parse("application/json"), message);

            Request request = new Request.Builder().url(url).post(body).build();

            // execute() blocks the calling thread until the response arrives, so this must run off
            // Android's main thread. string() reads the whole body regardless of status, so a
            // server error page comes back just like a success.
            final Response response = client.newCall(request).execute();
            result =response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Posts a form the caller has already built and adds one header named keys with value tokens;
     * header() replaces any earlier value under that name. Like the JSON variant, a failure
     * returns null.
     */
    public static String PostHttp(String url, FormBody formBody,String keys,String tokens)
    {
        String result = null;
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .header(keys,tokens)
                    .post(formBody)
                    .build();
            // 请求
               final Response response = client.newCall(request).execute();
               result = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * The JSON post plus one header. In this overload message comes before url, while the other
     * header-taking overloads start with url; swapping them still compiles but uses the message
     * text as the URL.
     */
    public static String PostHttp(String message, String url, String keys,String token) {
        String result = null;
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();

            RequestBody body = FormBody.create(MediaType.parse("application/json"), message);

            Request request = new Request.Builder().url(url).header(keys,token).post(body).build();

            final Response response = client.newCall(request).execute();
            result =response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    //post上传图片
    public static String PostImage(final String url,Bitmap bitmap) {
        // Uploads the bitmap as a single multipart part named "file". Failure returns "" here,
        // unlike the null returned by the three methods above.
        String msgs = "";
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            // The part is labelled text/x-markdown whatever bytes the file actually holds.
            MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
            // compressImage is evaluated twice, once for the part's file name and once for the
            // File whose bytes are sent. There is no setType call, so the body keeps OkHttp's
            // default multipart/mixed type, not the multipart/form-data used by the field-posting
            // overloads below.
            MultipartBody.Builder requestBody = new MultipartBody.Builder()
                    .addFormDataPart("file",BitmapUtil.compressImage(bitmap).getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, BitmapUtil.compressImage(bitmap)));
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody.build())
                    .build();
            final Response response = client.newCall(request).execute();
            msgs = response.body().string();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return msgs;
    }
    //post上传文件
    public static String PostImage(final String url, File file) {
        // The same upload as the Bitmap overload, but with a File the caller supplies. OkHttp
        // reads the file while writing the request, so the file must still exist when execute()
        // runs.
        String msgfiles = "";
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
            MultipartBody.Builder requestBody = new MultipartBody.Builder()
                    .addFormDataPart("file",file.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, file));
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody.build())
                    .build();
            final Response response = client.newCall(request).execute();
             msgfiles = response.body().string();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  msgfiles;
    }
    //post上传发布状态
    public static String PostHttp(String url, String content,String title,String lookType,
                                  ArrayList<String> circleId,ArrayList<String> toUser,String key,String tokens,
                                  int sizes,int sizetouser)
    {
        // Posts a status as multipart/form-data. content, title and lookType go as plain fields.
        // Then circleId and toUser are each either repeated once per list element or sent once as
        // the list's text. Any failure returns "".
        String msgfiles = "";
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            // form 表单形式上传
            MultipartBody.Builder requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            requestBody.addFormDataPart("content",content);
            requestBody.addFormDataPart("title",title);
            requestBody.addFormDataPart("lookType",lookType);
            // sizes, not circleId.size(), decides how many elements are sent: with ["a","b"] and
            // sizes 2 the form gets circleId=a and circleId=b. A sizes larger than the list makes
            // get() throw, which is caught and yields "". With sizes 0 the list is stringified, so
            // an empty list becomes circleId=[] and a null list becomes circleId=null.
            if(sizes>0)
            {
                for(int i=0;i<sizes;i++)
                {
                    requestBody.addFormDataPart("circleId",circleId.get(i));
                }
            }
            else
            {
                requestBody.addFormDataPart("circleId",""+circleId);
            }
            // toUser follows the same rule, driven by sizetouser, with the same example values.
            if(sizetouser>0)
            {
                for(int i=0;i<sizetouser;i++)
                {
                    requestBody.addFormDataPart("toUser",toUser.get(i));
                }
            }
            else
            {
                requestBody.addFormDataPart("toUser",""+toUser);
            }
            Request request = new Request.Builder()
                    .url(url)
                    .header(key,tokens)
                    .post(requestBody.build())
                    .build();
            final Response response = client.newCall(request).execute();
            msgfiles = response.body().string();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  msgfiles;
    }

    /**
     * android Post提交键值对并在请求头中携带token
     */
    public static String PostHttp(String url, String content,String location,String questionId,String touserId,String keys,String token) {
        // Posts four multipart/form-data fields plus one header. They go in the body as content,
        // location, touserId, questionId, which is not the parameter order.
        String msgfiles = "";
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            // form 表单形式上传
            MultipartBody.Builder requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            requestBody.addFormDataPart("content",content);
            requestBody.addFormDataPart("location",location);
            requestBody.addFormDataPart("touserId",touserId);
            requestBody.addFormDataPart("questionId",questionId);
            Request request = new Request.Builder()
                    .url(url)
                    .header(keys,token)
                    .post(requestBody.build())
                    .build();
            final Response response = client.newCall(request).execute();
            msgfiles = response.body().string();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  msgfiles;
    }
    //android post发送表单
    public static String PostHttp(String url, String categoryId,String keys,String tokens,boolean list)
    {
        // Posts a single categoryId form field with one header. The trailing boolean is what makes
        // the compiler choose this overload over the five-String one below, which sends questionId
        // and content instead.
        String msgfiles = "";
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            // form 表单形式上传
            MultipartBody.Builder requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            requestBody.addFormDataPart("categoryId",categoryId);
            Request request = new Request.Builder()
                    .url(url)
                    .header(keys,tokens)
                    .post(requestBody.build())
                    .build();
            final Response response = client.newCall(request).execute();
            msgfiles = response.body().string();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  msgfiles;
    }
    //以指定字段名发送一个表单值
    public static String PostHttp(String url, String content,String keys,String tokens,boolean list,String name)
    {
        // Sends content under the field name given in name; passing "categoryId" gives the same
        // form as the overload above.
        String msgfiles = "";
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            // form 表单形式上传
            MultipartBody.Builder requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            requestBody.addFormDataPart(name,content);
            Request request = new Request.Builder()
                    .url(url)
                    .header(keys,tokens)
                    .post(requestBody.build())
                    .build();
            final Response response = client.newCall(request).execute();
            msgfiles = response.body().string();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  msgfiles;
    }
    public static String PostHttp(String url, String topics,String questionId,String key,String token)
    {
        // Posts questionId, and topics under the field name content. Five String arguments select
        // this overload, so argument types alone decide which form is sent.
        String msgfiles = "";
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            // form 表单形式上传
            MultipartBody.Builder requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            requestBody.addFormDataPart("questionId",questionId);
            requestBody.addFormDataPart("content",topics);
            Request request = new Request.Builder()
                    .url(url)
                    .header(key,token)
                    .post(requestBody.build())
                    .build();
            final Response response = client.newCall(request).execute();
            msgfiles = response.body().string();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  msgfiles;
    }
    /**
     * Uses OkHttp's default timeouts. Only IOException is caught, and then "" is returned, so an
     * invalid URL or a null header reaches the caller.
     */
    public static String GETLOGIN(String url, String key, String merchants_token)
    {
        String msg = "";
        try {

            OkHttpClient client = new OkHttpClient();
            Request request = new Request
                    .Builder()
                    .get()//以get形式请求数据，可以省略这一行
                    .url(url)
                    .header(key,merchants_token)
                    .build();

            // A non-2xx response still returns its body; an IOException returns "".
            final Response response = client.newCall(request).execute();
            msg =response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return msg;
    }
    public static String GETLOGIN(String url)
    {
        // A plain GET with no header, using the same 100/60-second read/write timeouts as the POST
        // helpers, unlike the header-carrying GET above. Only IOException is caught, so a
        // malformed url throws IllegalArgumentException to the caller.
        String msg = "";
        try {

            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            Request request = new Request
                    .Builder()
                    .get()//以get形式请求数据，可以省略这一行
                    .url(url)
                    .build();

            final Response response = client.newCall(request).execute();
            msg =response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
