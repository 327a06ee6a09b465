/*
 * Defines the login request as a protobuf message through the Wire library: an immutable value
 * with four required fields (uid, token, devInfo, loginseq) and two optional ones (lostReConn,
 * extradata). Instances come from the nested Builder, whose build() rejects any missing required
 * field, and are serialized by the nested adapter published as ADAPTER. Decoding reads each tag
 * into a Builder, keeps unrecognized tags as unknown fields, then calls build(), so a decoded
 * message obeys the same required-field rule. newBuilder() copies an instance back into a Builder,
 * and redact() uses it to produce a copy with a redacted devInfo.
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
 * Every field is final and set only by the constructor; unknown fields handed to the superclass
 * are kept and written again by encode.
 */
public final class VPNLoginRequest extends Message<VPNLoginRequest, VPNLoginRequest.Builder> {

    /**
     * Single codec for encode, decode, size and redact; it is also passed to the superclass
     * constructor, so Message's own serialization goes through it.
     */
    public static final ProtoAdapter<VPNLoginRequest> ADAPTER = new RequestAdapter();

    /**
     * Declared defaults for the fields; nothing here applies them, so a field absent from the wire
     * stays null rather than taking these values.
     */
    public static final Long DEFAULT_UID = 0L;
    /**
     * Reuses the same boxed zero as DEFAULT_UID.
     */
    public static final Long DEFAULT_LOGINSEQ = DEFAULT_UID;
    public static final Boolean DEFAULT_LOST_RECONN = false;
    public static final ByteString DEFAULT_EXTRADATA = ByteString.EMPTY;

