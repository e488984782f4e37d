package ru.calrator.barrier.presentation.guest.view;

import android.support.v4.app.Fragment;

/**
 * Base fragment class used in pager
 */
public abstract class PagerFragment extends Fragment {

  /**
   * Returns title id to be displayed in pager
   * @return title id
   */
  public abstract int getTitleId();

  /**
   * Refresh fragment data
   */
  public abstract void refresh();
}
