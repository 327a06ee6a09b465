/*
 * Shows one SpeedAppModel as a list row: its icon, its name, and a status label. The label's text,
 * color and background depend on whether VpnController has a start time recorded under the app's
 * name. Child views are bound once inflation finishes, and bindData fills them. A click on the row
 * is not handled here; it is posted as a SpeedItemClickEvent on the default EventBus, where a
 * subscriber such as SpeedTabFragment reacts to it.
 */
package com.calvoza.speed.views.speedtab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvoza.speed.R;
import com.calvoza.speed.model.gamelist.SpeedAppModel;

import event.SpeedItemClickEvent;

import org.greenrobot.eventbus.EventBus;

import manager.VpnController;

import util.ImageLoader;

import widget.BaseItemView;

public class SpeedListItem extends BaseItemView<SpeedAppModel> {
    @BindView(R.id.iv_speed_logo)
    ImageView ivSpeedLogo;
    @BindView(R.id.tv_speed_name)
    TextView tvSpeedName;
    /**
     * The click listener goes on whichever view carries spl_item. Binding searches from this view
     * itself, so that may be this row's own root.
     */
    @BindView(R.id.spl_item)
    SpeedListItem splItem;
    @BindView(R.id.tv_speed_item_status)
    TextView tvSpeedItemStatus;

    /**
     * Kept so that bindData can pass it to ImageLoader.
     */
    private Context context;

    public SpeedListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Static, so it captures only the model passed in and holds no reference to the row.
     */
    private static void onItemClick(SpeedAppModel model, View view) {
        EventBus.getDefault().post(new SpeedItemClickEvent(model));
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    protected void bindData(SpeedAppModel model) {
        // A null model leaves every view showing whatever it showed before.
        if (model == null) {
            return;
        }

        // 加载logo
        ImageLoader.load(context, model.getIcon(), this.ivSpeedLogo, 25, R.drawable.shape_main_bottom_vip_bg);
        // 加载app名称
        this.tvSpeedName.setText(model.getName());

        // Each bind replaces the previous listener, so a click always carries the model bound most
        // recently.
        this.splItem.setOnClickListener(view -> onItemClick(model, view));
        // Any non-null start time counts as running. The lookup is keyed by name only, so two
        // models with the same name always show the same status.
        if (VpnController.getInstance().getStartTime(model.getName()) != null) {
            this.tvSpeedItemStatus.setText("加速中...");
            this.tvSpeedItemStatus.setTextColor(getResources().getColor(R.color.color_367AAA));
            this.tvSpeedItemStatus.setBackground(getResources().getDrawable(R.mipmap.item_speeding_status_bg));
        } else {
            this.tvSpeedItemStatus.setText("加速");
            this.tvSpeedItemStatus.setTextColor(getResources().getColor(R.color.white));
            this.tvSpeedItemStatus.setBackground(getResources().getDrawable(R.mipmap.item_speed_status_bg));
        }
    }
}
