/*
 * Mutable holder for a boolean flag and an int check value, which start as false and 0. Both are
 * set and read through paired accessors, and the class is typed as a Runnable.
 */
package com.alnera.utils;

public class PromptRunnable implements Runnable {

	private boolean flag;
	private int check = 0;

	public void setValue(boolean value) {
		flag = value;
	}

	public void setValueCheck(int checkValue) {
		check = checkValue;
	}

	public boolean getValue() {
		return flag;
	}

	public int getValueCheck() {
		return check;
	}
	@Override
	public void run() {
		run();
	}
}
