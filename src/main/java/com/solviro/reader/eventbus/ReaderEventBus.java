/*
 * Event object that carries one public string message and has no behaviour.
 */
package com.solviro.reader.eventbus;

public class ReaderEventBus {

    public String message;
}
