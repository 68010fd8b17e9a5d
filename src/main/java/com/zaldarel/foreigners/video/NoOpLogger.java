/*
 * Implements h_2 with empty bodies for every interface method except y0, which passes its
 * arguments on to onPlayerEvent. The named hooks below are public and empty, so a subclass
 * overrides only the ones it needs. onPrepared, onAutoComplete and onComplete all route into
 * onVideoEvent, which makes that one method the place to observe all three events.
 */
package com.zaldarel.foreigners.video;

import b3.h_2;

/**
 * Implementation of {@link h_2} that ignores every call.
 */
public class NoOpLogger implements h_2 {
  @Override
  public void f1(String msg, Object... objects) {

  }

  @Override
  public void M(String msg, Object... objects) {

  }

  @Override
  public void w0(String msg, Object... objects) {

  }

  @Override
  public void n0(String msg, Object... objects) {

  }

  @Override
  public void D0(String msg, Object... objects) {

  }

  @Override
  public void c0(String msg, Object... objects) {

  }

  @Override
  public void Q(String msg, Object... objects) {

  }

  @Override
  public void d1(String msg, Object... objects) {

  }

  @Override
  public void U0(String msg, Object... objects) {

  }

  @Override
  public void y0(String msg, Object... objects) {
    // This is the only interface method with a body, so a subclass sees these calls by overriding
    // onPlayerEvent.
    onPlayerEvent(msg, objects);
  }

  @Override
  public void k0(String msg, Object... objects) {

  }

  @Override
  public void F0(String msg, Object... objects) {

  }

  @Override
  public void Z(String msg, Object... objects) {

  }

  @Override
  public void I(String msg, Object... objects) {

  }

  @Override
  public void A0(String msg, Object... objects) {

  }

  @Override
  public void O(String msg, Object... objects) {

  }

  @Override
  public void S(String msg, Object... objects) {

  }

  @Override
  public void p0(String msg, Object... objects) {

  }

  @Override
  public void K(String msg, Object... objects) { }

  @Override
  public void A(String msg, Object... objects) {

  }

  @Override
  public void E(String msg, Object... objects) { }

  @Override
  public void o0(String msg, Object... objects) {

  }

  /**
   * Readable hooks that MyJZVideoPlayer and MultiSampleVideo call; prepared and completion also
   * reach onVideoEvent, and a tap (y0) reaches onPlayerEvent.
   */
  public void onPrepared(String url, Object... objects) { onVideoEvent(url, objects); }

  /**
   * Shares onVideoEvent with onPrepared and onComplete, so the URL arrives there as the type
   * argument and that method cannot tell the three events apart.
   */
  public void onAutoComplete(String url, Object... objects) { onVideoEvent(url, objects); }

  public void onComplete(String url, Object... objects) { onVideoEvent(url, objects); }

  /**
   * Empty here; overriding it is the single point that receives all three routed events.
   */
  public void onVideoEvent(String type, Object... objects) { }

  /**
   * Errors are not routed to onVideoEvent, so they are handled only by overriding this method
   * directly.
   */
  public void onPlayError(String url, Object... objects) { }

  public void onPlayerEvent(String url, Object... objects) { }

  /** Pause, resume, play and leaving full screen; the players and the GSY stand-in fire none of them yet. */
  public void onVideoPause(String url, Object... objects) { }

  public void onVideoResume(String url, Object... objects) { }

  public void onVideoPlay(String url, Object... objects) { }

  public void onQuitFullscreen(String url, Object... objects) { }
}
