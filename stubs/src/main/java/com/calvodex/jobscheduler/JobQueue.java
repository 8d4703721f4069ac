// Stand-in for the maker's job scheduler library (no registry serves it): JobQueue, the queue of one-time jobs
// the JobScheduler thread takes and runs (kept in memory, in the order added).
package com.calvodex.jobscheduler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class JobQueue {

	private static final AtomicLong NEXT_ID = new AtomicLong(1);
	static final BlockingQueue<JobInfoObject> QUEUE = new LinkedBlockingQueue<JobInfoObject>();

	public static Long addOneTimeJobToQueue(JobInput input, JobInputObjectStore objectStore, JobExecutorEnum kind) {
		JobInfoObject job = new JobInfoObject(NEXT_ID.getAndIncrement(), kind.name(), input, objectStore);
		QUEUE.add(job);
		return job.getJobId();
	}
}
