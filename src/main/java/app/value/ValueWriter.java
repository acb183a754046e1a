/*
 * Encoding contract. Each write method takes a descriptor, an int field tag and one value of its
 * type. Objects go through writeObject with a kotlinx SerializationStrategy.
 */
package app.value;

import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;

public interface ValueWriter {
  void writeByte(SerialDescriptor descriptor, int fieldTag, byte value);

  void writeBoolean(SerialDescriptor descriptor, int fieldTag, boolean value);

  void writeChar(SerialDescriptor descriptor, int fieldTag, char value);

  void writeShort(SerialDescriptor descriptor, int fieldTag, short value);

  void writeInt(SerialDescriptor descriptor, int fieldTag, int value);

  void writeFloat(SerialDescriptor descriptor, int fieldTag, float value);

  void writeDouble(SerialDescriptor descriptor, int fieldTag, double value);

  void writeLong(SerialDescriptor descriptor, int fieldTag, long value);

  void writeString(SerialDescriptor descriptor, int fieldTag, String value);

  <T> void writeObject(SerialDescriptor descriptor, int fieldTag, SerializationStrategy<? super T> serializer, T value);

  /**
   * The only member that takes a descriptor alone, with no field tag or value.
   */
  void flush(SerialDescriptor descriptor);
}
