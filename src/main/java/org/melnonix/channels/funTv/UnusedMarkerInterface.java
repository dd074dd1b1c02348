/*
 * Empty interface with no methods or constants.
 */
package org.melnonix.channels.funTv;

public interface UnusedMarkerInterface {

}
