/*
 * Retrofit response converter that turns a body made of exactly one character into a Character,
 * through one shared instance.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class CharacterResponseConverter implements Converter<ResponseBody, Character> {
    public static final CharacterResponseConverter INSTANCE = new CharacterResponseConverter();

    @Override
    public Character convert(ResponseBody value) throws IOException {
        String body = value.string();
        // Length counts UTF-16 units, so an empty body, "ab", or one supplementary character (two
        // units) all fail with an IOException that reports the length.
        if (body.length() != 1) {
            throw new IOException("Expected body of length 1 for Character conversion but was " + body.length());
        }
        return body.charAt(0);
    }
}
