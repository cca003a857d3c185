/*
 * Retrofit converter factory that maps String and both the primitive and wrapper forms of the
 * eight scalar types to the single-instance converters in this package. Responses are parsed from
 * the body text by the matching response converter, while requests of any of these types share
 * ObjectRequestBodyConverter. Returning null for every other type lets Retrofit go on to the next
 * factory in its list.
 */
package app.net.converter;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter平台type与HTTP报文的映射
 */
public final class PrimitiveConverterFactory extends Converter.Factory {
    public static PrimitiveConverterFactory create() {
        return new PrimitiveConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type
            , Annotation[] annotations
            , Retrofit retrofit) {
        // Identity checks work because these Types are the Class objects themselves; a
        // parameterized or wildcard type never matches here.
        if (type == String.class) {
            return StringResponseConverter.INSTANCE;
        }

        // Each scalar accepts both the primitive class and its wrapper, and both map to the same
        // converter, which returns the boxed value.
        if (type == Boolean.class || type == boolean.class) {
            return BooleanResponseConverter.INSTANCE;
        }
        if (type == Byte.class || type == byte.class) {
            return ByteResponseConverter.INSTANCE;
        }
        if (type == Character.class || type == char.class) {
            return CharacterResponseConverter.INSTANCE;
        }
        if (type == Double.class || type == double.class) {
            return DoubleResponseConverter.INSTANCE;
        }
        if (type == Float.class || type == float.class) {
            return FloatResponseConverter.INSTANCE;
        }
        if (type == Integer.class || type == int.class) {
            return IntegerResponseConverter.INSTANCE;
        }
        if (type == Long.class || type == long.class) {
            return LongResponseConverter.INSTANCE;
        }
        if (type == Short.class || type == short.class) {
            return ShortResponseConverter.INSTANCE;
        }

        // Null tells Retrofit this factory does not handle the type.
        return null;
    }



    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type
            , Annotation[] parameterAnnotations
            , Annotation[] methodAnnotations
            , Retrofit retrofit) {
        // The same nine types as the response side, so a scalar can be both sent and received
        // through this factory.
        if (type == String.class || type == boolean.class || type == Boolean.class
                || type == byte.class || type == Byte.class
                || type == char.class || type == Character.class
                || type == double.class || type == Double.class
                || type == float.class || type == Float.class
                || type == int.class || type == Integer.class
                || type == long.class || type == Long.class
                || type == short.class || type == Short.class) {
            // The Object-typed instance fits every case because it only calls String.valueOf, e.g.
            // 'x' is sent as "x" and 42 as "42".
            return ObjectRequestBodyConverter.INSTANCE;
        }

        return null;
    }
}
