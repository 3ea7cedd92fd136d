/*
 * Forwards every frame of a ValueAnimator to FragmentJingXuan.applyColor; the private constructor
 * means instances come only from create, which returns the plain listener interface type.
 */
package com.alsano.mrht.ui.fragment;

import android.animation.ValueAnimator;

final class JingXuanSecondAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{
  private final FragmentJingXuan fragment;

  private JingXuanSecondAnimatorUpdateListener(FragmentJingXuan fragment) {
    this.fragment = fragment;
  }

  public static ValueAnimator.AnimatorUpdateListener create(FragmentJingXuan fragment) {
    return new JingXuanSecondAnimatorUpdateListener(fragment);
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    fragment.applyColor(animation);
  }
}
