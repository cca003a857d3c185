/*
 * Checks PrimitiveConverterFactory in both directions over real HTTP. A MockWebServer is started
 * before each test, and a Retrofit Api is built on its root URL with only this converter factory;
 * the server is shut down afterwards. Responses are enqueued in the order the calls are made,
 * since the server answers each request with the next queued response. Reads cover String, Integer
 * and Boolean bodies and a non-numeric body, and the write checks a Long body's text and
 * Content-Type.
 */
package app.net.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** Retrofit calls through PrimitiveConverterFactory against a local HTTP server. */
public class PrimitiveConverterFactoryTest {
    interface Api {
        @GET("s") Call<String> text();
        @GET("i") Call<Integer> number();
        @GET("b") Call<Boolean> flag();
        @POST("p") Call<String> send(@Body Long value);
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, port and
     * response queue.
     */
    private final MockWebServer server = new MockWebServer();
    private Api api;

    @Before public void setUp() throws Exception {
        server.start();
        api = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(PrimitiveConverterFactory.create()).build().create(Api.class);
    }

    @After public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test public void scalarsComeFromPlainBodies() throws Exception {
        server.enqueue(new MockResponse().setBody("hello"));
        server.enqueue(new MockResponse().setBody("42"));
        // The capitalised "TRUE" still comes back as Boolean.TRUE, so the boolean conversion
        // accepts it regardless of case.
        server.enqueue(new MockResponse().setBody("TRUE"));
        assertEquals("hello", api.text().execute().body());
        assertEquals(Integer.valueOf(42), api.number().execute().body());
        assertEquals(Boolean.TRUE, api.flag().execute().body());
    }

    @Test public void scalarIsSentAsPlainText() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        assertEquals("ok", api.send(7L).execute().body());
        // takeRequest hands back what the call actually sent, so its body and header can be
        // checked after execute returns.
        RecordedRequest request = server.takeRequest();
        assertEquals("7", request.getBody().readUtf8());
        assertEquals("text/plain; charset=UTF-8", request.getHeader("Content-Type"));
    }

    @Test public void bodyThatIsNoNumberFailsTheCall() {
        server.enqueue(new MockResponse().setBody("forty-two"));
        // The parse failure is thrown out of execute itself rather than being turned into a failed
        // response.
        assertThrows(NumberFormatException.class, () -> api.number().execute());
    }
}
