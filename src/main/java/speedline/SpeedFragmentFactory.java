/*
 * Passes a game list to a list fragment by serialising it to JSON in the fragment's arguments,
 * which the fragment parses back in onCreateView to fill an ArrayAdapter of SpeedListItem rows.
 * The fragment registers on the default EventBus when its view is built and unregisters when the
 * view is destroyed, so VpnStatusEvent redraws only reach it while its view exists.
 */
package speedline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calvoza.speed.R;
import com.calvoza.speed.model.gamelist.SpeedAppModel;
import com.calvoza.speed.views.speedtab.SpeedListItem;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.util.JsonUtil;
import event.VpnStatusEvent;

/**
 * Makes the list page of one game category: one SpeedListItem row per game.
 */
public class SpeedFragmentFactory {

    public static Fragment createLineFragment(List<SpeedAppModel> models) {
        SpeedLineFragment fragment = new SpeedLineFragment();
        Bundle bundle = new Bundle();
        // Arguments are kept when Android recreates a fragment, so the JSON lets the list come
        // back without the caller.
        bundle.putString("speed_line_models", new JsonUtil().toJson(models));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rows show each game's status from VpnController and are redrawn on VpnStatusEvent.
     */
    public static class SpeedLineFragment extends Fragment {
        private ArrayAdapter<SpeedAppModel> adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            List<SpeedAppModel> models = new JsonUtil().fromJsonType(getArguments().getString("speed_line_models"),
                    new TypeToken<List<SpeedAppModel>>() {
                    }.getType());
            ListView listView = new ListView(getContext());
            listView.setId(R.id.speed_line_list);
            // Resource id 0 is never inflated, because getView below builds each row itself from
            // item_speed_list.
            adapter = new ArrayAdapter<SpeedAppModel>(getContext(), 0, models) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A recycled row is reused as is and only a missing one is inflated; the cast
                    // needs item_speed_list's root to be a SpeedListItem.
                    SpeedListItem item = (SpeedListItem) (convertView != null ? convertView
                            : LayoutInflater.from(getContext()).inflate(R.layout.item_speed_list, parent, false));
                    item.setData(getItem(position));
                    return item;
                }
            };
            listView.setAdapter(adapter);
            // Pairs with the unregister in onDestroyView; EventBus throws if the same object
            // registers twice.
            EventBus.getDefault().register(this);
            return listView;
        }

        @Override
        public void onDestroyView() {
            // Unregistering before the view goes stops events from reaching an adapter whose list
            // is gone.
            EventBus.getDefault().unregister(this);
            super.onDestroyView();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onVpnStatusEvent(VpnStatusEvent event) {
            // The list is unchanged; redrawing makes each visible row run setData again and show
            // its current state.
            adapter.notifyDataSetChanged();
        }
    }
}
