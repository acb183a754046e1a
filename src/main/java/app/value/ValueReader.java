package app.value;

public interface ValueReader {
  boolean readFlag();
  /**
   * The only value a Void return can carry is null.
   */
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

  int readFieldTag(p9.f_2 descriptor);
  q9.c_2 readNested(p9.f_2 descriptor);
  <T> T readObject(n9.a_2<T> serializer);
}
