/*
 * Turns a Retrofit response body into T. The body's characters are read through a LogReader into
 * Gson's JsonReader, and the type's adapter parses the result. Any failure while parsing is
 * replaced by AlreadyHandledException, and the body is always closed.
 */
package com.tencent.game.service.sconverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.tencent.game.exception.AlreadyHandledException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class SResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;
  private SConvertFactory convertFactory;
  private Type type;

  SResponseBodyConverter(SConvertFactory convertFactory, Type type, Gson gson, TypeAdapter<T> adapter) {
    this.convertFactory=convertFactory;
    this.type=type;
    this.gson = gson;
    this.adapter = adapter;
  }



  @Override public T convert(ResponseBody value) throws IOException {
    LogReader logReader = new LogReader();
    logReader.setReader(value.charStream());
    JsonReader jsonReader = gson.newJsonReader(logReader);
    try {
      return adapter.read(jsonReader);
    }catch (Exception e){
      // The original exception is not attached, so callers only ever see AlreadyHandledException
      // for a failed parse.
      throw new AlreadyHandledException();
    }finally {
      // Runs on success and on failure, releasing the body either way.
      value.close();
    }
  }
}
