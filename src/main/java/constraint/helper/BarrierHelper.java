package constraint.helper;

import widget.core.Barrier;

import res.BarrierAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * Implements a barrier.
 */
public class BarrierHelper extends androidx.constraintlayout.widget.ConstraintHelper {
  private int type = 0;
  private int resolvedType = 0;

  private Barrier barrier ;

  /**
   * Checks if the layout direction is right-to-left.
   * 
   * @return true if the layout direction is right-to-left.
   */
  private boolean isRtl() {
    return (View.LAYOUT_DIRECTION_RTL == getResources().getConfiguration().getLayoutDirection());
  }

  public BarrierHelper(Context context) {
    super(context);
    // The helper never shows itself; it only positions the barrier.
    super.setVisibility(View.GONE);
  }

  @Override
  protected void init(AttributeSet attrs) {
    super.init(attrs);
    // The barrier must exist before the attributes are read, since setType and
    // setAllowsGoneWidgets write to it.
    barrier = new Barrier();
    if (attrs != null) {
      TypedArray array =
          getContext().obtainStyledAttributes(attrs, BarrierAttrs.STYLEABLE);
      final int N = array.getIndexCount();
      for (int i = 0; i < N; i++) {
        int attr = array.getIndex(i);
        if (attr == BarrierAttrs.TYPE) {
          setType(array.getInt(attr, 0));
        } else if (attr == BarrierAttrs.ALLOWS_GONE_WIDGETS) {
          // An absent attribute leaves the barrier's own default; a present one is read with
          // default true.
          barrier.setAllowsGoneWidgets(array.getBoolean(attr, true));
        }
      }
    }
    mHelperWidget = barrier;
    validateParams();
  }

  /**
   * Returns the type of barrier.
   *
   * @return the barrier type.
   */
  public int getType() {
    // Returns the type as set, before any direction resolution.
    return type;
  }

  /**
   * Sets the type of the barrier. Types 5 and 6 are resolved to 0 or 1
   * depending on the layout direction.
   *
   * @param type the type of the barrier.
   */
  public void setType(int type) {
    // Types 5 and 6 become 0 and 1 in left-to-right layouts and 1 and 0 in right-to-left; other
    // values pass through. The direction is read once here and not re-read if it changes later.
    this.type = type;
    this.resolvedType = type;
    if (isRtl()) {
      if (this.type == 5) {
        this.resolvedType = 1;
      } else if (this.type == 6) {
        this.resolvedType = 0;
      }
    } else {
      if (this.type == 5) {
        this.resolvedType = 0;
      } else if (this.type == 6) {
        this.resolvedType = 1;
      }
    }
    barrier.setBarrierType(this.resolvedType);
  }
}
