/*
 * Decoding contract for reading primitives, strings, nested structures and whole objects using
 * kotlinx.serialization types.
 */
package app.value;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;

public interface ValueReader {
  boolean readFlag();
  Void readNull();
  byte readByte();
  short readShort();
  char readChar();
  int readInt();
  long readLong();
  float readFloat();
  double readDouble();
  boolean readBoolean();
  String readString();

  /**
   * Returns an int field tag for the structure described by the descriptor.
   */
  int readFieldTag(SerialDescriptor descriptor);
  CompositeDecoder readNested(SerialDescriptor descriptor);
  <T> T readObject(DeserializationStrategy<T> serializer);
}
