/*
 * Empty marker class: it has no fields, so only its type carries meaning.
 */
package com.solviro.reader.mvp.entry;

public class WxPayAndUpdateReadEvent {

}
