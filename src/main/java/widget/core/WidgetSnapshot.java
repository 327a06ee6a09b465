/*
 * Records a widget's position, size and every anchor's connection so they can be reapplied later.
 * applyTo pushes the stored values onto a widget, reconnecting anchors by type. restoreFrom
 * refreshes the stored values from a widget's current state. The set of anchors tracked is fixed
 * when the snapshot is built.
 */
package widget.core;

import java.util.ArrayList;

public class WidgetSnapshot {
  private ArrayList<AnchorSnapshot> children = new ArrayList<>();
  private int originX;
  private int originY;
  private int width;
  private int height;

  public WidgetSnapshot(LayoutWidget widget) {
    originX = widget.getX();
    originY = widget.getY();
    width = widget.getWidth();
    height = widget.getHeight();
    ArrayList<ConstraintAnchor> anchors = widget.getAnchors();
    int size = anchors.size();
    for (int i = 0; i < size; i++) {
      ConstraintAnchor anchor = anchors.get(i);
      children.add(new AnchorSnapshot(anchor));
    }
  }

  public void applyTo(LayoutWidget widget) {
    widget.setX(originX);
    widget.setY(originY);
    widget.setWidth(width);
    widget.setHeight(height);
    int size = children.size();
    for (int i = 0; i < size; i++) {
      AnchorSnapshot anchorSnapshot = children.get(i);
      anchorSnapshot.applyTo(widget);
    }
  }

  public void restoreFrom(LayoutWidget widget) {
    originX = widget.getX();
    originY = widget.getY();
    width = widget.getWidth();
    height = widget.getHeight();
    int size = children.size();
    for (int i = 0; i < size; i++) {
      AnchorSnapshot anchorSnapshot = children.get(i);
      anchorSnapshot.restoreFrom(widget);
    }
  }

  /**
   * Remembers one anchor's type together with its target, margin, strength and connection type.
   */
  static class AnchorSnapshot {
    private ConstraintAnchor anchor;
    private ConstraintAnchor target;
    private int margin;
    private ConstraintAnchor.AnchorStrength strength;
    private int connectionType;

    public AnchorSnapshot(ConstraintAnchor anchor) {
      this.anchor = anchor;
      target = anchor.getTarget();
      margin = anchor.getMargin();
      strength = anchor.getStrength();
      connectionType = anchor.getConnectionType();
    }

    public void applyTo(LayoutWidget widget) {
      // Looks up the anchor of the same type on the given widget, so a snapshot can be applied to
      // a widget other than the one it was taken from.
      widget.getAnchor(anchor.getType()).connect(target, margin, strength, connectionType);
    }

    public void restoreFrom(LayoutWidget widget) {
      // Rebinds to the anchor of the same type on the given widget. If that widget has none, the
      // stored connection falls back to no target, zero margin, STRONG strength and connection
      // type 0.
      anchor = widget.getAnchor(anchor.getType());
      if (anchor != null) {
        target = anchor.getTarget();
        margin = anchor.getMargin();
        strength = anchor.getStrength();
        connectionType = anchor.getConnectionType();
        return;
      }
      target = null;
      margin = 0;
      strength = ConstraintAnchor.AnchorStrength.STRONG;
      connectionType = 0;
    }
  }
}
