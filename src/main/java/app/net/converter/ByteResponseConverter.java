/*
 * Retrofit response converter that reads the whole body as text and parses it as a Byte through
 * one shared instance.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ByteResponseConverter implements Converter<ResponseBody, Byte> {
    public static final ByteResponseConverter INSTANCE = new ByteResponseConverter();

    @Override
    public Byte convert(ResponseBody value) throws IOException {
        // Non-numeric text, surrounding spaces or values outside -128..127 such as "200" throw
        // NumberFormatException.
        return Byte.valueOf(value.string());
    }
}
