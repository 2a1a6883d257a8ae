/*
 * chain links each job to the one after it and starts only the first, so each result becomes the
 * next input. executeAll starts every job independently.
 */
package br.com.quabenix.cm.job;

public class JobChain {

    public void chain(AsyncJob... jobs) {
        for(int i = 0; i < jobs.length; i++) {
            if(i < jobs.length - 1) {
                jobs[i].setNext(jobs[i + 1]);
            }
        }
        jobs[0].execute();
    }

    public void executeAll(AsyncJob... jobs) {
        for(AsyncJob job : jobs) {
            job.execute();
        }
    }
}
