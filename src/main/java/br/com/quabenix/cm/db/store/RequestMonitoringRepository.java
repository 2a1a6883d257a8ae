/*
 * Storage contract for RequestMonitoring that adds a no-argument deleteAll, which removes every
 * record.
 */
package br.com.quabenix.cm.db.store;

import br.com.quabenix.cm.db.store.base.BaseDao;
import br.com.quabenix.cm.model.RequestMonitoring;

public interface RequestMonitoringRepository extends BaseDao<RequestMonitoring> {

	public void deleteAll();
}
