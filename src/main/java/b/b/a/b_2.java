package b.b.a;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * Serializes a value to a UTF-8 JSON request body via the adapter for its type.
 */
final class b_2<T> implements Converter {
  private static final MediaType a = MediaType.parse("application/json; charset=UTF-8");
  private static final Charset b = Charset.forName("UTF-8");

  private final Gson c;
  private final TypeAdapter<T> d;

  b_2(Gson gson, TypeAdapter<T> adapter) {
    this.c = gson;
    this.d = adapter;
  }

  @Override public Object convert(Object value) throws IOException {
    return a((T) value);
  }

  public RequestBody a(T value) throws IOException {
    Buffer buffer = new Buffer();
    OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), b);
    JsonWriter jsonWriter = c.newJsonWriter(writer);
    d.write(jsonWriter, value);
    // Closing flushes buffered characters into the buffer; reading the bytes earlier would drop
    // output.
    jsonWriter.close();
    return RequestBody.create(a, buffer.readByteString());
  }
}
