/*
 * Plain holder pairing a display title and an icon with an intent, with public fields and no
 * behaviour of its own.
 */
package com.evtato.photo;

import android.content.Intent;
import android.graphics.drawable.Drawable;

//******************************************************************************
//
//  CropOption.java
//
//******************************************************************************
/**
 * The Class CropOption.
 */
public class CropOption
{
  public CharSequence title;
  public Drawable icon;
  public Intent appIntent;
}
