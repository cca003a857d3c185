package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import g.f_2;

public final class DoubleResponseConverter implements f_2<ResponseBody, Double> {
    public static final DoubleResponseConverter INSTANCE = new DoubleResponseConverter();

    /**
     * Surrounding whitespace is tolerated and NaN or Infinity are accepted; other text throws
     * NumberFormatException.
     */
    @Override
    public Double a(ResponseBody value) throws IOException {
        return Double.valueOf(value.string());
    }
}
