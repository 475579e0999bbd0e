/*
 * Mutable schedule record for one BatchProcess task; every field starts at -1 or null until
 * addTask fills it.
 */
package com.drabenia.android.nateon.talklib.service;

import java.lang.reflect.Method;

final class BatchTask {
    final BatchProcess owner;

    public long lastExecuteTime;
    public long interval;

    public Method method;

    public long deadline;

    BatchTask(BatchProcess owner) {
	this.owner = owner;

	/* 생성자로 올때까지는 기본값 */

	this.lastExecuteTime = -1;
	this.interval = -1;
	this.method = null;
	this.deadline = -1;
    }
}
