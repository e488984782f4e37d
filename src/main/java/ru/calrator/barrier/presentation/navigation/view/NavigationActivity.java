/*
 * Hosts the main screen, where a bottom navigation bar swaps the fragment in one container and the
 * barrier list is shown first. Each tap builds a new fragment instance and replaces the current
 * one, so a tab's state is not kept when switching. showErrorMessage, the NavigationParent
 * callback, shows a long snackbar over the coordinator layout.
 */
package ru.calrator.barrier.presentation.navigation.view;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import ru.calrator.barrier.R;
import ru.calrator.barrier.presentation.barrierlist.view.BarrierListFragment;
import ru.calrator.barrier.presentation.barrierlist.view.NavigationParent;
import ru.calrator.barrier.presentation.guest.view.GuestFragment;
import ru.calrator.barrier.presentation.settings.view.SettingsFragment;

public class NavigationActivity extends AppCompatActivity implements NavigationParent {

  private BottomNavigationView mBottomNavigationView;
  private CoordinatorLayout mContainerCoordinatorLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_navigation);

    initViews();
    showBarrierListByDefault();
  }

  private void initViews() {
    mBottomNavigationView = findViewById(R.id.bottom_navigation);
    mContainerCoordinatorLayout = findViewById(R.id.container_coordinator_layout);

    mBottomNavigationView.setOnNavigationItemSelectedListener(item -> {
      showFragment(getFragmentByMenuItem(item));

      // Returning true lets the bar mark the tapped item as selected.
      return true;
    });
  }

  private Fragment getFragmentByMenuItem(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_home:
        return BarrierListFragment.newInstance();
      case R.id.action_guest:
        return GuestFragment.newInstance();
      case R.id.action_settings:
        return SettingsFragment.newInstance();
      // An unknown item id falls back to the barrier list rather than failing.
      default:
        return BarrierListFragment.newInstance();
    }
  }

  private void showFragment(Fragment fragment) {
    // replace removes whatever fragment is in the container, so only one tab fragment lives there
    // at a time.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.fragment_container, fragment)
        .commit();
  }

  private void showBarrierListByDefault() {
    showFragment(BarrierListFragment.newInstance());
  }

  @Override
  public void showErrorMessage(String message) {
    Snackbar.make(
        mContainerCoordinatorLayout,
        message,
        Snackbar.LENGTH_LONG
    ).show();
  }
}
