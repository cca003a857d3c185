/*
 * Retrofit response converter that returns the whole response body as a String, through one shared
 * instance.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class StringResponseConverter implements Converter<ResponseBody, String> {
    public static final StringResponseConverter INSTANCE = new StringResponseConverter();

    @Override
    public String convert(ResponseBody value) throws IOException {
        // string() reads the body fully into memory; an empty body yields an empty string.
        return value.string();
    }
}
