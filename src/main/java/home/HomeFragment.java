/*
 * Builds a page that is nothing but a centred TextView showing the speed_no_games string;
 * newInstance takes no arguments, so every instance looks the same.
 */
package home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvoza.speed.R;

/**
 * Page of a game category that has no games yet.
 */
public class HomeFragment extends Fragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is made in code rather than inflated, so the container and saved state go
        // unused.
        TextView empty = new TextView(getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.speed_no_games);
        return empty;
    }
}
