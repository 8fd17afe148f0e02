/*
 * The registration reply; it carries only the CommonBean status and message fields.
 */
package com.evtato.bean;

public class SignUpBean extends CommonBean {
}
