package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A list row inflated from a layout and filled from one model.
 */
public abstract class BaseItemView<T> extends RelativeLayout {

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subclasses fill the row's views from the model here.
     */
    protected abstract void bindData(T model);

    /**
     * Callers go through setData; subclasses implement bindData.
     */
    public void setData(T model) {
        bindData(model);
    }
}
