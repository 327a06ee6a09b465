/*
 * Switches between the speed tab and the mine tab inside FramePage. Each switch hides every known
 * tab and then adds or shows the chosen one in a single transaction. Tabs are created lazily,
 * tagged "home" and "mine", and kept in fields so later switches only show them again. Each
 * selection also posts EventBus events and refreshes the app config, so listeners update every
 * time. The view binding made in initViews is released in onDestroyView.
 */
package com.calvoza.speed.views.main;

import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvoza.speed.R;
import com.calvoza.speed.service.VMAppConfigMgr;
import com.calvoza.speed.views.setting.MineFragment;
import com.calvoza.speed.views.speedtab.SpeedTabFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;

import base.BaseFragment2;

import event.HomeShowEvent;
import event.LoginSuccessEvent;
import event.MineHideEvent;
import event.RefreshEvent;

public class MainFragment extends BaseFragment2 {
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigationView;

    /**
     * Each use begins a fresh transaction, since a committed one cannot be committed again.
     */
    private FragmentTransaction transaction;
    private SpeedTabFragment speedTabFragment;
    private MineFragment mineFragment;

    private Unbinder unbinder;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when initViews never bound this fragment.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        unbinder = ButterKnife.bind(this, view);
        // The home tab is created once and then reused. A rebuilt view adds no second instance, and
        // a recreated activity's manager gives back the tabs it restored, found by their tags.
        transaction = getFragmentManager().beginTransaction();
        if (speedTabFragment == null) {
            speedTabFragment = (SpeedTabFragment) getFragmentManager().findFragmentByTag("home");
            mineFragment = (MineFragment) getFragmentManager().findFragmentByTag("mine");
        }
        // The bottom bar of a new view shows home, so every other tab is hidden.
        hideFragments(transaction);
        if (speedTabFragment == null) {
            speedTabFragment = SpeedTabFragment.newInstance();
            transaction.add(R.id.FramePage, speedTabFragment, "home");
        } else {
            transaction.show(speedTabFragment);
        }
        transaction.commit();

        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            transaction = getFragmentManager().beginTransaction();
            hideFragments(transaction);
            // Example: picking mine the first time hides home, adds a new MineFragment tagged mine
            // and commits; picking home later hides mine and only shows the kept home tab.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    if (speedTabFragment == null) {
                        speedTabFragment = SpeedTabFragment.newInstance();
                        transaction.add(R.id.FramePage, speedTabFragment, "home");
                    } else {
                        transaction.show(speedTabFragment);
                    }
                    // Posted on every home selection, including reselecting the tab already shown.
                    EventBus.getDefault().post(new HomeShowEvent());
                    EventBus.getDefault().post(new RefreshEvent());
                    VMAppConfigMgr.getInstance().refreshAppConfig();
                    break;
                case R.id.navigation_mine:
                    if (mineFragment == null) {
                        mineFragment = MineFragment.newInstance();
                        transaction.add(R.id.FramePage, mineFragment, "mine");
                    } else {
                        transaction.show(mineFragment);
                    }
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    EventBus.getDefault().post(new RefreshEvent());
                    VMAppConfigMgr.getInstance().refreshAppConfig();
                    EventBus.getDefault().post(new MineHideEvent());
                    break;
                default:
                    // Returning before commit drops the queued hides, and the false result leaves
                    // the bar's selection unchanged.
                    return false;
            }
            transaction.commit();
            return true;
        });
    }

    /**
     * Only tabs that already exist are hidden. The hides are queued in the caller's transaction
     * and committed by the caller.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (speedTabFragment != null) {
            transaction.hide(speedTabFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }
}
