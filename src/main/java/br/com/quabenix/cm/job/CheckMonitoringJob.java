/*
 * Reports on a background thread whether any stored monitoring request exists. A null list, an
 * empty list or any exception from the DAO all yield false, and the exception is logged.
 */
package br.com.quabenix.cm.job;

import android.util.Log;

import br.com.quabenix.cm.db.dao.RequestMonitoringDao;
import br.com.quabenix.cm.model.RequestMonitoring;

import java.util.List;

/**
 * Job to check whether there is a pending request for monitoring.
 */
public class CheckMonitoringJob extends AsyncJob<Void, Void, Boolean> {
    @Override
    public Boolean run(Void aVoid) {
        try {
            List<RequestMonitoring> list = new RequestMonitoringDao().getAll();
            return list != null && list.size() > 0;
        } catch (Exception e) {
            Log.e("CheckMonitoringJob", "Error checking request monitoring", e);
        }
        return false;
    }
}
