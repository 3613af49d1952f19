package com.wellebex.scanninggmu;

/**
 * This enum lists the possible states that the capture handler may be in.
 */
enum DecodeState {
  /**
   * DONE is set on shutdown; nothing re-requests frames or focus after it.
   */
  PREVIEW,
  SUCCESS,
  DONE
}
