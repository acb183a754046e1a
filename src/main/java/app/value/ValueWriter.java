package app.value;

import n9.h_2;

public interface ValueWriter {
  /**
   * Every write names its descriptor and fieldTag, so values can be written in any order.
   */
  void writeByte(p9.f_2 descriptor, int fieldTag, byte value);

  void writeBoolean(p9.f_2 descriptor, int fieldTag, boolean value);

  void writeChar(p9.f_2 descriptor, int fieldTag, char value);

  void writeShort(p9.f_2 descriptor, int fieldTag, short value);

  void writeInt(p9.f_2 descriptor, int fieldTag, int value);

  void writeFloat(p9.f_2 descriptor, int fieldTag, float value);

  void writeDouble(p9.f_2 descriptor, int fieldTag, double value);

  void writeLong(p9.f_2 descriptor, int fieldTag, long value);

  void writeString(p9.f_2 descriptor, int fieldTag, String value);

  <T> void writeObject(p9.f_2 descriptor, int fieldTag, h_2<? super T> serializer, T value);

  void flush(p9.f_2 descriptor);
}
