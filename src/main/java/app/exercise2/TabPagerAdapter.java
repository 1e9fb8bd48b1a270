/*
 * A pager adapter over two lists supplied by the caller: page i shows fragments.get(i) with the
 * title titles.get(i). The page count comes from the fragment list only, so the titles list needs
 * at least as many entries.
 */
package app.exercise2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

  List fragments = new ArrayList();
  List titles = new ArrayList();

  public TabPagerAdapter(
      FragmentManager supportFragmentManager, List fragments, List titles) {
    super(supportFragmentManager);
    // The constructor's lists replace the empty defaults. The caller's list objects are kept by
    // reference.
    this.fragments = fragments;
    this.titles = titles;
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return (CharSequence) titles.get(position);
  }

  @Override
  public Fragment getItem(int position) {
    return (Fragment) fragments.get(position);
  }
}
