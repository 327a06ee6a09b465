/*
 * Device description message serialized with Wire protocol buffers, with fourteen tagged fields of
 * which tags 1–5 are required. DeviceInfoBuilder gathers values, and its build() refuses to create
 * a message until the required ones are set. newBuilder copies a message back into a builder. The
 * private adapter writes the fields in tag order plus any unknown bytes, reads them back through
 * the builder in whatever order they arrive, and computes the matching encoded size. Fields not
 * recognized while decoding are kept as unknown fields and written back out on encode.
 */
package vpn;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class VPNClientDevInfo extends Message<VPNClientDevInfo, VPNClientDevInfo.DeviceInfoBuilder> {
  /**
   * Shared adapter handed to the base Message by the constructor, so Wire serialization of any
   * instance goes through DeviceInfoAdapter.
   */
  public static final ProtoAdapter<VPNClientDevInfo> ADAPTER = new DeviceInfoAdapter();

  /**
   * DEFAULT_NET_TYPE and DEFAULT_TIMEZONE are assigned from this one, so all three defaults are
   * the same Integer 0.
   */
  public static final Integer DEFAULT_DEV_TYPE = 0;

  public static final Integer DEFAULT_NET_TYPE = DEFAULT_DEV_TYPE;

  public static final Integer DEFAULT_TIMEZONE = DEFAULT_NET_TYPE;

  /**
   * Tags 1–5 are REQUIRED: the builder throws if any is null, and equals and hashCode call methods
   * on them without null checks.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String devUuid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String cliVer;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String osVer;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer devType;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer netType;

  /**
   * Tags 6–14 are optional and may be null. The encoder writes nothing for a null value, and
   * hashCode counts it as 0.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mmc;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mnc;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String carrierName;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String language;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String machineMode;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String installDevKey;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String imsi;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String manufactory;

  /**
   * The only optional integer field, encoded as INT32 like devType and netType.
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer timezone;

  /**
   * Takes every field plus the raw unknown-field bytes, which go to the base Message and come back
   * from unknownFields(). No checks happen here; the required-field check lives only in
   * DeviceInfoBuilder.build().
   */
  public VPNClientDevInfo(String devUuid,String cliVer,String osVer,Integer devType,Integer netType,String mmc,String mnc,String carrierName,String language,String machineMode,String installDevKey,String imsi,String manufactory,Integer timezone,ByteString byteString) {
    super(ADAPTER, byteString);
    this.devUuid = devUuid;
    this.cliVer = cliVer;
    this.osVer = osVer;
    this.devType = devType;
    this.netType = netType;
    this.mmc = mmc;
    this.mnc = mnc;
    this.carrierName = carrierName;
    this.language = language;
    this.machineMode = machineMode;
    this.installDevKey = installDevKey;
    this.imsi = imsi;
    this.manufactory = manufactory;
    this.timezone = timezone;
  }

  /**
   * Copies every field and the unknown fields into a new builder, so calling build() on it yields
   * a message with the same content. redact relies on this.
   */
  @Override
  public DeviceInfoBuilder newBuilder() {
    DeviceInfoBuilder deviceInfoBuilder = new DeviceInfoBuilder();
    deviceInfoBuilder.devUuid = devUuid;
    deviceInfoBuilder.cliVer = cliVer;
    deviceInfoBuilder.osVer = osVer;
    deviceInfoBuilder.devType = devType;
    deviceInfoBuilder.netType = netType;
    deviceInfoBuilder.mmc = mmc;
    deviceInfoBuilder.mnc = mnc;
    deviceInfoBuilder.carrierName = carrierName;
    deviceInfoBuilder.language = language;
    deviceInfoBuilder.machineMode = machineMode;
    deviceInfoBuilder.installDevKey = installDevKey;
    deviceInfoBuilder.imsi = imsi;
    deviceInfoBuilder.manufactory = manufactory;
    deviceInfoBuilder.timezone = timezone;
    deviceInfoBuilder.addUnknownFields(unknownFields());
    return deviceInfoBuilder;
  }

  @Override
  public boolean equals(Object obj) {
    // The same reference returns at once without touching any field.
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof VPNClientDevInfo)) {
      return false;
    }
    VPNClientDevInfo other = (VPNClientDevInfo) obj;
    return !(this.unknownFields().equals(other.unknownFields())
        && this.devUuid.equals(other.devUuid)
        && this.cliVer.equals(other.cliVer)
        && this.osVer.equals(other.osVer)
        && this.devType.equals(other.devType)
        && this.netType.equals(other.netType)
        && Internal.equals(this.mmc, other.mmc)
        && Internal.equals(this.mnc, other.mnc)
        && Internal.equals(this.carrierName, other.carrierName)
        && Internal.equals(this.language, other.language)
        && Internal.equals(this.machineMode, other.machineMode)
        && Internal.equals(this.installDevKey, other.installDevKey)
        && Internal.equals(this.imsi, other.imsi)
        && Internal.equals(this.manufactory, other.manufactory)
        && Internal.equals(this.timezone, other.timezone)) ? false : true;
  }

  /**
   * Caches the result in the inherited hashCode field, where 0 means not yet computed. A
   * combination that happens to come out as 0 is therefore recomputed on each call.
   */
  @Override
  public int hashCode() {
      int result = this.hashCode;
      if (result == 0) {
        // Each term is added and the running total multiplied by 37, in this order: unknown
        // fields, the five required fields, then the optional ones by tag. With unknown-field hash
        // u, devUuid hash d and cliVer hash c, the total after cliVer is ((u*37 + d)*37 + c).
        // Overflow simply wraps.
        result = unknownFields().hashCode() * 37;
        result = (((((result + devUuid.hashCode()) * 37 + cliVer.hashCode()) * 37 + osVer.hashCode()) * 37 + devType.hashCode()) * 37 + netType.hashCode()) * 37;
        String str = this.mmc;
        // A null optional field adds 0 but still takes one factor of 37, so each field's position
        // affects the result.
        result = ((result + (str != null ? str.hashCode() : 0)) * 37);
        str = this.mnc;
        result = ((result + (str != null ? str.hashCode() : 0)) * 37);
        str = this.carrierName;
        result = ((result + (str != null ? str.hashCode() : 0)) * 37);
        str = this.language;
        result = ((result + (str != null ? str.hashCode() : 0)) * 37);
        str = this.machineMode;
        result = ((result + (str != null ? str.hashCode() : 0)) * 37);
        str = this.installDevKey;
        result = ((result + (str != null ? str.hashCode() : 0)) * 37);
        str = this.imsi;
        result = ((result + (str != null ? str.hashCode() : 0)) * 37);
        str = this.manufactory;
        result = ((result + (str != null ? str.hashCode() : 0)) * 37);
        // The last field is added with no trailing multiply.
        Integer integer = this.timezone;
        result += (integer != null ? integer.hashCode() : 0);
        this.hashCode = result;
      }
      return result;
  }

  @Override
  public String toString() {
    // Every entry is written with a leading ", ", so the optional fields that may or may not
    // appear need no separator bookkeeping.
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(", devuuid=");
    stringBuilder.append(this.devUuid);
    stringBuilder.append(", cliver=");
    stringBuilder.append(this.cliVer);
    stringBuilder.append(", osver=");
    stringBuilder.append(this.osVer);
    stringBuilder.append(", devtype=");
    stringBuilder.append(this.devType);
    stringBuilder.append(", nettype=");
    stringBuilder.append(this.netType);
    // Optional fields appear only when non-null; the required ones are always printed, even if
    // null.
    if (this.mmc != null) {
      stringBuilder.append(", mmc=");
      stringBuilder.append(this.mmc);
    }
    if (this.mnc != null) {
      stringBuilder.append(", mnc=");
      stringBuilder.append(this.mnc);
    }
    if (this.carrierName != null) {
      stringBuilder.append(", carrierName=");
      stringBuilder.append(this.carrierName);
    }
    if (this.language != null) {
      stringBuilder.append(", language=");
      stringBuilder.append(this.language);
    }
    if (this.machineMode != null) {
      stringBuilder.append(", machinemode=");
      stringBuilder.append(this.machineMode);
    }
    if (this.installDevKey != null) {
      stringBuilder.append(", installdevkey=");
      stringBuilder.append(this.installDevKey);
    }
    if (this.imsi != null) {
      stringBuilder.append(", imsi=");
      stringBuilder.append(this.imsi);
    }
    if (this.manufactory != null) {
      stringBuilder.append(", manufactory=");
      stringBuilder.append(this.manufactory);
    }
    if (this.timezone != null) {
      stringBuilder.append(", timezone=");
      stringBuilder.append(this.timezone);
    }
    // Replaces the first two characters, the leading ", ", with the class prefix. ", devuuid=a,
    // cliver=b…" becomes "VPNClientDevInfo{devuuid=a, cliver=b…}" once the closing brace is
    // appended.
    stringBuilder.replace(0, 2, "VPNClientDevInfo{");
    stringBuilder.append('}');
    return stringBuilder.toString();
  }

  /**
   * Mutable collector for the fourteen fields. Each setter returns the builder for chaining, and
   * build() checks the required tags.
   */
  public static final class DeviceInfoBuilder extends Message.Builder<VPNClientDevInfo, DeviceInfoBuilder> {
    public String mnc;

    public String carrierName;

    public String language;

    public String machineMode;

    public String installDevKey;

    public String devUuid;

    public String cliVer;

    public String osVer;

    public Integer devType;

    public Integer netType;

    public String mmc;

    public String imsi;

    public String manufactory;

    public Integer timezone;

    @Override
    public VPNClientDevInfo build() {
      // All five required fields must be non-null. Otherwise Wire's missingRequiredFields builds
      // an exception naming each one that is null, and that exception is thrown.
      if (this.devUuid != null && this.cliVer != null && this.osVer != null && this.devType != null && this.netType != null) {
        // buildUnknownFields turns what addUnknownFields collected into the ByteString the message
        // keeps.
        return new VPNClientDevInfo(this.devUuid, this.cliVer, this.osVer, this.devType, this.netType, this.mmc, this.mnc, this.carrierName, this.language, this.machineMode, this.installDevKey, this.imsi, this.manufactory, this.timezone, super.buildUnknownFields());
      }
      throw Internal.missingRequiredFields(this.devUuid, "devuuid", this.cliVer, "cliver", this.osVer, "osver", this.devType, "devtype", this.netType, "nettype");
    }

    public DeviceInfoBuilder setCarrierName(String carrierName) {
      this.carrierName = carrierName;
      return this;
    }

    public DeviceInfoBuilder setCliVer(String cliVer) {
      this.cliVer = cliVer;
      return this;
    }

    public DeviceInfoBuilder setDevType(Integer devType) {
      this.devType = devType;
      return this;
    }

    public DeviceInfoBuilder setDevUuid(String devUuid) {
      this.devUuid = devUuid;
      return this;
    }

    public DeviceInfoBuilder setImsi(String imsi) {
      this.imsi = imsi;
      return this;
    }

    public DeviceInfoBuilder setInstallDevKey(String installDevKey) {
      this.installDevKey = installDevKey;
      return this;
    }

    public DeviceInfoBuilder setLanguage(String language) {
      this.language = language;
      return this;
    }

    public DeviceInfoBuilder setMachineMode(String machineMode) {
      this.machineMode = machineMode;
      return this;
    }

    public DeviceInfoBuilder setManufactory(String manufactory) {
      this.manufactory = manufactory;
      return this;
    }

    public DeviceInfoBuilder setMmc(String mmc) {
      this.mmc = mmc;
      return this;
    }

    public DeviceInfoBuilder setMnc(String mnc) {
      this.mnc = mnc;
      return this;
    }

    public DeviceInfoBuilder setNetType(Integer netType) {
      this.netType = netType;
      return this;
    }

    public DeviceInfoBuilder setOsVer(String osVer) {
      this.osVer = osVer;
      return this;
    }

    public DeviceInfoBuilder setTimezone(Integer timezone) {
      this.timezone = timezone;
      return this;
    }
  }

  /**
   * Length-delimited adapter that maps each field to its tag number for decoding, encoding and
   * size computation.
   */
  private static final class DeviceInfoAdapter extends ProtoAdapter<VPNClientDevInfo> {
    public DeviceInfoAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, VPNClientDevInfo.class);
    }

    @Override
    public VPNClientDevInfo decode(ProtoReader protoReader) throws IOException {
      DeviceInfoBuilder deviceInfoBuilder = new DeviceInfoBuilder();
      // The token from beginMessage is needed later by endMessageAndGetUnknownFields to close this
      // message and collect the skipped fields.
      long token = protoReader.beginMessage();
      while (true) {
        // nextTag returns -1 at the end of the message. Each tag is handled as it arrives, so
        // fields may come in any order and a repeated tag overwrites the earlier value.
        int tag = protoReader.nextTag();
        if (tag != -1) {
          switch (tag) {
            // Tags outside 1–14 are read and kept as unknown fields rather than causing a failure.
            default:
              protoReader.readUnknownField(tag);
              continue;
            case 14:
              deviceInfoBuilder.setTimezone(ProtoAdapter.INT32.decode(protoReader));
              continue;
            case 13:
              deviceInfoBuilder.setManufactory(ProtoAdapter.STRING.decode(protoReader));
              continue;
            case 12:
              deviceInfoBuilder.setImsi(ProtoAdapter.STRING.decode(protoReader));
              continue;
            case 11:
              deviceInfoBuilder.setInstallDevKey(ProtoAdapter.STRING.decode(protoReader));
              continue;
            case 10:
              deviceInfoBuilder.setMachineMode(ProtoAdapter.STRING.decode(protoReader));
              continue;
            case 9:
              deviceInfoBuilder.setLanguage(ProtoAdapter.STRING.decode(protoReader));
              continue;
            case 8:
              deviceInfoBuilder.setCarrierName(ProtoAdapter.STRING.decode(protoReader));
              continue;
            case 7:
              deviceInfoBuilder.setMnc(ProtoAdapter.STRING.decode(protoReader));
              continue;
            case 6:
              deviceInfoBuilder.setMmc(ProtoAdapter.STRING.decode(protoReader));
              continue;
            case 5:
              deviceInfoBuilder.setNetType(ProtoAdapter.INT32.decode(protoReader));
              continue;
            case 4:
              deviceInfoBuilder.setDevType(ProtoAdapter.INT32.decode(protoReader));
              continue;
            case 3:
              deviceInfoBuilder.setOsVer(ProtoAdapter.STRING.decode(protoReader));
              continue;
            case 2:
              deviceInfoBuilder.setCliVer(ProtoAdapter.STRING.decode(protoReader));
              continue;
            // Tag 1 breaks out of the switch to the devUuid read below; every other case continues
            // the loop before reaching it.
            case 1:
              break;
          }
          deviceInfoBuilder.setDevUuid(ProtoAdapter.STRING.decode(protoReader));
          continue;
        }
        // Unknown fields collected while reading are attached before build(), which throws if any
        // required tag never appeared.
        deviceInfoBuilder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(token));
        return deviceInfoBuilder.build();
      }
    }

    @Override
    public void encode(ProtoWriter protoWriter, VPNClientDevInfo deviceInfo) throws IOException {
      // Fields are written in tag order. Wire's encodeWithTag writes nothing for a null value, so
      // absent optional fields take no bytes.
      ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, deviceInfo.devUuid);
      ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, deviceInfo.cliVer);
      ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, deviceInfo.osVer);
      ProtoAdapter.INT32.encodeWithTag(protoWriter, 4, deviceInfo.devType);
      ProtoAdapter.INT32.encodeWithTag(protoWriter, 5, deviceInfo.netType);
      ProtoAdapter.STRING.encodeWithTag(protoWriter, 6, deviceInfo.mmc);
      ProtoAdapter.STRING.encodeWithTag(protoWriter, 7, deviceInfo.mnc);
      ProtoAdapter.STRING.encodeWithTag(protoWriter, 8, deviceInfo.carrierName);
      ProtoAdapter.STRING.encodeWithTag(protoWriter, 9, deviceInfo.language);
      ProtoAdapter.STRING.encodeWithTag(protoWriter, 10, deviceInfo.machineMode);
      ProtoAdapter.STRING.encodeWithTag(protoWriter, 11, deviceInfo.installDevKey);
      ProtoAdapter.STRING.encodeWithTag(protoWriter, 12, deviceInfo.imsi);
      ProtoAdapter.STRING.encodeWithTag(protoWriter, 13, deviceInfo.manufactory);
      ProtoAdapter.INT32.encodeWithTag(protoWriter, 14, deviceInfo.timezone);
      // Unknown fields from decoding are appended raw, so a decode-then-encode round trip keeps
      // them.
      protoWriter.writeBytes(deviceInfo.unknownFields());
    }

    @Override
    public int encodedSize(VPNClientDevInfo deviceInfo) {
      // Must agree with encode byte for byte: the same fields, adapters and tags, plus the raw
      // unknown-field length. Null values count as 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, deviceInfo.devUuid)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, deviceInfo.cliVer)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, deviceInfo.osVer)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, deviceInfo.devType)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, deviceInfo.netType)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, deviceInfo.mmc)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, deviceInfo.mnc)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, deviceInfo.carrierName)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, deviceInfo.language)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, deviceInfo.machineMode)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, deviceInfo.installDevKey)
          + ProtoAdapter.STRING.encodedSizeWithTag(12, deviceInfo.imsi)
          + ProtoAdapter.STRING.encodedSizeWithTag(13, deviceInfo.manufactory)
          + ProtoAdapter.INT32.encodedSizeWithTag(14, deviceInfo.timezone)
          + deviceInfo.unknownFields().size();
    }

    /**
     * Drops only the unknown fields. No field is marked redacted, so all known values, required
     * and optional, are kept.
     */
    @Override
    public VPNClientDevInfo redact(VPNClientDevInfo deviceInfo) {
      DeviceInfoBuilder deviceInfoBuilder = deviceInfo.newBuilder();
      deviceInfoBuilder.clearUnknownFields();
      return deviceInfoBuilder.build();
    }
  }
}
