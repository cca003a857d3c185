/*
 * Retrofit response converter that reads the whole body as text and parses it as a Double, through
 * one shared instance.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class DoubleResponseConverter implements Converter<ResponseBody, Double> {
    public static final DoubleResponseConverter INSTANCE = new DoubleResponseConverter();

    @Override
    public Double convert(ResponseBody value) throws IOException {
        // Leading and trailing whitespace is trimmed, and forms like "1e3", "NaN" and "Infinity"
        // are accepted; other text throws NumberFormatException.
        return Double.valueOf(value.string());
    }
}
