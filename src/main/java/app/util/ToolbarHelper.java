/*
 * Wraps an AppCompat Toolbar. The constructor applies the popup theme, the title and subtitle
 * colours and the background colour, and forwards navigation icon clicks to a listener that can be
 * set at any later time.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;

import com.mobile.auth.R;

import java.util.HashMap;

/**
 * 基础 Toolbar 帮助类
 *
 */
public class ToolbarHelper {

    /**
     * Toolbar
     */
    public Toolbar toolbar;

    HashMap<Integer, Object> viewCache = null;
    private Context context;

    public LinearLayout contentLayout = null;
    private boolean useStatusBarPadding;

    LinearLayout searchContainer = null;

    public androidx.appcompat.widget.n_2 actionMenu = null;

    SearchView searchView = null;

    /**
     * 构造
     *
     * @param toofbar 工具条
     */
    public ToolbarHelper(Toolbar toofbar) {
        this.toolbar = toofbar;

        // When this flag is on, the toolbar height becomes status bar height plus action bar
        // height, and the top padding equals the status bar height. For example, 24 + 56 gives 80,
        // and the minimum height stays at 56.
        if(useStatusBarPadding) {
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            if (params != null) {
                params.height = StatusBarUtils.getStatusBarHeight() + StatusBarUtils.getActionBarHeight();
                toolbar.setMinimumHeight(StatusBarUtils.getActionBarHeight());
                toolbar.setLayoutParams(params);
                toolbar.setPadding(toolbar.getPaddingLeft(), StatusBarUtils.getStatusBarHeight(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            }
        }
        this.context = toofbar.getContext();
        this.viewCache = new HashMap<>();

        this.toolbar.setPopupTheme(R.style.Base_ThemeOverlay_AppCompat_Light);
        this.toolbar.setTitleTextColor(toolbar.getResources().getColor(com.calvoza.speed.R.color.black_60));
        this.toolbar.setSubtitleTextColor(toolbar.getResources().getColor(com.calvoza.speed.R.color.black_60));
        this.toolbar.setBackgroundColor(toolbar.getResources().getColor(R.color.colorPrimary));
        // The listener field is read at click time, so setting or replacing it after construction
        // takes effect without registering again. While it is null, clicks do nothing.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationListener != null) {
                    navigationListener.onNavigate();
                }
            }
        });
    }

    /**
     * Does nothing when the toolbar field has been cleared.
     */
    public void setTitle(int resId) {
        if (toolbar != null) {
            toolbar.setTitle(resId);
        }
    }

    public interface NavigationListener {
        void onNavigate();
    }
    private NavigationListener navigationListener;

    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }
}
