/*
 * Bundles a string, an integer type code and a JVSChannel into one object with public, mutable
 * fields.
 */
package com.draneto.CloudSee.Baby;

class RetMsg {

	public RetMsg(String src, int type, JVSChannel channel) {
		this.src = src;
		this.type = type;
		this.myChannel = channel;
	}

	public String src;
	public int type;
	public JVSChannel myChannel = null;
}
