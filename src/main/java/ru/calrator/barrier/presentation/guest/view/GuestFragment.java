/*
 * Shows a two-page swipeable guest screen. Each onCreateView builds a pager adapter over a
 * ticket-creation page and a ticket-list page, in that order, and installs it on the layout's
 * pager. Whenever a page becomes selected, the fragment the pager holds for that position is asked
 * to refresh its data.
 */
package ru.calrator.barrier.presentation.guest.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.calrator.barrier.R;
import ru.calrator.barrier.presentation.guest.createticket.view.CreateTicketFragment;
import ru.calrator.barrier.presentation.guest.tickets.view.TicketsFragment;

public class GuestFragment extends Fragment {

  private ViewPager mViewPager;

  /**
   * Rebuilt on every onCreateView, so each new view hierarchy gets fresh page fragments.
   */
  private GuestViewPagerAdapter mAdapter;

  public static GuestFragment newInstance() {
    return new GuestFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_guest, container, false);

    mViewPager = view.findViewById(R.id.view_pager);
    // mViewPager must be set first, because initViewPager installs the adapter on it.
    initViewPager();

    return view;
  }

  private boolean isFinishing() {
    return getActivity() != null && getActivity().isFinishing();
  }

  private void initViewPager() {
    // With no attached activity the pager is left with no adapter and no page listener.
    if (getActivity() == null) {
      return;
    }

    // The child fragment manager ties the page fragments to this fragment rather than to the
    // activity.
    mAdapter = new GuestViewPagerAdapter(getChildFragmentManager());

    // Insertion order sets page positions: 0 is ticket creation and 1 is the ticket list.
    mAdapter.addFragment(CreateTicketFragment.newInstance());
    mAdapter.addFragment(TicketsFragment.newInstance());

    mViewPager.setAdapter(mAdapter);

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }

      @Override public void onPageSelected(int position) {
        // The cast holds because the adapter only accepts PagerFragment instances. The pager's own
        // page is taken, which after a restore is not the one in the adapter's list.
        final PagerFragment pagerFragment = (PagerFragment) mAdapter.instantiateItem(mViewPager, position);
        pagerFragment.refresh();
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
  }

  /**
   * Pages come from a list filled before the adapter is attached, and getCount is its size, so a
   * pager position is a list index.
   */
  private class GuestViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<PagerFragment> mFragments = new ArrayList<>();

    public GuestViewPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override public Fragment getItem(int position) {
      return mFragments.get(position);
    }

    @Override public int getCount() {
      return mFragments.size();
    }

    /**
     * Each page supplies a string resource id, which is resolved through the enclosing fragment's
     * resources.
     */
    @Nullable @Override public CharSequence getPageTitle(int position) {
      final int titleId = mFragments.get(position).getTitleId();

      return getString(titleId);
    }

    public void addFragment(final PagerFragment fragment) {
      mFragments.add(fragment);
    }
  }
}
