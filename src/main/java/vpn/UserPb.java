/*
 * A Wire message with no fields. Its builder returns a new empty instance, and newBuilder starts
 * from nothing.
 */
package vpn;

import com.squareup.wire.Message;

public final class UserPb extends Message<UserPb, UserPb.Builder> {
  protected UserPb() {
      super(null, null);
  }

  @Override
  public Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder extends Message.Builder<UserPb, Builder> {
    @Override
    public UserPb build() {
      return new UserPb();
    }
  }
}
