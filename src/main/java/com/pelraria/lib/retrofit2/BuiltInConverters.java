/*
 * Converter factory for the types that need no serialization library: raw response bodies, Void
 * responses, request bodies and Strings. Each factory method compares the requested type and
 * returns a shared stateless singleton, or null when it has nothing for that type. A response body
 * is kept as a live stream when the method carries Streaming. Otherwise it is copied into memory
 * and the original is closed.
 */
package com.pelraria.lib.retrofit2;

import com.pelraria.lib.retrofit2.http.Streaming;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

final class BuiltInConverters extends Converter.Factory {
  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // This is an exact match only; a subclass of ResponseBody requested as the type gets null.
    if (type == ResponseBody.class) {
      // With Streaming the body is passed through still open; without it, the body is fully read
      // before conversion returns.
      return Utils.isAnnotationPresent(annotations, Streaming.class)
          ? BuiltInConverters.StreamingResponseBodyConverter.INSTANCE
          : BuiltInConverters.BufferingResponseBodyConverter.INSTANCE;
    }
    // Void means the body is not wanted: it is closed and null is returned.
    if (type == Void.class) {
      return VoidResponseBodyConverter.INSTANCE;
    }
    return null;
  }

  @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // Unlike the response side, this accepts RequestBody and any subtype, and it checks the raw
    // class so parameterized types match too.
    if (RequestBody.class.isAssignableFrom(Utils.getRawType(type))) {
      return BuiltInConverters.RequestBodyConverter.INSTANCE;
    }
    return null;
  }

  @Override public Converter<?, String> stringConverter(Type type, Annotation[] annotations,
      Retrofit retrofit) {
    // Only String itself matches; other types get null here.
    if (type == String.class) {
      return BuiltInConverters.StringConverter.INSTANCE;
    }
    return null;
  }

  /** Converts a value using {@link Object#toString()}. */
  static final class ToStringConverter implements Converter<Object, String> {
    static final ToStringConverter INSTANCE = new ToStringConverter();

    @Override public String convert(Object value) throws IOException {
      // A null value throws NullPointerException.
      return value.toString();
    }
  }

  /** Converts String values using their original form. */
  static final class StringConverter implements Converter<String, String> {
    static final StringConverter INSTANCE = new StringConverter();

    @Override public String convert(String value) throws IOException {
      return value;
    }
  }

  /** Converts response bodies using a buffered copy. */
  static final class BufferingResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
    static final BufferingResponseBodyConverter INSTANCE = new BufferingResponseBodyConverter();

    @Override public ResponseBody convert(ResponseBody value) throws IOException {
      try {
        // Closing in finally releases the original body even when buffering fails; on success, the
        // returned copy no longer depends on it.
        return Utils.buffer(value);
      } finally {
        value.close();
      }
    }
  }

  /** Converts response bodies unmodified. */
  static final class StreamingResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
    static final StreamingResponseBodyConverter INSTANCE = new StreamingResponseBodyConverter();

    @Override public ResponseBody convert(ResponseBody value) throws IOException {
      // The body remains open, and reading and closing it is left to the caller.
      return value;
    }
  }

  /** Passes request bodies through unmodified. */
  static final class RequestBodyConverter implements Converter<RequestBody, RequestBody> {
    static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

    @Override public RequestBody convert(RequestBody value) throws IOException {
      return value;
    }
  }

  /** Closes the response body and returns {@code null}. */
  static final class VoidResponseBodyConverter implements Converter<ResponseBody, Void> {
    static final VoidResponseBodyConverter INSTANCE = new VoidResponseBodyConverter();

    @Override public Void convert(ResponseBody value) throws IOException {
      value.close();
      return null;
    }
  }
}
