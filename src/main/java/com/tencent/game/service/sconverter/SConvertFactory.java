/*
 * Builds Gson-backed Retrofit converters. Each converter's TypeAdapter comes from the shared Gson
 * instance for the declared type. Response bodies go to SResponseBodyConverter, which also
 * receives this factory and the type. Request bodies go to SRequestBodyConverter. create() with no
 * argument uses a default Gson.
 */
package com.tencent.game.service.sconverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class SConvertFactory extends Converter.Factory {

  private String url;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public static SConvertFactory create() { return create(new Gson()); }

  public static SConvertFactory create(Gson gson) {
    return new SConvertFactory(gson);
  }

  private final Gson gson;

  private SConvertFactory(Gson gson) {
    // Rejects a null Gson at construction, so every converter this factory returns has a Gson to
    // read or write with.
    if (gson == null) throw new NullPointerException("gson == null");
    this.gson = gson;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                          Annotation[] annotations, Retrofit retrofit) {
    // The adapter is looked up on each call for the exact Type Retrofit asks for, so generic
    // return types get their own adapter.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new SResponseBodyConverter<>(this,type,gson, adapter);
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                        Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new SRequestBodyConverter<>(gson, adapter);
  }


}
