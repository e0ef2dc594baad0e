package com.dorretec.m.cache;

import java.util.Timer;

/** The timer that would refresh the shown ad; AdManager only cancels it. */
public class CountdownTimer extends Timer {
}
