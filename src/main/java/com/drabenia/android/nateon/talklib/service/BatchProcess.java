/*
 * Runs public no-argument methods of the owning Service on fixed intervals, looking each one up by
 * name through reflection. registerTask adds one BatchTask per method name and seeds its last run
 * time from TalkPrefManager, so a schedule continues from the stored time. runDueTasks walks the
 * tasks and invokes each one whose interval has elapsed. Each run stores its time through
 * TalkPrefManager before the method is invoked.
 */
package com.drabenia.android.nateon.talklib.service;

import android.app.Service;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 서비스 백그라운드상태에서 주기적으로 체크하는 필요한 기능 처리
 */
public final class BatchProcess {
    private Service service = null;

    /**
     * Holds BatchTask entries; addTask is the only place that adds and it skips names already
     * present, so each method name appears at most once.
     */
    private ArrayList tasks = new ArrayList();

    /**
     * 생성자.
     */
    public BatchProcess(Service service) {
	this.service = service;
    }

    /**
     * The time is saved before invoking, so a method that throws still counts as run and is not
     * retried until its interval passes again; the exception is only logged.
     */
    private void runTask(BatchTask task, long now) {
	logTaskSchedule(task, true);

	try {
	    task.lastExecuteTime = now;

	    String act = task.method.getName();
	    TalkPrefManager.getInstance().
	    updateBatchProcessTime(service, act,
		    task.lastExecuteTime);

	    task.method.invoke(this.service);

	} catch (Exception e) {
	    if (DebugLog.isLoggingEnabled()) {
		DebugLog.logExceptionWithTag(
			"BatchProcess.checkExecute", e);
	    }
	}
    }

    private static void logTaskSchedule(BatchTask task, boolean execute) {
	if (!DebugLog.isLoggingEnabled()) {
	    return;
	}

	StringBuilder builder = new StringBuilder();

	builder.append("BatchProcess ");
	builder.append(task.method.getName());

	StringBuilder messageBuilder = new StringBuilder();

	if (execute) {
	    messageBuilder.append("execute");
	} else {
	    messageBuilder.append("not execute");
	}

	messageBuilder.append("...scheduled execute time=");

	// Logs the next due time, which is the last run plus the interval.
	long time = task.lastExecuteTime + task.interval;
	messageBuilder.append(TimeFormatter
		.formatMillis(time));

	DebugLog.logDebugTagged(builder.toString(), messageBuilder.toString());
    }

    private void saveLastExecuteTime(String act, long time) {
	TalkPrefManager.getInstance().
	updateBatchProcessTime(this.service, act, time);
    }

    private boolean hasTask(String act) {
	boolean result = false;

	BatchTask internalTask;

	ArrayList tempTask = this.tasks;

	Iterator itr = tempTask.iterator();
	while (itr.hasNext()) {
	    internalTask = (BatchTask) itr.next();
	    if (internalTask.method.getName().equals(act)) {
		result = true;
		break;
	    }
	}

	return result;
    }

    private long loadLastExecuteTime(String act) {
	long result = TalkPrefManager.getInstance()
		.getBatchExecTime(this.service, act);

	return result;
    }

    /**
     * Returns true when the name is already registered or was just added. Returns false for a null
     * or empty name or when the lookup fails, for instance because the service class has no public
     * no-argument method of that name; getMethod sees only public methods.
     */
    private boolean addTask(long interval, String act) {
	boolean result = false;

	if (act == null || act.length() <= 0) {
	    return result;
	}

	try {
	    BatchTask internalTask;

	    ArrayList tempTask = this.tasks;

	    boolean exist = false;

	    Iterator itr = tempTask.iterator();
	    while (itr.hasNext()) {
		internalTask = (BatchTask) itr.next();
		if (internalTask.method.getName().equals(act)) {
		    exist = true;
		    break;
		}
	    }

	    if (exist) {
		result = true;
		return result;
	    }

	    internalTask = new BatchTask(this);
	    internalTask.interval = interval;
	    internalTask.method = this.service.getClass()
		    .getMethod(act);

	    internalTask.lastExecuteTime = TalkPrefManager
		    .getInstance().
		    getBatchExecTime(
			    this.service, act);

	    // For a new task deadline is still -1, so this fires exactly when no positive time is
	    // stored; the deadline becomes one millisecond before now, which already satisfies the
	    // deadline check in runDueTasks.
	    if (internalTask.lastExecuteTime <= 0
		    && internalTask.deadline <= 0) {
		/* 처음 등록된 작업은 바로 실행 대상이 됨. */
		long deadline = System.currentTimeMillis() + -1L;
		internalTask.deadline = deadline;
	    }

	    this.tasks.add(internalTask);

	    result = true;
	} catch (Exception e) {
	    if (DebugLog.isLoggingEnabled()) {
		DebugLog.logExceptionWithTag("BatchProcess.addModule", e);
	    }
	}

	return result;
    }

    /**
     * 배치 작업 등록 후에 바로 수행 시킨다.
     * 
     * @param interval
     * @param act
     */
    private void addAndRunTask(long interval, String act) {
	// Registers the task if needed and then runs it at once, ignoring its interval and deadline.
	this.addTask(interval, act);

	BatchTask task;

	ArrayList tempTask = this.tasks;

	Iterator itr = tempTask.iterator();
	while (itr.hasNext()) {
	    task = (BatchTask) itr.next();
	    long nowTime = System.currentTimeMillis();

	    if (task.method.getName().equals(act)) {
		/* 동작되어야할 등록된 함수 실행 하고 나간다. */
		runTask(task, nowTime);
		break;
	    }
	}
    }

    public final void runDueTasks() {
	BatchTask task;

	ArrayList tempTask = this.tasks;

	Iterator itr = tempTask.iterator();
	while (itr.hasNext()) {
	    task = (BatchTask) itr.next();
	    long nowTime = System.currentTimeMillis();

	    // Both comparisons are strict. With interval 60000 and last run 1000000, the task is due
	    // from now 1060001 on; at 1060000 the sum is not less than now.
	    if (task.deadline < nowTime
		    && task.lastExecuteTime + task.interval < nowTime) {
		runTask(task, nowTime);
	    } else {
		logTaskSchedule(task, false);
	    }
	}
    }

    public final boolean registerTask(long interval, String act) {
	return this.addTask(interval, act);
    }
}
