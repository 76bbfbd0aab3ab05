/*
 * Sends one remote operation, given as key/value rows, and returns the server's reply text.
 */
package com.jalsalor.wojingtong.hessian;

public interface InterfaceWJT {
	public String request(Object[][] params);  
}
