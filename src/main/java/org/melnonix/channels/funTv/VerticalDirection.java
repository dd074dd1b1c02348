/*
 * Two vertical directions; SplashAnimationView keeps one in verticalDirection.
 */
package org.melnonix.channels.funTv;

public enum VerticalDirection {
    UP, DOWN
}
