/*
 * Retrofit response converter that reads the whole body as text and parses it as an Integer,
 * through one shared instance.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class IntegerResponseConverter implements Converter<ResponseBody, Integer> {
  public static final IntegerResponseConverter INSTANCE = new IntegerResponseConverter();

  @Override
  public Integer convert(ResponseBody value) throws IOException {
    // Whitespace is not trimmed, and out-of-range text such as "3000000000" throws
    // NumberFormatException.
    return Integer.valueOf(value.string());
  }
}
