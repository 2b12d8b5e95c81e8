package b.b.a;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

final class c<T> implements Converter {
  private final Gson a;
  private final TypeAdapter<T> b;

  c(Gson gson, TypeAdapter<T> adapter) {
    this.a = gson;
    this.b = adapter;
  }

  @Override public Object convert(Object value) throws IOException {
    return a((ResponseBody) value);
  }

  /**
   * Parses the body with the type's adapter and closes it in every case, including when reading
   * throws.
   */
  public T a(ResponseBody value) throws IOException {
    JsonReader jsonReader = a.newJsonReader(value.charStream());
    try {
      return b.read(jsonReader);
    } finally {
      value.close();
    }
  }
}
