package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import g.f_2;

public final class ShortResponseConverter implements f_2<ResponseBody, Short> {
    public static final ShortResponseConverter INSTANCE = new ShortResponseConverter();

    /**
     * Accepts -32768 to 32767; anything else, or padded text, throws NumberFormatException.
     */
    @Override
    public Short a(ResponseBody value) throws IOException {
        return Short.valueOf(value.string());
    }
}
