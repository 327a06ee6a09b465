package vpn;

import com.squareup.wire.Message;

public final class UserPb extends Message<UserPb, Object> {
  /**
   * A message with no fields, built with a null adapter and no unknown fields.
   */
  protected UserPb() {
      super(null, null);
  }
}
