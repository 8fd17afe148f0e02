/*
 * Lists the four slide directions and the fade that loadAnimations maps to factory animations.
 */
package com.evtato.views;

public enum AnimationType {
    Top,
    Bottom,
    Right,
    left,
    Fade
}
