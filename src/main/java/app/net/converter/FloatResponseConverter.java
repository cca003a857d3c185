package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import g.f_2;

public final class FloatResponseConverter implements f_2<ResponseBody, Float> {
    public static final FloatResponseConverter INSTANCE = new FloatResponseConverter();

    /**
     * Values beyond float range become Infinity instead of failing, e.g. "1e50"; surrounding
     * whitespace is tolerated.
     */
    @Override
    public Float a(ResponseBody value) throws IOException {
        return Float.valueOf(value.string());
    }
}
