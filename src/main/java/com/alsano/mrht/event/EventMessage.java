/*
 * Carries an int code, an optional int argument and an optional object; fields a constructor does
 * not set stay 0 or null.
 */
package com.alsano.mrht.event;

/** 内部消息
*/
public class EventMessage {

	public int what;
	public int arg1;
    public Object obj;
	
	public EventMessage(int what) {
		this.what = what;
	}
	
	public EventMessage(int what, int arg1) {
		this.what = what;
		this.arg1 = arg1;
	}

    public EventMessage(int what, int arg1, Object obj) {
        this.what = what;
        this.arg1 = arg1;
        this.obj = obj;
    }

}
