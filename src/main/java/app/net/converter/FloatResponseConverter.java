/*
 * Retrofit response converter that reads the whole body as text and parses it as a Float, through
 * one shared instance.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class FloatResponseConverter implements Converter<ResponseBody, Float> {
    public static final FloatResponseConverter INSTANCE = new FloatResponseConverter();

    @Override
    public Float convert(ResponseBody value) throws IOException {
        // Whitespace is trimmed and "1.5f" or "NaN" parse; values beyond float range become
        // Infinity instead of failing.
        return Float.valueOf(value.string());
    }
}
