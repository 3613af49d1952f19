/*
 * Callback run after the user confirms clearing the search history.
 */
package com.wellebex.keyboardgmu.adapter;

public abstract interface HistoryClearedListener
{
  public abstract void onHistoryCleared();
}
