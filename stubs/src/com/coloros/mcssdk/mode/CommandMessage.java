// Stand-in for the OPPO push SDK: one kind of message that OPPO's push service delivers.
package com.coloros.mcssdk.mode;

public class CommandMessage {
}
