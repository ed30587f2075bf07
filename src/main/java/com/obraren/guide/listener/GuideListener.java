/*
 * Callback interface for guide dismissal, switch toggle, settings, back and finish.
 */
package com.obraren.guide.listener;

public interface GuideListener {
  void onDismiss();

  void onSwitchChanged(boolean isChecked);

  void onOpenSettings();

  void onBackPressed();

  void onFinish();
}
