package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import g.f_2;

public final class LongResponseConverter implements f_2<ResponseBody, Long> {
    public static final LongResponseConverter INSTANCE = new LongResponseConverter();

    /**
     * No trimming: whitespace, a decimal point or a value beyond 64-bit range throws
     * NumberFormatException.
     */
    @Override
    public Long a(ResponseBody value) throws IOException {
        return Long.valueOf(value.string());
    }
}
