/*
 * Defines the login response as a protobuf message through the Wire library: an immutable value in
 * which only ret is required and the other seven fields (errstr, userid, accesssrvip, srvtime,
 * clientip, ipcountry, extradata) are optional. The nested Builder collects values and its build()
 * refuses a missing ret. The nested adapter, published as ADAPTER, decodes wire tags into a
 * Builder while keeping unknown tags, and encodes fields back in tag order followed by those
 * unknown bytes. newBuilder() turns an instance back into an editable Builder, which redact() uses
 * to return a copy without unknown fields.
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

/**
 * Every field is final and set only by the constructor; the unknown fields handed to the
 * superclass are written again on encode.
 */
public final class VPNLoginResponse extends Message<VPNLoginResponse , VPNLoginResponse.Builder>  {


    /**
     * Single codec for encode, decode, size and redact, also passed to the superclass constructor
     * so Message's own serialization uses it.
     */
    public static final ProtoAdapter<VPNLoginResponse> ADAPTER = new ResponseAdapter();

    /**
     * Declared defaults that nothing here applies; a field missing from the wire stays null
     * instead of taking these values.
     */
    public static final Integer DEFAULT_RET = 0;
    public static final Long DEFAULT_USERID = 0L;
    /**
     * Reuses the same boxed zero as DEFAULT_USERID.
     */
    public static final Long DEFAULT_SRVTIME = DEFAULT_USERID;
    public static final ByteString DEFAULT_EXTRADATA = ByteString.EMPTY;

    /**
     * 请求结果
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Integer ret;

    /**
     * Optional; stays null when the sender omits tag 2, and encode then writes nothing for it.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String errstr;

    /**
     * UINT64 read into a signed Long, so values at or above 2^63 appear negative.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 3
    )
    public final Long userid;

    /**
     * 接入服务器IP
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    public final String accesssrvip;

    /**
     * Same unsigned-into-Long mapping as userid.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 5
    )
    public final Long srvtime;

    /**
     * 客户端IP
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 6
    )
    public final String clientip;

    /**
     * Optional string written by encode after clientip.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 7
    )
    public final String ipcountry;

    /**
     * Optional raw bytes, written last among the known fields; tag 100 leaves a gap after tag 7.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            tag = 100
    )
    public final ByteString extradata;


    /**
     * Stores values as given with no check on ret; that check happens only in Builder.build().
     */
    public VPNLoginResponse(Integer ret, String errstr, Long userid, String accesssrvip, Long srvtime, String clientip, String ipcountry, ByteString extradata, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.errstr = errstr;
        this.userid = userid;
        this.accesssrvip = accesssrvip;
        this.srvtime = srvtime;
        this.clientip = clientip;
        this.ipcountry = ipcountry;
        this.extradata = extradata;
    }

    /**
     * Copies all eight fields and the unknown fields into a fresh Builder, leaving this instance
     * untouched by later edits.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        builder.errstr = errstr;
        builder.userid = userid;
        builder.accesssrvip = accesssrvip;
        builder.srvtime = srvtime;
        builder.clientip = clientip;
        builder.ipcountry = ipcountry;
        builder.extradata = extradata;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof VPNLoginResponse)) return false;
        VPNLoginResponse o = (VPNLoginResponse) other;
        // Unknown fields count toward equality; ret is compared with equals() directly, relying on
        // build() having ensured it is non-null, and every optional field uses the null-tolerant
        // Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && ret.equals(o.ret)
                && Internal.equals(errstr, o.errstr)
                && Internal.equals(userid, o.userid)
                && Internal.equals(accesssrvip, o.accesssrvip)
                && Internal.equals(srvtime, o.srvtime)
                && Internal.equals(clientip, o.clientip)
                && Internal.equals(ipcountry, o.ipcountry)
                && Internal.equals(extradata, o.extradata);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache inherited from Message with 0 meaning not yet computed, so a true
        // result of 0 is recomputed every call; each field is folded in by multiplying by 37 and
        // adding its hash, or 0 when it is null.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + ret.hashCode();
            result = result * 37 + (errstr != null ? errstr.hashCode() : 0);
            result = result * 37 + (userid != null ? userid.hashCode() : 0);
            result = result * 37 + (accesssrvip != null ? accesssrvip.hashCode() : 0);
            result = result * 37 + (srvtime != null ? srvtime.hashCode() : 0);
            result = result * 37 + (clientip != null ? clientip.hashCode() : 0);
            result = result * 37 + (ipcountry != null ? ipcountry.hashCode() : 0);
            result = result * 37 + (extradata != null ? extradata.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part begins with ", " and replace(0, 2, ...) swaps the first for the class prefix;
        // ret=0 with errstr="x" gives "VPNLoginResponse{ret=0, errstr=x}".
        builder.append(", ret=").append(ret);
        // Optional fields are printed only when non-null.
        if (errstr != null) builder.append(", errstr=").append(errstr);
        if (userid != null) builder.append(", userid=").append(userid);
        if (accesssrvip != null) builder.append(", accesssrvip=").append(accesssrvip);
        if (srvtime != null) builder.append(", srvtime=").append(srvtime);
        if (clientip != null) builder.append(", clientip=").append(clientip);
        if (ipcountry != null) builder.append(", ipcountry=").append(ipcountry);
        if (extradata != null) builder.append(", extradata=").append(extradata);
        return builder.replace(0, 2, "VPNLoginResponse{").append('}').toString();
    }

    /**
     * Fields are public and mutable alongside chainable setters; decode fills it through the
     * setters and redact through newBuilder().
     */
    public static final class Builder extends Message.Builder<VPNLoginResponse, Builder> {

