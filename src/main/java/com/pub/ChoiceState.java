/*
 * One static field holds the billing result; -1 means still waiting.
 */
package com.pub;

// Result of a billing order: 0 failed, 1 paid, any other value still waiting.
public class ChoiceState {

    public static int value = -1;
}
