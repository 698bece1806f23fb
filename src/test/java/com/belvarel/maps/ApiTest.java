/*
 * Runs the Api service against a local mock server under Robolectric and checks what it sends.
 * Each test calls api(), which queues one canned response, points the base URL at the server and
 * clears the cached instance, so instance(context) builds a fresh service. The test then runs a
 * call, checks the parsed body and reads back the recorded request to verify its path, query, form
 * body and headers.
 */
package com.belvarel.maps;

import static org.junit.Assert.assertEquals;
import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;
import com.belvarel.maps.Models.ListItem;
import com.belvarel.maps.Models.PaginatedResponse;
import java.util.ArrayList;
import java.util.Arrays;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
  /**
   * One addon with id 3 and title Castle, on page 2 of 4.
   */
  static final String PAGE = "{\"data\":[{\"id\":3,\"title\":\"Castle\"}],\"currentPage\":2,\"lastPage\":4}";
  MockWebServer server = new MockWebServer();
  Context context = RuntimeEnvironment.getApplication();

  Api api(String body) {
    server.enqueue(new MockResponse().setBody(body));
    Api.Service.API_BASE_URL = server.url("/api/v1/").toString();
    Api.Service.instance = null;
    // Sets the device id that the tests expect back in the X-UUID header.
    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    return Api.Service.instance(context);
  }

  @After
  public void stop() throws Exception {
    server.shutdown();
  }

  @Test
  public void getAddons() throws Exception {
    PaginatedResponse<ListItem.Addon> page = api(PAGE).getAddons(2, "castle").execute().body();
    assertEquals("Castle", page.data.get(0).title);
    assertEquals(2, page.currentPage);
    assertEquals(4, page.lastPage);
    RecordedRequest request = server.takeRequest();
    assertEquals("/api/v1/addons?page=2&query=castle", request.getPath());
    assertEquals("device-1", request.getHeader("X-UUID"));
    // No consent was stored, so the header carries the false default.
    assertEquals("false", request.getHeader("X-GDPR-CONSENT"));
    assertEquals(BuildConfig.APPLICATION_ID, request.getHeader("X-BUNDLE"));
  }

  @Test
  public void getInitialRequest() throws Exception {
    api(PAGE);
    // The flag is set after the service exists, yet the header must read true, so consent is read
    // when the request is sent.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("result_gdpr", true).commit();
    assertEquals(3, Api.Service.instance(context).getInitialRequest().execute().body().data.get(0).id);
    RecordedRequest request = server.takeRequest();
    assertEquals("/api/v1/initial-request", request.getPath());
    assertEquals("true", request.getHeader("X-GDPR-CONSENT"));
  }

  @Test
  public void postInform() throws Exception {
    api("").postInform("crash", new ArrayList<>(Arrays.asList("a", "b"))).execute();
    // Form fields are URL-encoded, and each list item repeats params[] as params%5B%5D.
    assertEquals("message=crash&params%5B%5D=a&params%5B%5D=b", server.takeRequest().getBody().readUtf8());
  }
}
