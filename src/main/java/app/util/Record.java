package app.util;

/**
 * Holds a result code, the sequence id of the call it answers, and raw data; fields are public and set directly.
 */
public class Record {

  public int code;

  public long seqId;

  public byte[] data;

  public int getCode() {
    return code;
  }

  public long getSeqId() {
    return seqId;
  }

  public byte[] getData() {
    return data;
  }
}
