/*
 * Declares an empty client interface with no methods.
 */
package org.belririx.umf.client;

public interface Client {
}
