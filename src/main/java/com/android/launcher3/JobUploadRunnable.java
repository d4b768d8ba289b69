/*
 * A task that, when run, logs that the last upload request was processed and then finishes the
 * given job through the job service's scheduler, passing false as the flag.
 */
package com.android.launcher3;

import android.app.job.JobParameters;

public final class JobUploadRunnable implements Runnable {
    public final JobService jobService;
    public final AppComponents appComponents;
    public final JobParameters jobParameters;

    public JobUploadRunnable(JobService jobService, AppComponents appComponents, JobParameters jobParameters) {
        this.jobService = jobService;
        this.appComponents = appComponents;
        this.jobParameters = jobParameters;
    }

    @Override
    public final void run() {
        JobService jobService = this.jobService;
        AppComponents appComponents = this.appComponents;
        JobParameters jobParameters = this.jobParameters;
        // The log line is written before the job is finished. The scheduler field must hold an
        // UploadScheduler, or the cast throws ClassCastException.
        appComponents.logger.log("AppMeasurementJobService processed last upload request.");
        ((UploadScheduler) jobService.scheduler).finishJob(jobParameters, false);
    }
}
