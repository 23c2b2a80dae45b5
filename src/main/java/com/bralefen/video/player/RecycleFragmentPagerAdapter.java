/*
 * Keeps detached page fragments on a stack and hands them back to the subclass through
 * createFragment for reuse, instead of building a new fragment for each page. instantiateItem and
 * destroyItem queue add, attach and detach steps on one shared FragmentTransaction, which is
 * opened lazily. finishUpdate commits that transaction and clears it. setPrimaryItem moves the
 * menu visibility and user-visible hint to the current page, and no page state is saved or
 * restored.
 */
package com.bralefen.video.player;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Stack;

public abstract class RecycleFragmentPagerAdapter<T extends Fragment> extends PagerAdapter {
  private final FragmentManager fragmentManager;

  private FragmentTransaction currentTransaction = null;
  private T currentPrimaryItem = null;

  /**
   * Detached fragments wait here for reuse; destroyItem pushes and instantiateItem pops, so the
   * fragment detached most recently is reused first.
   */
  private Stack<T> recycledFragments;

  /**
   * Returns the fragment to show at {@code position}.
   *
   * @param reuseItem a detached Fragment that can be reused, maybe null
   * @param position the position of the item in the adapter
   * @return the fragment for {@code position}
   */
  public abstract T createFragment(T reuseItem, int position);

  public RecycleFragmentPagerAdapter(FragmentManager fm) {
    recycledFragments = new Stack<T>();
    fragmentManager = fm;
  }

  @Override
  public void startUpdate(ViewGroup container) {
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Fragment fragment = null;
    // One transaction gathers every add, attach and detach of a pager update until finishUpdate
    // commits it.
    if (currentTransaction == null) {
      currentTransaction = fragmentManager.beginTransaction();
    }

    final long itemId = position;
    // A recycled fragment is still held by the manager, so it is only attached again; a new
    // fragment is added with a tag built from the container id and the position.
    if (recycledFragments.size() != 0) {
      T item = recycledFragments.pop();
      fragment = createFragment(item, position);
      currentTransaction.attach(fragment);
    } else {
      fragment = createFragment(null, position);
      currentTransaction.add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + itemId);
    }

    // Pages other than the primary one start with their menu and user-visible hint turned off.
    if (fragment != currentPrimaryItem) {
      fragment.setMenuVisibility(false);
      fragment.setUserVisibleHint(false);
    }

    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    if (currentTransaction == null) {
      currentTransaction = fragmentManager.beginTransaction();
    }
    T fragment = (T)object;
    // Detach rather than remove keeps the fragment in the manager, so a later attach can bring it
    // back.
    currentTransaction.detach(fragment);
    recycledFragments.push(fragment);

  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    T fragment = (T)object;
    if (fragment != currentPrimaryItem) {
      if (currentPrimaryItem != null) {
        currentPrimaryItem.setMenuVisibility(false);
        currentPrimaryItem.setUserVisibleHint(false);
      }
      if (fragment != null) {
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
      }
      currentPrimaryItem = fragment;
    }
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    if (currentTransaction != null) {
      // commitAllowingStateLoss lets the commit go through even after the activity saved its
      // state; clearing the field makes the next update open a new transaction.
      currentTransaction.commitAllowingStateLoss();
      currentTransaction = null;
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return ((Fragment)object).getView() == view;
  }

  @Override
  public Parcelable saveState() {
    // Nothing is saved, so restoreState has nothing to read and does nothing.
    return null;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
  }

}
