/*
 * Forwards every frame of a ValueAnimator to FragmentJingXuan.postWidth; the private constructor
 * means instances come only from create, which returns the plain listener interface.
 */
package com.alsano.mrht.ui.fragment;

import android.animation.ValueAnimator;

final class JingXuanAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{
  private final FragmentJingXuan fragment;

  private JingXuanAnimatorUpdateListener(FragmentJingXuan fragment) {
    this.fragment = fragment;
  }

  public static ValueAnimator.AnimatorUpdateListener create(FragmentJingXuan fragment) {
    return new JingXuanAnimatorUpdateListener(fragment);
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    fragment.postWidth(animation);
  }
}