        public Integer ret;

        public String errstr;

        public Long userid;

        public String accesssrvip;

        public Long srvtime;

        public String clientip;

        public String ipcountry;

        public ByteString extradata;

        public Builder() {
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrStr(String errstr) {
            this.errstr = errstr;
            return this;
        }

        public Builder setUserId(Long userid) {
            this.userid = userid;
            return this;
        }

        public Builder setAccessSrvIp(String accesssrvip) {
            this.accesssrvip = accesssrvip;
            return this;
        }

        public Builder setSrvTime(Long srvtime) {
            this.srvtime = srvtime;
            return this;
        }

        public Builder setClientIp(String clientip) {
            this.clientip = clientip;
            return this;
        }

        public Builder setIpCountry(String ipcountry) {
            this.ipcountry = ipcountry;
            return this;
        }

        public Builder setExtradata(ByteString extradata) {
            this.extradata = extradata;
            return this;
        }

        @Override
        public VPNLoginResponse build() {
            // ret is the only required field, so a decoded message without tag 1 makes decode
            // throw here.
            if (ret == null) {
                throw Internal.missingRequiredFields(ret, "ret");
            }
            // Passes the accumulated unknown fields so they are kept in the built message.
            return new VPNLoginResponse(ret, errstr, userid, accesssrvip, srvtime, clientip, ipcountry, extradata, super.buildUnknownFields());
        }

    }

    /**
     * LENGTH_DELIMITED because an embedded message is written as a length prefix followed by its
     * bytes.
     */
    private static final class ResponseAdapter extends ProtoAdapter<VPNLoginResponse> {
        public ResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, VPNLoginResponse.class);
        }

        @Override
        public VPNLoginResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Marker from beginMessage that endMessageAndGetUnknownFields needs to close this
            // message and collect its unknown fields.
            long start = reader.beginMessage();
            int tag;
            // nextTag() returns -1 at the end of this message; a repeated tag overwrites the
            // earlier value, so the last one wins.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // INT32 keeps the sign, so a negative ret round-trips as the same negative
                        // number.
                        builder.setRet(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrStr(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setAccessSrvIp(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setSrvTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setClientIp(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setIpCountry(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 100:
                        builder.setExtradata(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are buffered by the reader and attached below, so they
                        // survive a decode followed by an encode.
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(start));
            // Throws when ret was absent; every other field may be missing and stays null.
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, VPNLoginResponse value) throws IOException {
            // Writes fields in ascending tag order, null optionals producing no bytes, then
            // appends the preserved unknown bytes.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errstr);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.userid);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.accesssrvip);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.srvtime);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.clientip);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.ipcountry);
            ProtoAdapter.BYTES.encodeWithTag(writer, 100, value.extradata);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(VPNLoginResponse value) {
            // Must match what encode writes byte for byte, because an enclosing message uses this
            // size as the length prefix.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errstr)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.userid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.accesssrvip)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.srvtime)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.clientip)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.ipcountry)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(100, value.extradata)
                    + value.unknownFields().size();
        }

        @Override
        public VPNLoginResponse redact(VPNLoginResponse value) {
            // No field here has a nested redaction, so the copy differs from the input only by
            // having no unknown fields, and build() rechecks ret.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
