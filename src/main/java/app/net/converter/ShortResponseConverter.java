/*
 * Retrofit response converter that reads the whole body as text and parses it as a Short, through
 * one shared instance.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ShortResponseConverter implements Converter<ResponseBody, Short> {
    public static final ShortResponseConverter INSTANCE = new ShortResponseConverter();

    @Override
    public Short convert(ResponseBody value) throws IOException {
        // Whitespace is not trimmed, and values outside -32768..32767 such as "40000" throw
        // NumberFormatException.
        return Short.valueOf(value.string());
    }
}
