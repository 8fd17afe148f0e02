/*
 * The sign-in reply; it adds nothing to the CommonBean status and message fields.
 */
package com.evtato.bean;

public class SignInBean extends CommonBean {
}
