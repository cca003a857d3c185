/*
 * Retrofit response converter that reads the whole body as text and parses it as a Boolean, shared
 * through one instance.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class BooleanResponseConverter implements Converter<ResponseBody, Boolean> {
    public static final BooleanResponseConverter INSTANCE = new BooleanResponseConverter();

    @Override
    public Boolean convert(ResponseBody value) throws IOException {
        // Boolean.valueOf gives true only for "true" in any letter case; any other body, including
        // an empty one, yields false rather than an error.
        return Boolean.valueOf(value.string());
    }
}