    /**
     * UINT64 on the wire but held in a signed Long, so values at or above 2^63 show up as negative
     * numbers.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Long uid;

    /**
     * 票据
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final String token;

    /**
     * 客户端设备信息
     */
    @WireField(
            adapter = "vpn.VPNClientDevInfo#ADAPTER",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final VPNClientDevInfo devInfo;

    /**
     * 设备登录序列号
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 4
    )
    public final Long loginseq;

    /**
     * 掉线重连标志
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 5
    )
    public final Boolean lostReConn;

    /**
     * Optional and written last by encode; tag 100 leaves a gap after tag 5 in the numbering.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            tag = 100
    )
    public final ByteString extradata;

    /**
     * Stores the values as given without checking required fields; that check lives only in
     * Builder.build().
     */
    public VPNLoginRequest(Long uid, String token, VPNClientDevInfo devInfo, Long loginseq, Boolean lostReConn, ByteString extradata, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.token = token;
        this.devInfo = devInfo;
        this.loginseq = loginseq;
        this.lostReConn = lostReConn;
        this.extradata = extradata;
    }

    /**
     * Copies every field plus the unknown fields, so editing the builder and calling build()
     * yields a new instance and leaves this one unchanged.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.token = token;
        builder.devInfo = devInfo;
        builder.loginseq = loginseq;
        builder.lostReConn = lostReConn;
        builder.extradata = extradata;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof VPNLoginRequest)) return false;
        VPNLoginRequest o = (VPNLoginRequest) other;
        // Unknown fields count toward equality; required fields are compared with equals()
        // directly, relying on build() having ensured they are non-null, while optional ones go
        // through the null-tolerant Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && uid.equals(o.uid)
                && token.equals(o.token)
                && devInfo.equals(o.devInfo)
                && loginseq.equals(o.loginseq)
                && Internal.equals(lostReConn, o.lostReConn)
                && Internal.equals(extradata, o.extradata);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache inherited from Message in which 0 means not yet computed, so a
        // result that really is 0 is recomputed on each call; each step multiplies by 37 and adds
        // the next field, with a null optional adding 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uid.hashCode();
            result = result * 37 + token.hashCode();
            result = result * 37 + devInfo.hashCode();
            result = result * 37 + loginseq.hashCode();
            result = result * 37 + (lostReConn != null ? lostReConn.hashCode() : 0);
            result = result * 37 + (extradata != null ? extradata.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and replace(0, 2, ...) swaps the first one for the class
        // prefix; for example uid=7 gives "VPNLoginRequest{uid=7, token=...}".
        builder.append(", uid=").append(uid);
        builder.append(", token=").append(token);
        builder.append(", devInfo=").append(devInfo);
        builder.append(", loginseq=").append(loginseq);
        // Optional fields appear only when set.
        if (lostReConn != null) builder.append(", lostReConn=").append(lostReConn);
        if (extradata != null) builder.append(", extradata=").append(extradata);
        return builder.replace(0, 2, "VPNLoginRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<VPNLoginRequest, Builder> {
        public Long uid;

        public String token;

        public VPNClientDevInfo devInfo;

        public Long loginseq;

        public Boolean lostReConn;

        public ByteString extradata;

        public Builder() {
        }

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        /**
         * 票据
         */
        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * 客户端设备信息
         */
        public Builder setDevInfo(VPNClientDevInfo devInfo) {
            this.devInfo = devInfo;
            return this;
        }

        /**
         * 设备登录序列号
         */
        public Builder setLoginseq(Long loginseq) {
            this.loginseq = loginseq;
            return this;
        }

        /**
         * 掉线重连标志
         */
        public Builder setLostReConn(Boolean lostReConn) {
            this.lostReConn = lostReConn;
            return this;
        }

        public Builder setExtradata(ByteString extradata) {
            this.extradata = extradata;
            return this;
        }

        @Override
        public VPNLoginRequest build() {
            // All four required fields are checked together; missingRequiredFields creates one
            // exception naming every null one, and it is thrown here, so decoding a message that
            // lacks any of them also fails.
            if (uid == null
                    || token == null
                    || devInfo == null
                    || loginseq == null) {
                throw Internal.missingRequiredFields(uid, "uid",
                        token, "token",
                        devInfo, "devInfo",
                        loginseq, "loginseq");
            }
            return new VPNLoginRequest(uid, token, devInfo, loginseq, lostReConn, extradata, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED because an embedded message is written as a length prefix followed by its
     * bytes.
     */
    private static final class RequestAdapter extends ProtoAdapter<VPNLoginRequest> {
        public RequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, VPNLoginRequest.class);
        }

        @Override
        public VPNLoginRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The local named token is the reader's marker for endMessageAndGetUnknownFields and
            // has nothing to do with the token field.
            long token = reader.beginMessage();
            int tag;
            // nextTag() returns -1 at the end of this message; a tag seen twice overwrites the
            // earlier value through its setter, so the last occurrence wins.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setDevInfo(VPNClientDevInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setLoginseq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setLostReConn(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 100:
                        builder.setExtradata(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        // The reader buffers unrecognized tags and they are attached below, so
                        // they survive a decode followed by an encode.
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            // Throws when a required tag was absent from the input.
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, VPNLoginRequest value) throws IOException {
            // Fields go out in ascending tag order, a null optional writing nothing, and the
            // preserved unknown bytes are appended at the end.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.token);
            VPNClientDevInfo.ADAPTER.encodeWithTag(writer, 3, value.devInfo);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.loginseq);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.lostReConn);
            ProtoAdapter.BYTES.encodeWithTag(writer, 100, value.extradata);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(VPNLoginRequest value) {
            // Must add up to exactly what encode writes, since an enclosing message uses this size
            // as the length prefix.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.token)
                    + VPNClientDevInfo.ADAPTER.encodedSizeWithTag(3, value.devInfo)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.loginseq)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.lostReConn)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(100, value.extradata)
                    + value.unknownFields().size();
        }

        @Override
        public VPNLoginRequest redact(VPNLoginRequest value) {
            Builder builder = value.newBuilder();
            // Only devInfo gets a nested redaction; the other fields are copied unchanged, unknown
            // fields are dropped, and build() rechecks the required fields.
            builder.devInfo = VPNClientDevInfo.ADAPTER.redact(builder.devInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
