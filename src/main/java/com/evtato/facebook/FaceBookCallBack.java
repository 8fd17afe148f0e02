/*
 * Receives FacebookService outcomes: success text, error text, or a cancelled login.
 */
package com.evtato.facebook;

public interface FaceBookCallBack{
  void onSuccess(String resultStr);
  void onError(String errStr);
  void onFbLoginCancelled();
}
