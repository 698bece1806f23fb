/*
 * Defines the endpoints of a JSON web service and a static factory that builds one shared Retrofit
 * client for them. Each call to a Service.instance overload rebuilds a header map of device, build
 * and locale values and stores it in a static field. The client is created only on the first call,
 * but its interceptor reads that field on every request, so the headers from the most recent call
 * go out with all later requests, whichever caller asked for them.
 */
package com.belvarel.maps;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.appodeal.ads.Appodeal;
import com.belvarel.maps.Models.InitialRequest;
import com.belvarel.maps.Models.ListItem;
import com.belvarel.maps.Models.PaginatedResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {
  /**
   * Retrofit leaves a null page or query out of the URL rather than sending an empty parameter.
   */
  @Headers("Accept: application/json")
  @GET("addons")
  Call<PaginatedResponse<ListItem.Addon>> getAddons(@Query("page") Integer page, @Query("query") String query);

  @Headers("Accept: application/json")
  @GET("initial-request")
  Call<InitialRequest<ListItem.Addon>> getInitialRequest();

  /**
   * Each element of the list becomes a separate form field named params[], in list order.
   */
  @Headers("Accept: application/json")
  @FormUrlEncoded
  @POST("inform")
  Call<Void> postInform(@Field("message") String message, @Field("params[]") ArrayList<String> data);

  class Service {
    static String API_BASE_URL = BuildConfig.API_URL;

    public static Api instance = null;
    static HashMap<String, String> currentHeaders;

    public static Api instance(Context context) {
      // Without a context, the device ID and consent headers are never added; only the build and
      // device headers from the other overload are sent.
      if (context == null) return instance(new HashMap<String, String>());
      HashMap<String, String> headers = new HashMap<>();
      headers.put(
        "X-UUID",
        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
      );
      headers.put("X-GDPR-CONSENT", String.valueOf(CatalogApplication.getResultGDPR(context)));
      return instance(headers);
    }

    public static Api instance(HashMap<String, String> headers) {
      // The caller's own map is filled in and kept, not copied, so later changes to it alter the
      // headers of requests still to come.
      if (headers == null) headers = new HashMap<>();
      headers.put("X-BUNDLE", BuildConfig.APPLICATION_ID);
      headers.put("X-VERSION", String.valueOf(BuildConfig.VERSION_CODE));
      headers.put("X-VERSION-NAME", BuildConfig.VERSION_NAME);
      headers.put("X-LOCALE", Locale.getDefault().getLanguage());
      headers.put("X-DEVICE", Build.DEVICE);
      headers.put("X-MODEL", Build.MODEL);
      headers.put("X-PRODUCT", Build.PRODUCT);
      headers.put("X-APPODEAL-SDK", Appodeal.getVersion());
      // Replaced on every call, even when the client already exists; this is the only way new
      // header values reach the shared client.
      currentHeaders = headers;
      if (instance == null) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
          @Override
          public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder();
            // addHeader appends rather than replaces, so a name also set by an endpoint annotation
            // would be sent twice.
            for (Map.Entry<String, String> pair : currentHeaders.entrySet()) {
              requestBuilder.addHeader(pair.getKey(), pair.getValue());
            }
            Request request = requestBuilder.method(original.method(), original.body()).build();
            return chain.proceed(request);
          }
        });
        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder()
          .baseUrl(API_BASE_URL)
          .addConverterFactory(GsonConverterFactory.create())
          .client(client)
          .build();
        // Reached only once; the base URL is read at this moment, so later changes to API_BASE_URL
        // do not affect the client.
        instance = retrofit.create(Api.class);
      }
      return instance;
    }
  }
}
