/*
 * Two horizontal directions; SplashAnimationView keeps one in horizontalDirection.
 */
package org.melnonix.channels.funTv;

public enum HorizontalDirection {
    LEFT, RIGHT
}
