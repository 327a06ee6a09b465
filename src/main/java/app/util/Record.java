package app.util;

/**
 * Holds a size, a timestamp and raw data; fields are public and set directly.
 */
public class Record {

  public int size;

  public long timestamp;

  public byte[] data;

  public int getSize() {
    return size;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public byte[] getData() {
    return data;
  }
}
