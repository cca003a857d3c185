/*
 * Retrofit request converter that sends any value as its String.valueOf text in a text/plain UTF-8
 * body; one raw instance serves every type.
 */
package app.net.converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class ObjectRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");
    public static final ObjectRequestBodyConverter<Object> INSTANCE = new ObjectRequestBodyConverter<>();

    @Override public RequestBody convert(T o) {
        // A null value would be sent as the four characters "null", and true as "true".
        return RequestBody.create(MEDIA_TYPE, String.valueOf(o));
    }
}
