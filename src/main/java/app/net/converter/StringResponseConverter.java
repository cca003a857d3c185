package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import g.f_2;

public final class StringResponseConverter implements f_2<ResponseBody, String> {
    public static final StringResponseConverter INSTANCE = new StringResponseConverter();

    /**
     * Reads the whole body into memory and returns it untrimmed; an empty body gives an empty
     * string.
     */
    @Override
    public String a(ResponseBody value) throws IOException {
        return value.string();
    }
}
