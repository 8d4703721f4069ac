// Stand-in for the maker's job scheduler library (no registry serves it): JobInfoObject, one queued job: its id,
// kind (module name), input and object store.
package com.calvodex.jobscheduler;

public class JobInfoObject {

	private final Long jobId;
	private final String moduleName;
	private final JobInput jobInput;
	private JobInputObjectStore jobInputObjectStore;

	JobInfoObject(Long jobId, String moduleName, JobInput jobInput, JobInputObjectStore jobInputObjectStore) {
		this.jobId = jobId;
		this.moduleName = moduleName;
		this.jobInput = jobInput;
		this.jobInputObjectStore = jobInputObjectStore;
	}

	public Long getJobId() {
		return jobId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public JobInput getJobInput() {
		return jobInput;
	}

	public JobInputObjectStore getJobInputObjectStore() {
		return jobInputObjectStore;
	}

	public void setJobInputObjectStore(JobInputObjectStore jobInputObjectStore) {
		this.jobInputObjectStore = jobInputObjectStore;
	}

	@Override
	public String toString() {
		return "Job " + jobId + " (" + moduleName + ") " + jobInput;
	}
}
