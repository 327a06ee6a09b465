package binding.support;

import butterknife.Unbinder;

public final class BindingHolder {
  // Reading Unbinder.EMPTY loads Unbinder when this class is initialized.
  static {
   Unbinder unbinder = Unbinder.EMPTY;
  }
  /**
   * Calling this forces the static block above, and with it Unbinder, to load.
   */
  public static void ensureLoaded() {
  }
}
