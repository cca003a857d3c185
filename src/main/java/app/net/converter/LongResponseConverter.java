/*
 * Retrofit response converter that reads the whole body as text and parses it as a Long, through
 * one shared instance.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class LongResponseConverter implements Converter<ResponseBody, Long> {
    public static final LongResponseConverter INSTANCE = new LongResponseConverter();

    @Override
    public Long convert(ResponseBody value) throws IOException {
        // Whitespace is not trimmed; text beyond the signed 64-bit range or a trailing "L" throws
        // NumberFormatException.
        return Long.valueOf(value.string());
    }
}
