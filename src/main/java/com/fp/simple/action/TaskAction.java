package com.fp.simple.action;

import java.io.Serializable;

/**
 * An action of a BPM task. It gets the task's map, with the process values under "request", and
 * leaves its answer in that map.
 */
public abstract class TaskAction implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract void assignOwner(Object pParam) throws Exception;
}
