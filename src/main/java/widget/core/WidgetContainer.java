/*
 * A widget that owns an ordered list of children and passes work down the tree. Drawing,
 * positioning and update passes visit the children in list order and recurse into nested
 * containers. addChild moves a widget away from its previous parent, and getRootContainer climbs
 * through every ancestor.
 */
package widget.core;

import java.util.ArrayList;

import render.Painter;

public class WidgetContainer extends LayoutWidget {
  protected ArrayList<LayoutWidget> children = new ArrayList<>();

  /**
   * Keeps the last RootContainer met while climbing, so the outermost one wins. This widget counts
   * only if no ancestor is a root, and the result is null when none is found.
   */
  public RootContainer getRootContainer() {
    LayoutWidget parent = getParent();
    RootContainer rootContainer = this instanceof RootContainer ? (RootContainer) this : null;
    while (parent != null) {
      LayoutWidget next = parent.getParent();
      if ((parent instanceof RootContainer)) {
        rootContainer = (RootContainer) parent;
      }
      parent = next;
    }
    return rootContainer;
  }

  public void updateAll() {
    updateChildren();
    if (children == null) {
      return;
    }
    int size = children.size();
    for (int i = 0; i < size; i++) {
      LayoutWidget layoutWidget = children.get(i);
      // Recurses after this level's children are positioned, so every nested container runs its
      // own update pass.
      if ((layoutWidget instanceof WidgetContainer)) {
        ((WidgetContainer) layoutWidget).updateAll();
      }
    }
  }

  public void removeChild(LayoutWidget layoutWidget) {
    children.remove(layoutWidget);
    layoutWidget.setParent(null);
  }

  public void removeAllChildren() {
    children.clear();
  }

  @Override
  public void reset() {
    this.children.clear();
    super.reset();
  }

  @Override
  public void draw(Painter painter) {
    super.draw(painter);

    int size = this.children.size();
    for (int i = 0; i < size; i++) {
      this.children.get(i).draw(painter);
    }
  }

  @Override
  public void setBounds(int left, int top) {
    super.setBounds(left, top);
    int childCount = children.size();
    for (int i = 0;i < childCount; i++) {
      LayoutWidget child = children.get(i);
      // Children get this container's root coordinates as their offset, after the container has
      // positioned itself.
      child.setBounds(getRootX(), getRootY());
    }
  }

  @Override
  public void updateChildren() {
    super.updateChildren();
    if (children == null) {
      return;
    }
    int childCount = children.size();
    for (int i = 0;i < childCount; i++) {
      LayoutWidget child = children.get(i);
      child.setBounds(getDrawX(), getDrawY());
      // Nested RootContainers are positioned by draw coordinates but left to run their own update
      // pass.
      if (!(child instanceof RootContainer)) {
        child.updateChildren();
      }
    }
  }

  public void addChild(LayoutWidget widget) {
    children.add(widget);
    // Any existing parent is assumed to be a WidgetContainer. It drops the widget before setParent
    // points the widget here.
    if (widget.getParent() != null) {
      WidgetContainer oldParent = (WidgetContainer) widget.getParent();
      oldParent.removeChild(widget);
    }
    widget.setParent(this);
  }
}
