/*
 * Declares an empty public class with no members.
 */
package com.evronex.robot.sdk.util;

public class Placeholder {}
