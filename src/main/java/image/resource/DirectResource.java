package image.resource;

import image.engine.Resource;

import image.util.Checks;

/**
 * A simple {@link Resource} implementation that wraps any value of type T.
 *
 * @param <T> The type of the wrapped object.
 */
public class DirectResource<T> implements Resource<T> {

  protected final T value;

  public DirectResource(T value) {
    this.value = Checks.checkNotNull(value);
  }

  @Override
  public void recycle() {
    // no-op, do nothing
  }

  @Override
  public final int getSize() {
    // Always 1 whatever the wrapped value is; final so subclasses cannot change it.
    return 1;
  }

  @Override
  public Class<T> getResourceClass() {
    // The runtime class of the value, which may be a subclass of T.
    return (Class<T>) value.getClass();
  }

  @Override
  public final T get() {
    return value;
  }
}
