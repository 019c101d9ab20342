/*
 * Keeps items in two FIFO lists and always serves HIGH items before LOW ones, in arrival order
 * within each level. Every read or change of the lists happens inside synchronized(this), so one
 * instance can be shared between threads. peek and poll return null when both lists are empty, and
 * enqueue with a null priority stores nothing.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import java.util.LinkedList;

public class PriorityQueue<E> {

	/** 実行クラスのクラス名を表す定数 */
	private final String tag = PriorityQueue.class.getSimpleName();

	private LinkedList<E> highQueue = new LinkedList<E>();
	private LinkedList<E> lowQueue = new LinkedList<E>();

	public static enum Priority {
		HIGH,
		LOW
	};

	public void enqueue(E e, Priority priority) {

		// The trace is written before the null check, so ignored calls are still logged.
		LogUtil.logSilent(tag, DebugLog.eLogKind.S, priority == null ? "null" : priority.name());

		if (priority == null) {
			return;
		}

		synchronized (this) {
			switch(priority) {
			case HIGH:
				highQueue.add(e);
				break;
			case LOW:
				lowQueue.add(e);
				break;
			default:
				break;
			}
		}

		LogUtil.logSilent(tag, DebugLog.eLogKind.E);
	}

	public boolean isEmpty() {

    	synchronized (this) {

    		LogUtil.logSilent(tag, DebugLog.eLogKind.SE,
    				"high=[", highQueue.size(), "] low=[", lowQueue.size(), "]");

    		return highQueue.isEmpty() && lowQueue.isEmpty();
    	}
    }

	public boolean contains(E e) {

    	synchronized (this) {
    		return highQueue.contains(e) || lowQueue.contains(e);
    	}
    }

	public E peek() {

		LogUtil.logSilent(tag, DebugLog.eLogKind.S);

		synchronized (this) {
			// peek leaves the element in place; poll takes the same element peek would return.
			if (highQueue.size() > 0) {
				LogUtil.logSilent(tag, DebugLog.eLogKind.E, "high");
				return highQueue.peek();
			} else if (lowQueue.size() > 0) {
				LogUtil.logSilent(tag, DebugLog.eLogKind.E, "low");
				return lowQueue.peek();
			}
		}

		LogUtil.logSilent(tag, DebugLog.eLogKind.E, "null");

		return null;
	}

	public boolean remove(E e) {

		LogUtil.logSilent(tag, DebugLog.eLogKind.SE);

		synchronized (this) {
			// Matching uses equals and removes one occurrence only; the low list is searched only
			// when the high list held no match.
			return highQueue.remove(e) || lowQueue.remove(e);
		}
	}

	public E poll() {

		LogUtil.logSilent(tag, DebugLog.eLogKind.S);

		synchronized (this) {
			if (highQueue.size() > 0) {
				LogUtil.logSilent(tag, DebugLog.eLogKind.E, "high");
				return highQueue.poll();
			} else if (lowQueue.size() > 0) {
				LogUtil.logSilent(tag, DebugLog.eLogKind.E, "low");
				return lowQueue.poll();
			}
		}

		LogUtil.logSilent(tag, DebugLog.eLogKind.E, "null");
		return null;
	}

    @Override
	public String toString() {

		synchronized (this) {
			return "[" + highQueue + "/" + lowQueue + "]";
		}
	}
}
